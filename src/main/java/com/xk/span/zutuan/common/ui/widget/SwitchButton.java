/*
 * Adds no state or behaviour of its own; checked state, drawing and listeners all come from
 * SwitchCompat.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * On/off switch of the settings screens; checked state and OnCheckedChangeListener come from
 * SwitchCompat.
 */
public class SwitchButton extends SwitchCompat {

    /**
     * The three constructors pass straight through, so the widget works when built in code or
     * inflated from XML, with or without a style attribute.
     */
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
