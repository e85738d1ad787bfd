/*
 * Pins an animated dialog to the bottom of the window and makes it as wide as the display; height
 * keeps the parent's default of 0, which fills.
 */
package com.xk.span.zutuan.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.xk.span.zutuan.utils.DensityUtil;

/**
 * 文件描述：设计到动画的 位于屏幕底部的dialog
 */
public abstract class BaseBottomAnimDialog extends BaseAnimDialog {
    public BaseBottomAnimDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Gravity is set on the window attributes before super.onCreate sizes and sets the content
        // view.
        Window win = getWindow();
        if (null != win) {
            WindowManager.LayoutParams wlp = win.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.getDisplayWidthPixels();
    }

}
