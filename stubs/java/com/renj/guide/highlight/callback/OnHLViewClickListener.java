/* Stand-in for RGuideView's OnHLViewClickListener, which is not served: called when the
 * highlighted area is tapped, with the highlighted view and its index in the page's list. */
package com.renj.guide.highlight.callback;

import android.view.View;

public interface OnHLViewClickListener {
    void onClick(View highLightView, int position);
}
