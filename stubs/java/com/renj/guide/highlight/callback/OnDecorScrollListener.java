/* Stand-in for RGuideView's OnDecorScrollListener, which is not served: called when a drag on the
 * mask ends, with the decor view and the drag distance along its main axis (the other axis is 0). */
package com.renj.guide.highlight.callback;

import android.view.View;

public interface OnDecorScrollListener {
    void onScroll(View decorView, int scrollX, int scrollY);
}
