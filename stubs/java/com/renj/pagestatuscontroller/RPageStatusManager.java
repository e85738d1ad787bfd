/* Stand-in for RPageStatusController's global configuration, which is not served: the layout
 * each status page (101 empty, 103 no network, 104 error, and optionally 100 loading) is
 * inflated from. The application registers them once at start; a loading page without a layout is
 * a centred ProgressBar, other statuses without a layout leave the content shown. */
package com.renj.pagestatuscontroller;

import android.util.SparseIntArray;

public class RPageStatusManager {
    private static final RPageStatusManager INSTANCE = new RPageStatusManager();
    private final SparseIntArray layouts = new SparseIntArray();

    public static RPageStatusManager getInstance() {
        return INSTANCE;
    }

    public RPageStatusManager addPageStatusView(int pageStatus, int layoutId) {
        layouts.put(pageStatus, layoutId);
        return this;
    }

    int getLayoutId(int pageStatus) {
        return layouts.get(pageStatus);
    }
}
