package com.renj.guide.highlight.callback;

import android.view.View;

/**
 * Stand-in for RGuideView's OnHLViewClickListener, which is not served: called when the
 * highlighted area is tapped, with the highlighted view and its index in the page's list.
 */
public interface OnHLViewClickListener {
    void onClick(View highLightView, int position);
}
