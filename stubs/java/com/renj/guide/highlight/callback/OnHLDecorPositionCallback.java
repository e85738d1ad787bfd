/* Stand-in for RGuideView's OnHLDecorPositionCallback, which is not served: called once the
 * highlight is laid out with the decor's own rect, the mask's rect and the highlighted rect (all
 * in mask coordinates); it sets the decor's margins and may change the highlighted rect. */
package com.renj.guide.highlight.callback;

import android.graphics.RectF;

import com.renj.guide.highlight.HighLightMarginInfo;

public interface OnHLDecorPositionCallback {
    void onPosition(RectF selfViewRect, RectF parentViewRect, RectF highLightViewRect, HighLightMarginInfo marginInfo);
}
