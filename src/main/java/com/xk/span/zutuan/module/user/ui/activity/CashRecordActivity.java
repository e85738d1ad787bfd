/*
 * Shows withdrawal records in two pages, one per platform constant, with a MagicIndicator tab
 * strip bound to the ViewPager. The tab to open arrives as the "showTab" extra, and the page index
 * is that constant minus one, so TB (1) maps to page 0 and OTHER (2) to page 1. initData builds
 * the title list and fragment list in the same order before wiring the pager, so both lists must
 * keep matching length and order. onNewIntent either rebuilds everything or only switches page.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.user.ui.fragment.CashRecordFragment;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;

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

public class CashRecordActivity extends BaseXswActivity {
    /**
     * 淘宝类的提现列表
     */
    public static final int CASH_RECORD_LIST_PLATFORM_TB = 1;

    /**
     * 其他平台的提现列表
     */
    public static final int CASH_RECORD_LIST_PLATFORM_OTHER = 2;

    ViewPager vpRecordList;
    /**
     * Tab titles; entry i labels the fragment at the same index in cashRecordFragmentList.
     */
    List<String> cashRecordList = new ArrayList<>();
    private List<CashRecordFragment> cashRecordFragmentList = new ArrayList<>();
    private CommonTitle commonTitle;
    private MagicIndicator magicIndicator;

    private int currentShowList = CASH_RECORD_LIST_PLATFORM_TB;

    @Override
    protected void initView() {
        commonTitle = findViewById(R.id.common_title);

        magicIndicator = findViewById(R.id.magic_indicator);
        vpRecordList = findViewById(R.id.vp_record_list);

        commonTitle.hideRightTitleName();
        commonTitle.showRightIcon();
        StatusBarUtil.setActivityLightWhite(this);
    }

    @Override
    protected void initData() {
        // A missing extra opens the TB tab, so goPage(context) and a bare launch both land on page
        // 0.
        currentShowList = getIntent().getIntExtra("showTab", CASH_RECORD_LIST_PLATFORM_TB);

        cashRecordList = new ArrayList<>();
        cashRecordList.add("淘宝平台");
        cashRecordList.add("其他平台");

        cashRecordFragmentList=new ArrayList<>();
        cashRecordFragmentList.add(CashRecordFragment.newInstance(CASH_RECORD_LIST_PLATFORM_TB));
        cashRecordFragmentList.add(CashRecordFragment.newInstance(CASH_RECORD_LIST_PLATFORM_OTHER));

        initViewPagerAndIndicator();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (vpRecordList == null) {
            initData();
        } else {
            // With the pager already built, only the page changes and the existing fragments and
            // tabs are kept; for example, showTab 2 selects page 1.
            currentShowList = newIntent.getIntExtra("showTab", CASH_RECORD_LIST_PLATFORM_TB);
            vpRecordList.setCurrentItem(currentShowList - 1);
        }
    }

    private void initViewPagerAndIndicator() {
        // Returns the prebuilt fragment instances by position, so the page count comes from
        // cashRecordFragmentList.
        vpRecordList.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return cashRecordFragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return cashRecordFragmentList.get(position);
            }
        });
        //绑定viewPager和指示器
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return cashRecordList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title fades between the normal and selected colors as the pager scrolls
                // toward or away from its page.
                SimplePagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context, 14, 16, true, true);
                pagerTitleView.setNormalColor(ResUtils.getColor(R.color.color_second_text));
                pagerTitleView.setSelectedColor(ResUtils.getColor(R.color.color_main_text));

                pagerTitleView.setText(cashRecordList.get(index));
                // Tapping a title selects the page at the same index; ViewPagerHelper.bind below
                // keeps the indicator following swipes.
                pagerTitleView.setOnClickListener(v -> vpRecordList.setCurrentItem(index));
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 48dp width converted to pixels, rather
                // than matching the title width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(DensityUtil.dip2px(48));
                linePagerIndicator.setRoundRadius(DensityUtil.dip2px(2));
                linePagerIndicator.setColors(ResUtils.getColor(R.color.color_main));
                return linePagerIndicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vpRecordList);

        // Runs after bind so the indicator starts on the requested tab instead of tab 0.
        vpRecordList.setCurrentItem(currentShowList - 1);
    }

    @Override
    protected void initListener() {
        commonTitle.setOnBackClickListener(v -> CashRecordActivity.this.finish());
        commonTitle.setOnTitleItemClickListener(v -> {
            // Only a tap on the right-name item opens the main screen; other title items do
            // nothing here.
            if (v.getId() == R.id.community_right_tv_name) {
                MainActivity.goToPage(CashRecordActivity.this);
            }
        });
    }

    @Override
    public int initResId() {
        return R.layout.cash_record_activity;
    }

    /**
     * 进入当前页面
     *
     * @param context 上下文
     */
    public static void goPage(Context context) {
        goPage(context, CASH_RECORD_LIST_PLATFORM_TB);
    }

    /**
     * 进入当前页面
     *
     * @param context 上下文
     */
    public static void goPage(Context context, int showTab) {
        // A null context is ignored quietly rather than failing.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, CashRecordActivity.class);
        intent.putExtra("showTab", showTab);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }
}
