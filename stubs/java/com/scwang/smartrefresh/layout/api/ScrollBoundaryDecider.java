/* Stand-in for SmartRefreshLayout 1.1.x, which is not served at the version the app uses:
 * decides, in place of the content's own scroll position, when pulling may start. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
