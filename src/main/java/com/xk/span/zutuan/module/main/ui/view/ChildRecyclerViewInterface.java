/*
 * Contract a child list implements so a parent list can fetch it and pass itself in; scrolling,
 * sticky and close hooks default to no-ops, and canScroll defaults to true.
 */
package com.xk.span.zutuan.module.main.ui.view;

public interface ChildRecyclerViewInterface {

    /**
     * 获取子列表
     */
    ChildRecyclerView getRecyclerView();

    /**
     * 传递父列表
     * @param parentRecyclerView 父列表
     */
    void setParentRecyclerView(ParentRecyclerView parentRecyclerView);

    /**
     * 是否可以向上滚动(子列表滚动到顶部时为false)
     */
    default boolean canScroll() {
        return true;
    }

    /**
     * 滚动到顶部
     */
    default void scrollToTop() {
    }

    /**
     * 父列表上方区域是否留给子列表
     */
    default void changeStickyStatus(boolean b) {
    }

    default void closeCategoryLayout(){};
}
