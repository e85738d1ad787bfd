/*
 * An empty View with no drawing or measuring of its own; its two constructors cover creation in
 * code and inflation from XML.
 */
package com.xk.span.zutuan.common.ui.widget.unknown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UnKnownItemView extends View {
    public UnKnownItemView(Context context) {
        super(context);
    }

    public UnKnownItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
