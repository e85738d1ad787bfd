/* Stand-in for RGuideView's OnHLDecorInflateListener, which is not served: called with the decor
 * view right after it is inflated. */
package com.renj.guide.highlight.callback;

import android.view.View;

public interface OnHLDecorInflateListener {
    void onInflateFinish(View decorView);
}
