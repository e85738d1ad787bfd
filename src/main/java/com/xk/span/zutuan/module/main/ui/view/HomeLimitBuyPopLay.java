/*
 * FrameLayout subclass with no behavior of its own; its three constructors only forward to
 * FrameLayout's, so it lays out children exactly as FrameLayout does.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HomeLimitBuyPopLay extends FrameLayout {

    public HomeLimitBuyPopLay(@NonNull Context context) {
        super(context);
    }

    public HomeLimitBuyPopLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLimitBuyPopLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
