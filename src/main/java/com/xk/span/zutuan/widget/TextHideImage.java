/*
 * An image toggle that flips between a shown and a hidden icon on every click, with isShow
 * tracking which icon is displayed. It starts in the hidden state.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.xk.span.zutuan.R;

public class TextHideImage extends AppCompatImageView {

    private boolean isShow = false;

    public TextHideImage(Context context) {
        this(context, null);
    }

    public TextHideImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.mipmap.pass_hide);
    }

    public boolean getState() {
        return isShow;
    }


    /**
     * Updates isShow and the icon together, so getState matches what is shown.
     */
    public void setShow(boolean isShowFlag) {
        isShow = isShowFlag;
        setImageResource(isShowFlag ? R.mipmap.pass_show : R.mipmap.pass_hide);
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so click listeners that call getState see the
        // new value.
        isShow = !isShow;
        setImageResource(isShow ? R.mipmap.pass_show : R.mipmap.pass_hide);
        return super.performClick();
    }
}
