/*
 * Sizes an image view so that a picture of known pixel size fits inside a box built from the
 * parent's width (or height) and a maximum width/height ratio, while keeping the picture's own
 * proportions. It can also paint a play icon at the centre. setMaxRatio stores the ratio and the
 * picture size and requests a layout. onMeasure then turns them into exact width and height specs
 * before running the normal ImageView measure. Until setMaxRatio succeeds with positive values,
 * measuring behaves like a plain image view.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.xk.span.zutuan.R;

/**
 * 限制了最大比例的ImageView,当设置过最大比例时生效
 */
public class MaxRatioImageView extends AppCompatImageView {
    /**
     * Maximum width/height ratio; 0 means not set, which makes onMeasure fall back to default
     * measuring.
     */
    private float mMaxRatio = 0;
    /**
     * Source picture size in pixels, stored together with mMaxRatio by setMaxRatio; both must be
     * positive for the ratio logic to run.
     */
    private int picWidth = 0;
    private int picHeight = 0;
    /**
     * Play icon, bounded at its intrinsic size from the origin so onDraw can place it with a
     * single translate.
     */
    private Drawable videoDraw;
    private boolean showVideoTag = false;
    private Bitmap bgBitmap;
    private Bitmap bgSrc;
    private Paint srcPaint;
    private PorterDuffXfermode mPorterDuffXfermode;
    private int width;
    private int height;
    private RectF bgRectF;
    private float radius;


    public MaxRatioImageView(Context context) {
        super(context);
        init();
    }

    public MaxRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Read in onDraw; this setter does not call invalidate, so the change shows on the next draw.
     */
    public void setShowVideoTag(boolean showVideoTag) {

        this.showVideoTag = showVideoTag;
    }


    public void init() {
        // The icon is loaded once per instance; if it comes back null, onDraw skips the icon.
        videoDraw = ContextCompat.getDrawable(getContext(), R.mipmap.live_play_pause);
        if (videoDraw != null) {
            videoDraw.setBounds(0, 0, videoDraw.getIntrinsicWidth(), videoDraw.getIntrinsicHeight());
        }
        srcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The box comes from the spec sizes whatever their mode, and a positive width wins: width
        // 300 with ratio 1.5 gives a 300x200 box. Only when the width size is 0 is the height
        // used, so height 200 also gives 300x200.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int targetWidth = 0, targetHeight = 0;
        if (width > 0) {
            targetWidth = width;
            targetHeight = (int) (width / mMaxRatio);
        } else if (height > 0) {
            targetHeight = height;
            targetWidth = (int) (height * mMaxRatio);
        }

        // With both sizes 0, or a ratio so extreme that the cast yields 0, there is no usable box,
        // so the view measures normally.
        if (targetWidth <= 0 || targetHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (picWidth <= 0 || picHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        //图片尺寸大，缩放
        if (picWidth > targetWidth) {
            if (picHeight > targetHeight) {
                float targetRatio = 1f * picWidth / picHeight;
                if (targetRatio >= mMaxRatio) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (targetWidth / targetRatio), MeasureSpec.EXACTLY);
                } else {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (targetHeight * targetRatio), MeasureSpec.EXACTLY);
                }
            } else {
                // Only too wide: scale to the box width, so 600x150 becomes 300x75.
                float targetRatio = 1f * picWidth / picHeight;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (targetWidth / targetRatio), MeasureSpec.EXACTLY);
            }
        } else {
            // Only too tall: scale to the box height, so 200x400 becomes 100x200.
            if (picHeight > targetHeight) {
                float targetRatio = 1f * picWidth / picHeight;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (targetHeight * targetRatio), MeasureSpec.EXACTLY);
            } else {
                // The picture fits, so it is shown at its own pixel size and never enlarged;
                // 100x80 stays 100x80.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(picWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(picHeight, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) return;

        // The canvas origin is moved to where the icon's top-left corner belongs; integer division
        // can leave it up to a pixel off centre for odd sizes.
        if (showVideoTag && videoDraw != null) {
            canvas.translate(width / 2 - videoDraw.getIntrinsicWidth() / 2, height / 2
                    - videoDraw.getIntrinsicHeight() / 2);
            videoDraw.draw(canvas);
        }

    }

    private void drawBg(Canvas canvas) {

        if (bgBitmap == null) {
            bgBitmap = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas bgCanvas = new Canvas(bgBitmap);
        if (bgSrc == null) {
            bgSrc = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_chat_bg);
        }
        srcPaint.setXfermode(mPorterDuffXfermode);

        canvas.drawBitmap(bgBitmap, 0, 0, null);
    }

    /**
     * If any argument is not positive the whole call is ignored and the earlier values stay in
     * force; otherwise all three are stored together and a new layout is requested.
     */
    public void setMaxRatio(float maxRatio, int picWidth, int picHeight) {
        if (maxRatio <= 0 || picWidth <= 0 || picHeight <= 0) return;
        this.mMaxRatio = maxRatio;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        requestLayout();
    }

}
