/* Stand-in for SmartRefreshLayout 1.1.x, which is not served at the version the app uses:
 * the pull-down header. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
