/*
 * Hosts two search pages in a ViewPager: AppSearchFragment at index 0 and AllSearchFragment at
 * index 1. Two tab views move the pager when clicked. The pager's page-change callback then calls
 * selectPage, which highlights the matching tab, so swipes and tab clicks end in the same
 * highlight logic.
 */
package com.xk.span.zutuan.module.search.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.adapter.CommonFragmentPagerAdapter;
import com.xk.span.zutuan.common.ui.widget.TextViewWithLine;

import java.util.ArrayList;

//搜索糖点
public class SearchFragment extends Fragment{
    private ViewPager viewPager;
    /**
     * Starts at 0, matching setCurrentItem(0) in initViews. selectPage ignores a request for the
     * index already stored here.
     */
    private int currentPage;
    private TextViewWithLine appSearchTab;
    private TextViewWithLine allSearchTab;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_search,container,false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.search_vp);
        // Uses the child fragment manager, so the two pages live and die with this fragment rather
        // than with the hosting activity.
        CommonFragmentPagerAdapter commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // One title per fragment, in the same order as the fragments list.
        titles.add("");
        titles.add("");
        fragments.add(AppSearchFragment.newInstance());
        fragments.add(AllSearchFragment.newInstance());

        commonFragmentPagerAdapter.setFragments(fragments);
        commonFragmentPagerAdapter.setTitles(titles);
        viewPager.setAdapter(commonFragmentPagerAdapter);
        viewPager.setCurrentItem(0);


        appSearchTab = (TextViewWithLine) view.findViewById(R.id.tvl_app_search);
        allSearchTab = (TextViewWithLine) view.findViewById(R.id.tvl_all_search);
        appSearchTab.setOnClickListener(tabClickListener(0));
        allSearchTab.setOnClickListener(tabClickListener(1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
    }

    /**
     * The tab index is captured as final so each listener always moves the pager to its own page.
     */
    private View.OnClickListener tabClickListener(final int tab) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(tab);//切换fragment
            }
        };
    }

    private void selectPage(int pageIndex) {
        if (currentPage == pageIndex)
            return;
        currentPage = pageIndex;

        // Only indices 0 and 1 change the highlight; any other index is stored but leaves both
        // tabs as they were.
        switch (currentPage) {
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
    public static SearchFragment newInstance() {
        return new SearchFragment();
    }
}
