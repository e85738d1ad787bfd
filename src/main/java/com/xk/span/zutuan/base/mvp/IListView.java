package com.xk.span.zutuan.base.mvp;

/**
 * Callbacks for a list screen: the results of pull-to-refresh and load-more, plus switches for
 * refreshing, loading more, the header and the footer. Only the success and failure callbacks and
 * setNoMoreData must be implemented. Every other method defaults to doing nothing, so an
 * implementer overrides only the ones its layout supports.
 */
public interface IListView {
    //刷新成功
    void refreshSuccess();

    /**
     * 加载更多成功，开启上拉加载更多
     */
    void loadMoreSuccess();

    //刷新成功，没有更多数据，关闭上拉加载更多
    default void refreshSuccessNoMoreData() {
    }

    /**
     * 刷新失败
     */
    void refreshFailed();

    /**
     * 加载更多失败,相当于加载更多没动
     */
    void loadMoreFaid();

    /**
     * 加载没有更多数据
     */
    default void loadMoreNoMoreData() {
    }

    /**
     * 是否有更多，有更多开启上拉加载更多，没有更多关闭上拉加载
     */
    void setNoMoreData(boolean hasMore);

    /**
     * 关闭下拉刷新
     */
    default void disableRefresh() {
    }

    /**
     * 关闭上拉加载更多
     */
    default void disableLoadMore() {
    }

    /**
     * 开启下拉刷新
     */
    default void enableRefresh() {
    }

    /**
     * 开启上拉加载更多
     */
    default void enableLoadmore() {
    }

    /**
     * 显示头部
     */
    default void showHeader() {
    }

    /**
     * 隐藏头部
     */
    default void hideHeader() {
    }

    /**
     * 显示脚布局
     */
    default void showFooter() {
    }

    /**
     * 隐藏脚布局
     */
    default void hideFooter() {
    }
}
