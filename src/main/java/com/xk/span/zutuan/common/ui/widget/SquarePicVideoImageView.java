/*
 * Square image view that can draw a play icon at its centre. Measuring comes from SquareImageView,
 * so onDraw uses the width for both axes when centring. init loads the icon once, and
 * setShowVideoTag toggles it for the next draw.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.xk.span.zutuan.R;

public class SquarePicVideoImageView extends SquareImageView {


    private boolean showVideoTag;

    private Drawable videoDraw;

    public SquarePicVideoImageView(Context context) {
        super(context);
        init();
    }

    public SquarePicVideoImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SquarePicVideoImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        videoDraw = getResources().getDrawable(R.drawable.play_p_icon);
        if (videoDraw != null) {
            videoDraw.setBounds(0, 0, videoDraw.getIntrinsicWidth(), videoDraw.getIntrinsicHeight());
        }
    }

    public void setShowVideoTag(boolean showVideoTag) {
        this.showVideoTag = showVideoTag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // The height is not read because the square measure gives it the same size as the width.
        if (width <= 0) return;

        if (showVideoTag && videoDraw != null) {
            // Width 200 with a 40x40 icon shifts the canvas by (80, 80).
            canvas.translate(width / 2 - videoDraw.getIntrinsicWidth() / 2, width / 2
                    - videoDraw.getIntrinsicHeight() / 2);
            videoDraw.draw(canvas);
        }
    }
}
