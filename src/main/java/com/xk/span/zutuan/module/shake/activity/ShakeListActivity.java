/*
 * Shows one pager tab per category the server returns, and each page is a ShakeListFragment for
 * that category. initData reads the requested category, shows the loading state and sends the
 * category request. On success categoryList is refilled, and initPager builds the fragment adapter
 * and the title strip, binds them and jumps to the requested tab. Failures switch to the
 * network-error or exception view, and exceptionRefreshData sends the same request again. Both
 * adapters read categoryList by position, so it must be filled before initPager runs.
 */
package com.xk.span.zutuan.module.shake.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentViewPagerAdapter;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.shake.ShakeCategoryBean;
import com.xk.span.zutuan.module.shake.fragment.ShakeListFragment;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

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
 * 摇一摇(抖货)列表
 * One tab per shake category from the server, each a ShakeListFragment grid. The "category" extra
 * picks the tab to open on; without it the first tab is shown.
 */
public class ShakeListActivity extends BaseXswActivity {

    private MagicIndicator miCategory;
    private ViewPager vpList;
    private ShakeCategoryBean selectedCategory;
    /**
     * Final and refilled in place, so the fragment adapter and the title adapter always read the
     * same instance.
     */
    private final List<ShakeCategoryBean> categoryList = new ArrayList<>();

    @Override
    public int initResId() {
        return R.layout.shake_list_activity;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        miCategory = findViewById(R.id.mi_shake_category);
        vpList = findViewById(R.id.vp_shake_list);
        findViewById(R.id.iv_shake_back).setOnClickListener(v -> finish());
        initPageStatusView(findViewById(R.id.ll_shake_content));
    }

    @Override
    protected void initData() {
        // Null when goPage got no category, which leaves the first tab selected.
        selectedCategory = getIntent().getParcelableExtra("category");
        // One of the content, empty, network-error or exception views replaces this loading view
        // when the answer arrives while the activity is still open.
        showLoadingView();
        requestCategory();
    }

    @Override
    protected void exceptionRefreshData() {
        requestCategory();
    }

    private void requestCategory() {
        Api.getGoodsJsonApi().getShakeCategory()
                .compose(RxUtil.<ArrayList<ShakeCategoryBean>>rxScheduler())
                .subscribe(new ProgressSubscriber<ArrayList<ShakeCategoryBean>>() {
                    @Override
                    public void onSuccess(ArrayList<ShakeCategoryBean> data) {
                        // An answer that arrives after the activity has finished is dropped, so no
                        // views or fragments are built on a finished activity.
                        if (!isActivityNotFinished()) {
                            return;
                        }
                        // A null or empty list shows the empty view and builds no pager.
                        if (ListUtils.isEmpty(data)) {
                            showEmptyView();
                            return;
                        }
                        showContentView();
                        // Replaced rather than appended, so a repeated successful request leaves
                        // exactly one entry per category.
                        categoryList.clear();
                        categoryList.addAll(data);
                        // Runs after the list is filled, because both adapters look up categories
                        // by position.
                        initPager();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if (isActivityNotFinished()) {
                            showNetErrorView();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        if (isActivityNotFinished()) {
                            showExceptionView();
                        }
                    }
                });
    }

    private void initPager() {
        ArrayList<String> titles = new ArrayList<>();
        for (ShakeCategoryBean bean : categoryList) {
            titles.add(bean.Title);
        }
        // Pages are created from categoryList by position, and the titles list passed here is a
        // separate snapshot built just above.
        vpList.setAdapter(new BaseFragmentViewPagerAdapter(getSupportFragmentManager(), titles) {
            @Override
            public Fragment getItem(int position, @Nullable String title) {
                return ShakeListFragment.newInstance(categoryList.get(position));
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Five or fewer titles share the width evenly. Six or more switch to a strip that scrolls.
        commonNavigator.setAdjustMode(categoryList.size() <= 5);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categoryList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(ResUtils.getColor(R.color.color_main_text));
                titleView.setSelectedColor(ResUtils.getColor(R.color.color_main));
                titleView.setText(categoryList.get(index).Title);
                // Tapping a title moves the pager to that index, which the lambda captures as the
                // final parameter.
                titleView.setOnClickListener(v -> vpList.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to the title text instead of the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ResUtils.getColor(R.color.color_main));
                return indicator;
            }
        });
        miCategory.setNavigator(commonNavigator);
        // Binding keeps pager scrolling and title selection in step, so it comes after both the
        // adapter and the navigator are set.
        ViewPagerHelper.bind(miCategory, vpList);
        // ShakeCategoryBean equality is by CatId, so a category from another page finds its tab.
        int index = selectedCategory == null ? -1 : categoryList.indexOf(selectedCategory);
        // Index 0 needs no move because the pager already starts there, and -1 (no category or not
        // found) also stays on the first tab. For example, the third category gives index 2 and
        // jumps there without animation.
        if (index > 0) {
            vpList.setCurrentItem(index, false);
        }
    }

    /**
     * @param category the tab to open on; null opens the first
     */
    public static void goPage(Context context, ShakeCategoryBean category) {
        Intent intent = new Intent(context, ShakeListActivity.class);
        // Without a category the extra is absent, so getParcelableExtra in initData returns null.
        if (category != null) {
            intent.putExtra("category", category);
        }
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }
}
