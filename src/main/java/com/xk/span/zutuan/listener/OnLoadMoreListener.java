/*
 * Argument-free callback for a load-more request.
 */
package com.xk.span.zutuan.listener;

public interface OnLoadMoreListener {

    void onLoadMore();

}
