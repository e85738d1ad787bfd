/*
 * Extends RecyclerView with one-call helpers that build and install a linear, grid or
 * staggered-grid layout manager, all routed through instanceForLayoutManager. It also ignores
 * focus requests when the focused descendant is itself a RecyclerView or a ViewPager, so a nested
 * list or pager that gains focus does not make this list scroll to it.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class BaseRecyclerView extends RecyclerView {
  public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseRecyclerView(Context context) {
    this(context, null);
  }

  public void instanceForListView(int orientation, boolean reverseLayout) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), orientation, reverseLayout);
    instanceForLayoutManager(layoutManager);
  }

  public void instanceForGridView(int spanCount, int orientation, boolean reverseLayout) {
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount, orientation, reverseLayout);
    instanceForLayoutManager(layoutManager);
  }

  /**
   * Staggered layout with items allowed to move between spans, so gaps left by uneven item heights
   * are filled after layout changes.
   */
  public void instanceForWaterFallView(int spanCount, int orientation) {
    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, orientation);
    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
    instanceForLayoutManager(layoutManager);
  }

  public void instanceForLayoutManager(LayoutManager layoutManager) {
    setLayoutManager(layoutManager);
  }

  /**
   * 忽略获得焦点的子视图为 RecyclerView 或 ViewPager 时的焦点请求
   */
  @Override
  public void requestChildFocus(View child, View focused) {
    // Returning without calling super skips RecyclerView's own focus handling, which would
    // otherwise scroll the child into view.
    if(focused != null && (focused instanceof RecyclerView || focused instanceof ViewPager)){
      return;
    }
    super.requestChildFocus(child, focused);
  }
}
