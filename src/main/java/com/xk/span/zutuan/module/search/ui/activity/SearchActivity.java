/*
 * Hosts the two search tabs in a ViewPager: page 0 is AppSearchFragment and page 1 is
 * AllSearchFragment. Clicking a tab label only moves the pager, and the pager's page-change
 * callback then calls selectTab. Swipes and clicks therefore update the tab highlight through the
 * same path. currentPosition holds the highlighted page and starts at 0.
 */
package com.xk.span.zutuan.module.search.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.AnalyticsUtil;
import com.xk.span.zutuan.common.util.StatusBarUtil;
import com.xk.span.zutuan.common.ui.activity.base.BaseActivity;
import com.xk.span.zutuan.common.ui.adapter.CommonFragmentPagerAdapter;
import com.xk.span.zutuan.common.ui.widget.TextViewWithLine;
import com.xk.span.zutuan.module.search.ui.fragment.AllSearchFragment;
import com.xk.span.zutuan.module.search.ui.fragment.AppSearchFragment;

import java.util.ArrayList;

/**
 * 搜索页面，包括应用内搜索和全网搜索
 */
public class SearchActivity extends BaseActivity {

    private TextViewWithLine appSearchTab;
    private TextViewWithLine allSearchTab;

    private ViewPager viewPager;

    private int currentPosition;

    /**
     * Starting an activity from a non-Activity context, such as an application context, needs
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so they are already in place while the base
        // class's creation step runs.
        setNeedSetTranslucentStatus(true);
        setNeedSetDefaultStatusColor(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        StatusBarUtil.setStatusBarColor(this, 0xFFCC0244);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsUtil.onResume();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.search_vp);
        View ivBack = findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setVisibility(View.VISIBLE);
        }
        CommonFragmentPagerAdapter commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(
                getSupportFragmentManager());
        // The titles list holds one entry per fragment, in the same order; the visible tab labels
        // are the separate TextViewWithLine views found below, not pager titles.
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        titles.add("");
        titles.add("");
        fragments.add(AppSearchFragment.newInstance());
        fragments.add(AllSearchFragment.newInstance());
        commonFragmentPagerAdapter.setFragments(fragments);
        commonFragmentPagerAdapter.setTitles(titles);
        viewPager.setAdapter(commonFragmentPagerAdapter);
        viewPager.setCurrentItem(0);

        appSearchTab = (TextViewWithLine) findViewById(R.id.tvl_app_search);
        allSearchTab = (TextViewWithLine) findViewById(R.id.tvl_all_search);

        appSearchTab.setOnClickListener(createTabClickListener(0));
        allSearchTab.setOnClickListener(createTabClickListener(1));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /**
     * A click only changes the pager page and the highlight follows through onPageSelected;
     * clicking the tab already shown changes nothing.
     */
    private View.OnClickListener createTabClickListener(final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
            }
        };
    }

    private void selectTab(int position) {
        // Because currentPosition starts at 0, an initial selectTab(0) would return here, so this
        // method never sets the first tab's selected look at startup. A position other than 0 or 1
        // is stored but changes no highlight.
        if (currentPosition == position) return;
        currentPosition = position;
        switch (currentPosition) {
            case 0:
                appSearchTab.setTvSelected(true);
                allSearchTab.setTvSelected(false);
                break;
            case 1:
                appSearchTab.setTvSelected(false);
                allSearchTab.setTvSelected(true);
                break;
        }
    }
}
