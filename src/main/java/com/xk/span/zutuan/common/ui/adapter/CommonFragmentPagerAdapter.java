/*
 * Feeds a fragment pager from two lists set after construction, reading fragments and titles by
 * position; the page count follows only the fragment list and is zero while that list is null.
 */
package com.xk.span.zutuan.common.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    private List<Fragment> fragments;

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    private List<String> titles;

    public CommonFragmentPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return fragments ==null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        // Uses the same position as getItem, so titles must be set and must cover every fragment
        // position.
        return titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
