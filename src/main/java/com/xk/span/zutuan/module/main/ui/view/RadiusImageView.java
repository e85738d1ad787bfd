/*
 * Subclasses the image view of the same name from widget.radius and adds no behaviour. The one-
 * and two-argument constructors chain down with null attributes and a zero default style, so every
 * path reaches the base three-argument constructor.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded image view under the name the live and message layouts use; all drawing comes from
 * widget.radius.RadiusImageView.
 */
public class RadiusImageView extends com.xk.span.zutuan.widget.radius.RadiusImageView {

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
