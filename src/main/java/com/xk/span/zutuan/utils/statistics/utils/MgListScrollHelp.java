/*
 * Reports list scroll depth as tracking events. Each attached listener rounds the last visible
 * position down to a multiple of ten and sends an event carrying that "index" only when the bucket
 * changes. Key and page are fixed by newInstance, and one helper's last-bucket state is shared by
 * every list it is attached to.
 */
package com.xk.span.zutuan.utils.statistics.utils;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * List设置滚动监听,实时监听列表的滚动位置
 */
public class MgListScrollHelp {

    private String eventKey;
    private String eventPage;

    /**
     * Starts at 0, so scrolling within the first ten items never sends an event.
     */
    private int stopScrollLastIndex = 0;

    private MgListScrollHelp(String key, String page) {
        this.eventKey = key;
        this.eventPage = page;
    }

    public static MgListScrollHelp newInstance(String key, String page) {
        return new MgListScrollHelp(key, page);
    }

    public void setScrollView(RecyclerView recyclerView, LinearLayoutManager manager) {
        if (recyclerView == null || manager == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                // Integer division buckets positions: 37 gives 30 and 9 gives 0, and an empty
                // list's -1 (NO_POSITION) truncates to 0.
                int currentIndex = (lastVisibleItemPosition / 10) * 10;
                if (stopScrollLastIndex != currentIndex) {
                    MgMatEventUtils.createMgMatEvent(eventKey, eventPage, MgMatDataUtils.createMgMatMap("index", currentIndex));
                }
                // Updated after every callback, so the next event fires only when a new bucket is
                // reached, including when scrolling back up from 30 to 20.
                stopScrollLastIndex = currentIndex;
            }
        });
    }
    public void setScrollView(RecyclerView recyclerView, StaggeredGridLayoutManager manager) {
        if (recyclerView == null || manager == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int itemCount = manager.getItemCount();
                int column = manager.getSpanCount();
                int[] lastVisibleItemPositions = new int[column];
                // Fills in one last-visible position per span. The largest is used so the furthest
                // column sets the depth: {41, 38} gives 41 and bucket 40.
                manager.findLastVisibleItemPositions(lastVisibleItemPositions);
                int currentIndex = findMax(lastVisibleItemPositions);
                currentIndex = (currentIndex / 10) * 10;
                if (stopScrollLastIndex != currentIndex) {
                    MgMatEventUtils.createMgMatEvent(eventKey, eventPage, MgMatDataUtils.createMgMatMap("index", currentIndex));
                }
                stopScrollLastIndex = currentIndex;
            }
        });
    }

    /**
     * Reads element 0 first, so the array must not be empty; its length is the span count.
     */
    private int findMax(int[] lastVisiblePositions) {
        int max = lastVisiblePositions[0];
        for (int value : lastVisiblePositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
