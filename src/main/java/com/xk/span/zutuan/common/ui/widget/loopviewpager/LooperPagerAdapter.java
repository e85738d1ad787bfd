/*
 * Adapts a list of views for a looping pager: with two or more items it adds a head page before
 * them and a tail page after them. It maps pager positions back to list indices so LooperViewPager
 * can translate between the two. The head and tail views come from the setters and are attached
 * like any other page.
 */
package com.xk.span.zutuan.common.ui.widget.loopviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LooperPagerAdapter extends PagerAdapter {

    private View headView;
    private View tailView;
    private List<? extends View> items;

    public LooperPagerAdapter(List<? extends View> items) {
        this.items = items;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setTailView(View tailView) {
        this.tailView = tailView;
    }


    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }

        int itemsCount = items.size();
        if (itemsCount <= 1) {
            return itemsCount;
        }

        // For n items the pages run 0..n+1: page 0 is the head, pages 1..n hold items 0..n-1, and
        // page n+1 is the tail.
        return itemsCount + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int dataPager = getDataCount();
        View view;
        if (dataPager > 1) {
            if (position == 0) {
                // 填入辅助轮播用到的头卡片
                view = headView;
            } else if (position == dataPager + 1) {
                // 填入辅助轮播用到的尾卡片
                view = tailView;
            } else {
                view = items.get(toDataPosition(position));
            }
        } else {
            view = items.get(position);
        }
        if (view != null) {
            // A View can have only one parent, so it is detached first; addView would throw if it
            // were still attached elsewhere.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    int toDataPosition(int position) {
        int number = getDataCount();
        if (number <= 1) {
            return 0;
        }
        // For n = 3, page 0 gives -1, which is corrected to 2; page 4 gives 0; page 2 gives 1.
        int realPosition = (position - 1) % number;
        if (realPosition < 0) {
            realPosition += number;
        }
        return realPosition;
    }

    int getDataCount() {
        return items.size();
    }


    // 跳过头部辅助卡片
    int toPagerPosition(int position) {
        return position + 1;
    }
}
