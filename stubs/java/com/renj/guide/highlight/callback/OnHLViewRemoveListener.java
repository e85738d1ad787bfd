/* Stand-in for RGuideView's OnHLViewRemoveListener, which is not served: called with false and
 * the mask when the whole guide is removed, with true and the mask when one step gives way to the
 * next. */
package com.renj.guide.highlight.callback;

import android.view.View;

public interface OnHLViewRemoveListener {
    void onRemove(boolean isHighView, View view);
}
