/*
 * FragmentPagerAdapter base whose page count is fixed at construction, either given directly or
 * taken from a title list. Each page's title, or null, is passed to the subclass's two-argument
 * getItem.
 */
package com.xk.span.zutuan.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description :fragment adapeter
 */
public abstract class BaseFragmentViewPagerAdapter extends FragmentPagerAdapter {

    private int mCount = 0;
    /**
     * fragment title 数组
     */
    private List<String> mTitleList;
    public BaseFragmentViewPagerAdapter(FragmentManager fm, int nCount) {
        super(fm);
        this.mCount = nCount;
    }

    public BaseFragmentViewPagerAdapter(FragmentManager fm, @NonNull ArrayList<String> titleList) {
        super(fm);
        this.mTitleList = titleList;
        // The size is read once, so later changes to the list do not change getCount.
        this.mCount = this.mTitleList.size();
    }

    @Override
    public Fragment getItem(int position) {
        String strTitle = null;
        // Positions past the end of the title list, or no list at all, pass a null title.
        if (mTitleList != null && position < mTitleList.size()) {
            strTitle = mTitleList.get(position);
        }
        return this.getItem(position, strTitle);
    }

    public abstract Fragment getItem(int position, @Nullable String strTitle);

    @Override
    public CharSequence getPageTitle(int position) {

        if (mTitleList != null) {
            return this.mTitleList.get(position);
        }

        // Count-only adapters show empty titles.
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED keeps existing pages when notifyDataSetChanged is called.
        return POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        return mCount;
    }
}
