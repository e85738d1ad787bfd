/* Stand-in for RGuideView's RHighLightPageParams, which is not served: the page a guide is shown
 * on. With autoRemoveAndShowNextView (the default) the views of the page are shown one at a time
 * and a tap on the mask moves to the next; without it they are all shown at once and stay until
 * removeHighLightView(). */
package com.renj.guide.highlight;

import android.app.Activity;

public class RHighLightPageParams {
    final Activity activity;
    boolean autoRemoveAndShowNextView = true;
    int backgroundColor = 0x99000000;

    private RHighLightPageParams(Activity activity) {
        this.activity = activity;
    }

    public static RHighLightPageParams create(Activity activity) {
        return new RHighLightPageParams(activity);
    }

    public RHighLightPageParams setAutoRemoveAndShowNextView(boolean autoRemoveAndShowNextView) {
        this.autoRemoveAndShowNextView = autoRemoveAndShowNextView;
        return this;
    }
}
