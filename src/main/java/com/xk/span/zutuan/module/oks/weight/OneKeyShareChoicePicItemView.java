/*
 * Square image view that draws a play icon at its center when the video tag is turned on.
 */
package com.xk.span.zutuan.module.oks.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.widget.SquareImageView;

public class OneKeyShareChoicePicItemView extends SquareImageView {
    private boolean showVideoTag;
    private Drawable videoDraw;

    public OneKeyShareChoicePicItemView(Context context) {
        super(context);
        init();
    }

    public OneKeyShareChoicePicItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OneKeyShareChoicePicItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The bounds are fixed once to the icon's intrinsic size, which onDraw relies on when
        // centering.
        videoDraw = getResources().getDrawable(R.drawable.icon_play);
        if (videoDraw != null) {
            videoDraw.setBounds(0, 0, videoDraw.getIntrinsicWidth(), videoDraw.getIntrinsicHeight());
        }
    }

    /**
     * Only stores the flag; the icon appears or disappears on the next draw.
     */
    public void setShowVideoTag(boolean showVideoTag) {
        this.showVideoTag = showVideoTag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        if (w <= 0) return;

        if (showVideoTag && videoDraw != null) {
            // Uses the width for both offsets because the view is square. For example, w=200 with
            // a 48x48 icon translates by (76, 76).
            canvas.translate(w / 2 - videoDraw.getIntrinsicWidth() / 2, w / 2 - videoDraw.getIntrinsicHeight() / 2);
            videoDraw.draw(canvas);
        }
    }
}
