/* Stand-in for RPageStatusController's event listener, which is not served: called when a
 * registered view of a status page is clicked, with that view and its id. */
package com.renj.pagestatuscontroller.listener;

import android.view.View;

import com.renj.pagestatuscontroller.IRPageStatusController;

public interface OnRPageEventListener {
    void onRPageEvent(IRPageStatusController controller, int pageStatus, Object target, View view, int viewId);
}
