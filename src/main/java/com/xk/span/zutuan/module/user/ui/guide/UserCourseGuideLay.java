/*
 * Dims the whole screen with a translucent black overlay, cuts a clear horizontal band 48dp tall
 * at a given vertical offset, and places a guide view relative to that band. setCourseOffset
 * supplies the position and triggers a redraw. onDraw then sizes the band and, on the first draw
 * only, positions the guide. Tapping anywhere on the layout hides it.
 */
package com.xk.span.zutuan.module.user.ui.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DensityUtil;

public class UserCourseGuideLay extends FrameLayout {
    /**
     * Starts at -1 so onDraw draws nothing until a positive offset, after the status-bar
     * correction, arrives.
     */
    private int courseOffset = -1;

    private View guideView;
    private Paint maskPaint;
    private RectF maskRect = new RectF();

    private boolean guideShown;

    public UserCourseGuideLay(@NonNull Context context) {
        super(context);
        // FrameLayout skips onDraw by default, so drawing is re-enabled; each constructor also
        // switches to a software layer for the masked drawing.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public UserCourseGuideLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public UserCourseGuideLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        guideView = findViewById(R.id.ll_guide_course);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    private void initPaint() {
        if (maskPaint != null) {
            return;
        }
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A DST_IN source with alpha 0 clears the destination wherever it draws, which is what
        // turns the filled rect into a transparent hole.
        maskPaint.setAlpha(0);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (courseOffset <= 0) {
            return;
        }
        initPaint();
        updateGuideLayout();

        // The offscreen layer confines the clear to the overlay's own pixels; restoring composites
        // the dimmed layer with its hole onto the screen.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(0xCC000000);
        canvas.drawRect(maskRect, maskPaint);
        canvas.restoreToCount(saveCount);
    }

    public void setCourseOffset(int offset) {
        this.courseOffset = offset;
        // The offset arrives in screen coordinates, and subtracting the status bar converts it to
        // this layout's coordinates. For example, 600 minus a 72 px bar gives 528.
        this.courseOffset -= DensityUtil.getStatusBarHeight();
        postInvalidate();
    }

    private void updateGuideLayout() {
        int courseHeight = DensityUtil.dp2px(48.0F);
        int top = courseOffset;
        int width = DensityUtil.getScreenWidth();
        // The band spans the full screen width. At 3x density, 48dp is 144 px, so an offset of 528
        // gives a band from 528 to 672.
        int height = courseOffset + courseHeight;
        maskRect.set(0, top, width, height);

        if (guideView == null) {
            return;
        }

        // The guide's margin is set only once, so later offset changes move the band but leave the
        // guide where it was first placed.
        if (!guideShown) {
            guideView.setVisibility(VISIBLE);
            LayoutParams layoutParams = (LayoutParams) guideView.getLayoutParams();
            // The bottom margin is the distance from this layout's bottom to the band's top. With
            // a bottom of 1920 and an offset of 528, it is 1392.
            int bottomMargin = getBottom() - courseOffset;
            layoutParams.bottomMargin = bottomMargin;
            guideView.setLayoutParams(layoutParams);
            guideShown = true;
        }
    }

}
