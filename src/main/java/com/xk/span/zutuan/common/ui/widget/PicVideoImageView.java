/*
 * Ratio-sized image view (it measures through RatioImageView) that can paint a play icon centred
 * over the image. init loads and bounds the drawable once, setShow toggles it, and onDraw draws it
 * after the image so it sits on top.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.xk.span.zutuan.R;

public class PicVideoImageView extends RatioImageView {

    private boolean isShow = false;

    private Drawable videoDraw;

    public PicVideoImageView(Context context) {
        super(context);
        init();
    }

    public PicVideoImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicVideoImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Does not invalidate by itself; the icon appears or disappears on the next draw pass.
     */
    public void setShow(boolean show) {
        this.isShow = show;
    }

    private void init() {
        videoDraw = ContextCompat.getDrawable(getContext(), R.mipmap.live_play_pause);
        if (videoDraw != null) {
            videoDraw.setBounds(0, 0, videoDraw.getIntrinsicWidth(), videoDraw.getIntrinsicHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) return;

        // Shifting the canvas puts the icon's zero-based bounds in the centre: a 300x200 view with
        // a 48x48 icon shifts by (126, 76).
        if (isShow && videoDraw != null) {
            canvas.translate(width / 2 - videoDraw.getIntrinsicWidth() / 2, height / 2 - videoDraw.getIntrinsicHeight() / 2);
            videoDraw.draw(canvas);
        }


    }
}
