/* Stand-in for SmartRefreshLayout 1.1.x, which is not served at the version the app uses:
 * the states a SmartRefreshLayout goes through while pulling, refreshing and loading more. */
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's enum also has states this stub lacks, such as PullDownCanceled, PullUpCanceled,
 * TwoLevelReleased, TwoLevel and TwoLevelFinish.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    /** Part of the header interface; this layout has no second level and never enters it. */
    ReleaseToTwoLevel,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
