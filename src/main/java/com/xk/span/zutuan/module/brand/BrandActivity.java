/*
 * Shows a category-tabbed page of BrandFragment instances, titled either as the default page or as
 * the JD page depending on the pageType extra. initData puts a local 每日精选 entry with Id -100 at
 * the front of the category list, then appends the categories returned by getHomeCatList(0).
 * Whether that call succeeds or fails, initViewPager builds the ViewPager, its MagicIndicator tab
 * strip and the content view from whatever list is ready. currentPosition is shared by tab clicks,
 * page swipes and the all-categories popup, so the popup's highlighted tag follows the current
 * page.
 */
package com.xk.span.zutuan.module.brand;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 品牌精选
 */
public class BrandActivity extends BaseXswActivity {
    /**
     * pageType values, read from the intent extra of the same name and passed to each
     * BrandFragment.
     */
    public static final int PAGE_TYPE_DEFAULT = 0;//默认页
    public static final int PAGE_TYPE_JD = 1;//京东专场
    private CommonTitle commonTitle;
    private LinearLayout llCategoryTop;
    private MagicIndicator miViewPager;
    private ImageView ivBrandCategory;
    ViewPager rvBrandContent;

    private PopupWindow allCatPopupWindow;
    private TagAdapter<MgCatListBean> catListBeanTagAdapter;
    private int pageType = PAGE_TYPE_DEFAULT;

    @Override
    public int initResId() {
        return R.layout.brand_activity;
    }

    @Override
    protected boolean isWhiteBgStatus() {
        return true;
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitle) findViewById(R.id.common_title);
        llCategoryTop = (LinearLayout) findViewById(R.id.ll_category_top);
        miViewPager = (MagicIndicator) findViewById(R.id.mi_view_pager);
        ivBrandCategory = (ImageView) findViewById(R.id.iv_brand_category);
        rvBrandContent = (ViewPager) findViewById(R.id.rv_brand_content);

        // The loading view stays until the category request in initData finishes through any of
        // its three callbacks.
        showLoadingView();
    }

    /**
     * Index of the selected category, kept in step with the ViewPager; mgCatListBeans is the one
     * list that both pager adapters and the popup read.
     */
    int currentPosition = 0;
    List<MgCatListBean> mgCatListBeans = new ArrayList<>();

    @Override
    protected void initData() {

        if (getIntent() != null) {
            pageType = getIntent().getIntExtra("pageType", PAGE_TYPE_DEFAULT);
        }
        commonTitle.setTitleName(pageType == PAGE_TYPE_JD ? "京东专场" : "品牌精选");
        // This local entry is always at index 0, so the pager has at least one page even when the
        // response fails or is empty.
        MgCatListBean everydayBean = new MgCatListBean();
        everydayBean.Name = "每日精选";
        everydayBean.Id = -100;
        mgCatListBeans.add(everydayBean);
        Api.getMgItemApi().getHomeCatList(0)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<BaseResponseBean<List<MgCatListBean>>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<List<MgCatListBean>> tbItemCategoryBeans) {
                        List<MgCatListBean> data = tbItemCategoryBeans.Data;
                        // A null or empty Data list is skipped, leaving only the local entry.
                        if (ListUtils.notEmpty(data)) {
                            mgCatListBeans.addAll(data);
                        }

                        initViewPager();
                        showContentView();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        // Both failure paths still build the pager from the list so far, which
                        // holds only the local entry.
                        initViewPager();
                        showContentView();
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                        initViewPager();
                        showContentView();
                    }
                });

    }

    @Override
    protected void initListener() {
        commonTitle.setOnBackClickListener(view -> finish());
        ivBrandCategory.setOnClickListener(view -> showAllCatPopupWindow());
    }

    /**
     * The popup and its adapter are created on first use and then reused; later opens only refresh
     * the tags, so the highlight matches currentPosition after swipes or tab clicks.
     */
    private void showAllCatPopupWindow() {
        if (allCatPopupWindow == null) {
            allCatPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View contentView = LayoutInflater.from(this).inflate(R.layout.brand_activity_categroy, null);
            ImageView ivBrandCategory = contentView.findViewById(R.id.iv_brand_category_close);
            TagFlowLayout tflLayout = contentView.findViewById(R.id.tfl_layout);
            tflLayout.setSelected(true);
            // At most one tag can be selected in the layout; the highlight drawn in getView comes
            // from currentPosition, not from that selection.
            tflLayout.setMaxSelectCount(1);
            catListBeanTagAdapter = new TagAdapter<MgCatListBean>(mgCatListBeans) {
                @Override
                public View getView(FlowLayout parent, int position, MgCatListBean catListBean) {
                    TextView textView = (TextView) LayoutInflater.from(BrandActivity.context)
                            .inflate(R.layout.brand_activity_categroy_item, parent, false);
                    textView.setText(catListBean.Name);
                    // The current tag gets white text on the main rounded background; every other
                    // tag gets the normal text colour on grey.
                    if (position == currentPosition) {
                        textView.setTextColor(0xFFFFFFFF);
                        textView.setBackgroundResource(R.drawable.radius15_main);
                    } else {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.textColor));
                        textView.setBackgroundResource(R.drawable.radius15_gray);
                    }
                    return textView;
                }
            };

            ivBrandCategory.setOnClickListener(v -> allCatPopupWindow.dismiss());
            tflLayout.setAdapter(catListBeanTagAdapter);
            // A tag click makes that tag's index current, redraws the tags, moves the pager there
            // and closes the popup; the false return goes back to TagFlowLayout.
            tflLayout.setOnTagClickListener((view, position, parent) -> {
                currentPosition = position;
                catListBeanTagAdapter.notifyDataChanged();
                rvBrandContent.setCurrentItem(currentPosition);
                allCatPopupWindow.dismiss();
                return false;
            });
            allCatPopupWindow.setContentView(contentView);
            allCatPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            allCatPopupWindow.setFocusable(true);
            allCatPopupWindow.setOutsideTouchable(true);
        } else {
            catListBeanTagAdapter.notifyDataChanged();
        }
        // The popup is anchored under llCategoryTop and shifted up by 40 dp, so its top overlaps
        // the bottom 40 dp of that bar.
        allCatPopupWindow.showAsDropDown(llCategoryTop, 0, -DensityUtil.dip2px(40));
    }

    /**
     * Opens the default page type.
     */
    public static void goPage(Context context) {
        goPage(context, PAGE_TYPE_DEFAULT);
    }

    /**
     * The intent passes through ActivityUtils.intentAddNewTask before startActivity, and pageType
     * travels as the extra that initData reads.
     */
    public static void goPage(Context context, int pageType) {
        Intent intent = new Intent(context, BrandActivity.class);
        intent.putExtra("pageType", pageType);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }

    // =============以下为ViewPager切换代码============;
    private SparseArray<BrandFragment> strollFragments = new SparseArray<>();

    /**
     * Called once, from whichever callback of the category request runs. The fragment adapter, the
     * tab navigator and the popup all read the same mgCatListBeans, so their counts and indices
     * match.
     */
    public void initViewPager() {
        FragmentStatePagerAdapter fragmentAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mgCatListBeans.size();
            }

            @Override
            public Fragment getItem(int position) {
                MgCatListBean catListBean = mgCatListBeans.get(position);
                // Fragments are cached in strollFragments by category Id rather than by position,
                // so the local entry is stored under -100 and a repeated Id returns the fragment
                // already made for it.
                BrandFragment target = strollFragments.get(catListBean.Id);
                if (target != null) {
                    return target;
                }
                BrandFragment brandFragment = BrandFragment.newInstance(catListBean, pageType);
                strollFragments.put(catListBean.Id, brandFragment);
                return brandFragment;
            }
        };

        CommonNavigator commonNavigator = new CommonNavigator(context);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mgCatListBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simpleTitleView = new ColorTransitionPagerTitleView(context, 14, 16);
                simpleTitleView.setNormalColor(ResUtils.getColor(R.color.color_second_text));
                simpleTitleView.setSelectedColor(ResUtils.getColor(R.color.color_main_text));
                simpleTitleView.setText(mgCatListBeans.get(index).Name);
                simpleTitleView.setBoldText(false, true);
                // A tab click sets currentPosition before paging; the page listener below sets it
                // again once the page changes.
                simpleTitleView.setOnClickListener(view -> {
                    if (rvBrandContent != null) {
                        currentPosition = index;
                        rvBrandContent.setCurrentItem(index);

                    }
                });
                return simpleTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setRoundRadius(DensityUtil.dip2px(2));
                indicator.setColors(ResUtils.getColor(R.color.color_main));//线条颜色
                return indicator;
            }
        };
        // Swipes and programmatic page changes both update currentPosition, which the popup uses
        // for its highlight.
        rvBrandContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
        commonNavigator.setAdapter(adapter);
        // The offscreen limit equals the number of categories, so every page's fragment stays
        // alive once created.
        rvBrandContent.setOffscreenPageLimit(mgCatListBeans.size());
        rvBrandContent.setAdapter(fragmentAdapter);
        miViewPager.setNavigator(commonNavigator);
        // ViewPagerHelper keeps the tab strip's scroll and selection in step with the pager.
        ViewPagerHelper.bind(miViewPager, rvBrandContent);
        // Jumps without animation to currentPosition, which is 0 unless a tab or tag was already
        // chosen.
        rvBrandContent.setCurrentItem(currentPosition, false);
    }


}
