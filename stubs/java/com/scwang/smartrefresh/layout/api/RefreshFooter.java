/* Stand-in for SmartRefreshLayout 1.1.x, which is not served at the version the app uses:
 * the pull-up (load more) footer. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows or clears the "no more data" look; returns whether the footer handles it. */
    boolean setNoMoreData(boolean noMoreData);
}
