/* Stand-in for SmartRefreshLayout 1.1.x, which is not served at the version the app uses:
 * told when a refresh or a load-more starts. */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
