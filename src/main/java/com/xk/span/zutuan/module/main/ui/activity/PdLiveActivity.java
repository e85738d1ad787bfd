/*
 * Shows a tab strip and ViewPager whose tabs come from a module-type list fetched from the
 * network. initData reads the intent extras and uses the isBrandPage flag to pick either the brand
 * or the home module-type request; on success it stores the list and calls initMoudle. initMoudle
 * appends the module names to the title list, builds an adapter that maps each tab index to a
 * fragment, and binds a MagicIndicator strip to the ViewPager. On non-brand pages the titles start
 * with an extra "全部" entry, so tab positions run one ahead of module positions. goIndex later
 * switches tabs by title.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentViewPagerAdapter;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.home.HomeMoudleTypeBean;
import com.xk.span.zutuan.module.main.ui.fragment.HomeSubFragment;
import com.xk.span.zutuan.module.main.ui.fragment.PdLiveFirstFragment;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class PdLiveActivity extends BaseXswActivity {

    protected TextView mTextPdliveTitle;
    protected ViewPager mFragVp;
    /**
     * Read from the intent in initData. It picks the request, decides whether the extra first tab
     * exists, selects the index mapping in getItem, and gates the onResume event.
     */
    private boolean isBrandPage;
    private BaseFragmentViewPagerAdapter mViewPagerAdapter;
    /**
     * Tab titles in display order. The adapter, the navigator and goIndex all index into this
     * list, so its positions are the ViewPager positions.
     */
    private ArrayList<String> mPageTitleList = new ArrayList<>();
    private MagicIndicator midTypes;
    /**
     * Null until one of the two requests succeeds; initMoudle and getItem read it, so neither may
     * run before that.
     */
    private ArrayList<HomeMoudleTypeBean> moudleTypeBeans;
    /**
     * Passed unchanged to every HomeSubFragment this screen creates; it is 0 when the extra is
     * absent.
     */
    private int filter;

    @Override
    public void initView() {
        midTypes = findViewById(R.id.mid_types_titls);
        mFragVp = findViewById(R.id.frag_vp);
        mTextPdliveTitle = findViewById(R.id.text_pdlive_title);
        StatusBarUtil.setActivityLightWhite(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        isBrandPage = intent.getBooleanExtra("isBrandPage", false);
        filter = intent.getIntExtra("filter", 0);
        String title = intent.getStringExtra("title");
        mTextPdliveTitle.setText(title);
        // Clearing first leaves only this call's titles, so initMoudle appends module names after
        // at most the one "全部" entry.
        mPageTitleList.clear();
        if (!isBrandPage) {
            mPageTitleList.add("全部");
        }
        // The two branches differ only in endpoint. Both deliver on the main thread because
        // initMoudle sets adapters on views.
        if (isBrandPage)
            Api.getGoodsJsonApi().getBrandModuleType()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<ArrayList<HomeMoudleTypeBean>>() {
                        @Override
                        public void onSuccess(ArrayList<HomeMoudleTypeBean> moudleTypeBeans) {
                            PdLiveActivity.this.moudleTypeBeans = moudleTypeBeans;
                            initMoudle();
                        }
                    });
        else
            Api.getGoodsJsonApi().getHomeModuleType()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<ArrayList<HomeMoudleTypeBean>>() {
                        @Override
                        public void onSuccess(ArrayList<HomeMoudleTypeBean> moudleTypeBeans) {
                            PdLiveActivity.this.moudleTypeBeans = moudleTypeBeans;
                            initMoudle();
                        }
                    });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume of a brand page, including the first display.
        if (isBrandPage) {
            MgMatEventUtils.createMgMatEvent("brandChoice", "brandChoice");
        }
    }

    /**
     * Runs only from a success callback, so moudleTypeBeans is set. Example for a home page with
     * modules A and B: the titles become [全部, A, B]; tab 0 loads id 0, and tab 2 loads B's Id via
     * index 2 - 1.
     */
    private void initMoudle() {
        for (HomeMoudleTypeBean moudleTypeBean : moudleTypeBeans) {
            mPageTitleList.add(moudleTypeBean.Name);
        }
        mViewPagerAdapter = new BaseFragmentViewPagerAdapter(fm, mPageTitleList) {
            @Override
            public Fragment getItem(int i, @Nullable String o) {
                // On a brand page there is no extra tab, so index i maps straight to module i.
                // CatType 1 gets PdLiveFirstFragment and the other types get HomeSubFragment with
                // that module's Id.
                if (isBrandPage) {
                    if (moudleTypeBeans.get(i).CatType == 1) {
                        return PdLiveFirstFragment.newInstance();
                    }
                    // The fourth argument is true only for tab 0 in both branches.
                    return HomeSubFragment.newInstance("默认排序", moudleTypeBeans.get(i).Id, filter, i == 0 ? true : false, null);
                }
                // the first tab is the extra "all" page, so module types are shifted by one
                return HomeSubFragment.newInstance("默认排序", i == 0 ? 0 : moudleTypeBeans.get(i - 1).Id, filter, i == 0 ? true : false, null);
            }
        };

        mFragVp.setAdapter(mViewPagerAdapter);

        // The navigator takes its count and texts from mPageTitleList, so it must be built after
        // the module names are appended.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mPageTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour fades between normal and selected as pages scroll. A tap jumps
                // the ViewPager to the captured index.
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(ResUtils.getColor(R.color.color_main_text));
                titleView.setSelectedColor(ResUtils.getColor(R.color.color_main));
                titleView.setText(mPageTitleList.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFragVp.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With MODE_WRAP_CONTENT the underline width follows the title text rather than
                // the whole tab cell.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ResUtils.getColor(R.color.color_main));
                return indicator;
            }
        });
        midTypes.setNavigator(commonNavigator);
        // Binding forwards the ViewPager's scroll and selection changes to the strip, keeping
        // swipes and tab highlighting in step.
        ViewPagerHelper.bind(midTypes, mFragVp);
    }

    /**
     * Returns without change when StringUtils.isNotNull rejects the name. Otherwise it selects the
     * first tab whose title equals the name exactly; with no match, the current tab stays.
     */
    public void goIndex(String name) {
        if (!StringUtils.isNotNull(name)) {
            return;
        }
        for (int i = 0;i < mPageTitleList.size();i++) {
            if (name.equals(mPageTitleList.get(i))) {
                mFragVp.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Routes taps on the back arrow to onClick below, which finishes the activity.
        ClickUtils
                .register(this)
                .addOnClickLister()
                .addView(findViewById(R.id.iv_pdlive_back))   //返回
                .submit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pdlive_back:    //返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int initResId() {
        return R.layout.activity_palive;
    }
}
