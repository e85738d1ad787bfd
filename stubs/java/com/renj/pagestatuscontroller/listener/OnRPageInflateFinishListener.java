/* Stand-in for RPageStatusController's inflate listener, which is not served: called once a status
 * page has been inflated, with the object the controller is bound to and the page's root view. */
package com.renj.pagestatuscontroller.listener;

import android.view.View;

import com.renj.pagestatuscontroller.IRPageStatusController;

public interface OnRPageInflateFinishListener {
    void onInflateFinish(IRPageStatusController controller, int pageStatus, Object target, View pageView);
}
