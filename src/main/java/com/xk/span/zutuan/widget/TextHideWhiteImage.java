/*
 * An image toggle using white eye icons that flips between shown and hidden on every click, with
 * isShow tracking the icon on screen. Unlike TextHideImage, it starts in the shown state.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.xk.span.zutuan.R;

public class TextHideWhiteImage extends AppCompatImageView {

    private boolean isShow = true;

    public TextHideWhiteImage(Context context) {
        this(context, null);
    }

    public TextHideWhiteImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.mipmap.show_watch_white);
    }

    public boolean getState() {
        return isShow;
    }


    /**
     * Updates the icon and isShow, so the next click toggles from the given state.
     */
    public void setShow(boolean isShowFlag) {
        isShow = isShowFlag;
        setImageResource(isShowFlag ? R.mipmap.show_watch_white : R.mipmap.hide_watch_white);
    }

    @Override
    public boolean performClick() {
        // The state and icon change before super.performClick, so listeners already see the new
        // state from getState.
        isShow = !isShow;
        setImageResource(isShow ? R.mipmap.show_watch_white : R.mipmap.hide_watch_white);
        invalidate();
        return super.performClick();
    }
}
