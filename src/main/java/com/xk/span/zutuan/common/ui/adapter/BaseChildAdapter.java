/*
 * Serves a fixed list of fragments and tab titles to a ViewPager. destroyItem does nothing, so
 * pages that scroll out of range are not torn down by this adapter.
 */
package com.xk.span.zutuan.common.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class BaseChildAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public BaseChildAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Needs setFragments to have been called with a list covering position. getCount reports 0
        // while it is null.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are not null-checked. The list must be set and hold at least as many entries as
        // fragments.
        return titles.get(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // super is not called, so the fragments are kept
    }

}
