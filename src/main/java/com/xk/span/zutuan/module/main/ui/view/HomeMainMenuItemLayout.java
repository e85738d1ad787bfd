/*
 * LinearLayout whose width is fixed at a fifth of the screen width, read once in each constructor,
 * so five such items span the screen.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xk.span.zutuan.utils.DensityUtil;

public class HomeMainMenuItemLayout extends LinearLayout {

    private int screenWidth;

    public HomeMainMenuItemLayout(Context context) {
        super(context);
        initScreenWidth();
    }

    public HomeMainMenuItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth();
    }

    public HomeMainMenuItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenWidth();
    }

    private void initScreenWidth() {
        screenWidth = DensityUtil.getScreenWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each menu item takes a fifth of the screen width
        int width = (int) (screenWidth * 0.2);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
