/*
 * Serves a list of views to a ViewPager as a ring and converts between the pager's inner positions
 * and real list indices. With two or more views it adds a leading page and a trailing page, so n
 * views give n + 2 positions. With 3 views, position 0 shows the start view, 1 to 3 show indices 0
 * to 2, and 4 shows the end view. LooperViewPager snaps off those edge pages once scrolling stops.
 */
package com.xk.span.zutuan.widget.loopviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LooperPagerAdapter extends PagerAdapter {
    private List<? extends View> mListViews;
    private View startView;
    private View endView;
    public LooperPagerAdapter(List<? extends View> mList) {
        this.mListViews = mList;
    }

    public void setStartView(View startView) {
        this.startView = startView;
    }

    public void setEndView(View endView) {
        this.endView = endView;
    }

    /**
     * A null list gives 0, and a single view gets no edge pages.
     */
    @Override
    public int getCount() {
        if (mListViews == null) {
            return 0;
        }
        int count = mListViews.size();
        if (count <= 1)
            return count;
        else
            return count + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

    /**
     * Positions 0 and count + 1 return the edge views. These are null if never set, and then
     * nothing is added to the container.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View iv = null;
        int count = getRealCount();
        if(count > 1){
            if(position == 0){
                iv = startView;
            }else if(position == count + 1){
                iv = endView;
            }else{
                iv = mListViews.get(toRealPosition(position));
            }
        }else{
            iv = mListViews.get(position);
        }
        if(iv != null) {
            // A view can have only one parent, so it is first detached from wherever it currently
            // sits, such as a wrapper or another page.
            if (iv.getParent() != null)
                ((ViewGroup) (iv.getParent())).removeView(iv);
            container.addView(iv);
        }
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Inverse of toRealPosition for indices 0 to count - 1; for example, real 2 becomes inner 3.
     */
    int toInnerPosition(int realPosition) {
        return realPosition + 1;
    }

    /**
     * Shifts past the leading edge page and wraps around. With 3 views, inner 0 gives (0 - 1) % 3
     * = -1, corrected to 2, and inner 4 gives 3 % 3 = 0. With one view or none, the result is
     * always 0.
     */
    int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount <= 1) {
            return 0;
        }
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0)
            realPosition += realCount;
        return realPosition;
    }

    int getRealCount() {
        return mListViews.size();
    }

}
