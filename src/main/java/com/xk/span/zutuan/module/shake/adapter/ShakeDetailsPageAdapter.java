/*
 * Pages one ShakePlayingFragment per list item in a view pager, building each fragment up front
 * and keeping them in a list so callers can reach a page's fragment by position. addData appends
 * pages and refreshes; cleanFragment strips fragments from the manager.
 */
package com.xk.span.zutuan.module.shake.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.xk.span.zutuan.bean.shake.ShakeListBean;
import com.xk.span.zutuan.module.shake.fragment.ShakePlayingFragment;

import java.util.ArrayList;
import java.util.List;

public class ShakeDetailsPageAdapter extends FragmentStatePagerAdapter {
    
    private FragmentManager fragmentManager;
    /**
     * Prebuilt pages; getItem and getFragmentByPosition return these same instances rather than
     * making new ones.
     */
    private List<ShakePlayingFragment> fragments = new ArrayList<>();
    private int fragmentType;
    
    public ShakeDetailsPageAdapter(FragmentManager fm, ArrayList<ShakeListBean> shakeListBeans, int fragmentType) {
        super(fm);
        fragmentManager = fm;
        this.fragmentType = fragmentType;
        addData(shakeListBeans);
    }
    
    public void addData(ArrayList<ShakeListBean> shakeListBeans) {
        for (int i = 0; i < shakeListBeans.size(); i++) {
            // The index passed is i within this batch, so a second addData call starts again from
            // 0 rather than continuing from the current count.
            fragments.add(ShakePlayingFragment.newInstance(shakeListBeans.get(i).Id, fragmentType, i));
        }
        notifyDataSetChanged();
    }
    
    public ShakePlayingFragment getFragmentByPosition(int position) {
        return fragments.get(position);
    }
    
    public void cleanFragment() {
        // Removes every fragment the manager holds, not only those from this adapter, in one
        // transaction; commitAllowingStateLoss lets this run even after state has been saved.
        List<Fragment> fragments = fragmentManager.getFragments();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
    
    @Override
    public ShakePlayingFragment getItem(int position) {
        return fragments.get(position);
    }
    
    @Override
    public int getCount() {
        return fragments.size();
    }
}
