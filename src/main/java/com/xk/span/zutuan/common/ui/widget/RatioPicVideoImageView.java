/*
 * Ratio-sized image view that, after the image is painted, can lay a translucent dark layer over
 * it, clip that layer to rounded corners, and draw a play icon centred on top. The setters set
 * flags that onDraw reads, and none of them invalidates, so changes show on the next draw.
 * setNewShowVideoTag swaps in a different icon and turns the dark layer off for good, since
 * nothing turns it back on.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.xk.span.zutuan.R;

public class RatioPicVideoImageView extends RatioImageView {

    private boolean showVideoTag;
    private Drawable videoDraw;
    /**
     * Default true: the dark layer and any rounded clip are applied unless this is turned off.
     */
    private boolean showGrey = true;
    /**
     * The rounded clip is applied only when showGrey is also true.
     */
    private boolean showRaidus = false;
    /**
     * Cleared only by setNewShowVideoTag.
     */
    private boolean isBgColor = true;
    private int radius;

    public RatioPicVideoImageView(Context context) {
        super(context);
        init();
    }

    public RatioPicVideoImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RatioPicVideoImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Default icon; setNewShowVideoTag may replace it later.
        videoDraw = getResources().getDrawable(R.drawable.play);
        if (videoDraw != null) {
            videoDraw.setBounds(0, 0, videoDraw.getIntrinsicWidth(), videoDraw.getIntrinsicHeight());
        }
    }

    public void setShowVideoTag(boolean show) {
        this.showVideoTag = show;
    }

    public void setNewShowVideoTag(boolean show) {
        videoDraw = ContextCompat.getDrawable(getContext(), R.mipmap.live_play_pause);
        isBgColor = false;
        if (videoDraw != null) {
            videoDraw.setBounds(0, 0, videoDraw.getIntrinsicWidth(), videoDraw.getIntrinsicHeight());
        }
        this.showVideoTag = show;
    }

    /**
     * radius is in pixels and serves both as the corner size and as the smallest view size at
     * which clipping happens.
     */
    public void setShowRaidus(boolean out, int radius) {
        this.showRaidus = out;
        this.radius = radius;
    }

    public void setShowGrey(boolean b) {
        this.showGrey = b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (showGrey) {
            // The path runs clockwise round the view, and each corner is a quadratic curve whose
            // control point is the view's corner. The clip limits only what is drawn after it: the
            // dark layer and the icon, not the image already drawn by super.onDraw. It is skipped
            // when the view is smaller than the radius.
            if (showRaidus && width >= radius && height > radius) {
                Path path = new Path();
                path.moveTo(radius, 0);
                path.lineTo(width - radius, 0);
                path.quadTo(width, 0, width, radius);
                path.lineTo(width, height - radius);
                path.quadTo(width, height, width - radius, height);
                path.lineTo(radius, height);
                path.quadTo(0, height, 0, height - radius);
                path.lineTo(0, radius);
                path.quadTo(0, 0, radius, 0);
                canvas.clipPath(path);
            }
            if (isBgColor) {
                // #60000000 is black with partial alpha, which darkens the image beneath.
                canvas.drawColor(Color.parseColor("#60000000"));
            }
        }
        if (width <= 0 || height <= 0) return;

        // The icon is centred by translating the canvas: a 300x200 view with a 48x48 icon shifts
        // by (126, 76). The rounded clip set above still applies to it.
        if (showVideoTag && videoDraw != null) {
            canvas.translate(width / 2 - videoDraw.getIntrinsicWidth() / 2, height / 2 - videoDraw.getIntrinsicHeight() / 2);
            videoDraw.draw(canvas);
        }


    }
}
