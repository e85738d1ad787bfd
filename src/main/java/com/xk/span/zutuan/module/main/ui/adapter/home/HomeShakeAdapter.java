/*
 * Delivers a single home block holding a paging view of shake entries, two entries per page.
 * setItemData rebuilds the pages from a list. When there is more than one page, two extra boundary
 * pages mirroring the first and last are also handed to the pager. The block has one item while
 * pages exist and none otherwise. Page changes are reported to statistics only when the user
 * dragged the pager.
 */
package com.xk.span.zutuan.module.main.ui.adapter.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.shake.ShakeListBean;
import com.xk.span.zutuan.module.main.ui.view.shake.ShakeHomeListView;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.loopviewpager.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeShakeAdapter extends BaseDelegateAdapter {
    /**
     * Set while the user drags the pager and cleared when it goes idle. It is shared by every
     * listener this adapter installs.
     */
    private boolean bannerDragging = false;
    private ArrayList<ShakeHomeListView> views = new ArrayList<>();
    /**
     * Boundary page placed before the first real page, holding the last page's entries.
     */
    private ShakeHomeListView startShakeListView = new ShakeHomeListView(mContext);
    /**
     * Boundary page placed after the last real page, holding the first page's entries.
     */
    private ShakeHomeListView endShakeListView = new ShakeHomeListView(mContext);
    /**
     * Number of real pages. Above 1 it also selects the looping setViews call in onBindViewHolder.
     */
    private int pageNumber;

    public HomeShakeAdapter(Context context, BaseXswFragment fragment, int fromSource) {
        super(context, fragment, new LinearLayoutHelper(), R.layout.home_shake_view_item, 0, fromSource);
    }

    public void setItemData(boolean loadMore, List<ShakeListBean> list) {
        if (loadMore) {
            // With loadMore the pages are only cleared. Views stays empty, so the block reports
            // zero items and disappears.
            views.clear();
        } else {
            views.clear();
            if (!ListUtils.isEmpty(list)) {
                int size = list.size();
                if (size >= 2) {
                    // Integer division pairs entries. For example, 5 entries give 2 pages, and the
                    // fifth entry is not shown.
                    pageNumber = size / 2;
                    for (int i = 0; i < pageNumber; i++) {
                        ShakeHomeListView shakeHomeListView = new ShakeHomeListView(mContext);
                        // Page i shows entries 2i and 2i+1. For example, page 1 shows indexes 2
                        // and 3.
                        shakeHomeListView.setShakeInfo(list.get(i * 2 + 0), list.get(i * 2 + 1));
                        views.add(shakeHomeListView);
                    }
                    if (pageNumber > 1) {
                        endShakeListView.setShakeInfo(list.get(0), list.get(1));
                        // The start boundary copies the last page, with its two entries passed in
                        // swapped order (2p-1 before 2p-2).
                        startShakeListView.setShakeInfo(list.get(pageNumber * 2 - 1), list.get(pageNumber * 2 - 2));
                    }
                } else {
                    // A single entry still gets one page, with null for the missing second slot.
                    pageNumber = 1;
                    ShakeHomeListView shakeHomeListView = new ShakeHomeListView(mContext);
                    shakeHomeListView.setShakeInfo(list.get(0), null);
                    views.add(shakeHomeListView);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        IndicatorViewPager viewPager = (IndicatorViewPager) holder.getView(R.id.indicator_shake);
        if (!ListUtils.isEmpty(views)) {
            viewPager.setVisibility(View.VISIBLE);
            // Looping setup with boundary pages only for multiple pages. A single page uses the
            // other setViews form.
            if (pageNumber > 1) {
                viewPager.setViews(views, startShakeListView, endShakeListView);
            } else {
                viewPager.setViews(views, false, 5000);
            }
        } else {
            viewPager.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, replacing the old one, so only one set of page
        // events is tracked.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Programmatic or automatic page changes are not reported. Only selections during
                // or after a user drag are tracked, using a 1-based index.
                if (bannerDragging) {
                    GeTuiStatisticsUtils.trackCustomEvent("_homeCheckItemScrolled", GeTuiStatisticsUtils.createParams("index", (position + 1) + ""));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0 and 1 are ViewPager's idle and dragging states. Settling (2) leaves the flag
                // as it is, so a drag that settles onto a page still counts.
                switch (state) {
                    case 0:
                        bannerDragging = false;
                        break;
                    case 1:
                        bannerDragging = true;
                        break;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The whole pager is one item, shown only while at least one page exists.
        return !ListUtils.isEmpty(views) ? 1 : 0;
    }

}
