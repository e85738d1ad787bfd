/*
 * Draws a translucent black overlay with a clear full-width band 60dp tall at a supplied vertical
 * offset, and places a guide image just below that band. setProxyApplyOffset stores the position,
 * corrected for the status bar, and requests a redraw. onDraw sizes the band each time and
 * positions the guide only on the first pass. A tap anywhere hides the overlay.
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

public class UserProxyApplyGuideLay extends FrameLayout {
    /**
     * The -1 start value keeps onDraw from painting until a positive corrected offset is set.
     */
    private int offset = -1;

    private View guideView;
    private Paint maskPaint;
    private RectF maskRect = new RectF();
    private boolean guideShown;

    public UserProxyApplyGuideLay(@NonNull Context context) {
        super(context);
        // onDraw only runs for this FrameLayout because drawing is re-enabled; every constructor
        // also selects a software layer.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public UserProxyApplyGuideLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public UserProxyApplyGuideLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        guideView = findViewById(R.id.iv_guide_proxy_apply);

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
        // Alpha 0 with DST_IN erases the destination under the rect, punching the hole.
        maskPaint.setAlpha(0);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (offset <= 0) {
            return;
        }
        initPaint();
        updateGuideLayout();

        // The mask and the hole are drawn in a saved layer so the clear affects only this overlay
        // before it is composited back.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(0xCC000000);
        canvas.drawRect(maskRect, maskPaint);
        canvas.restoreToCount(saveCount);
    }

    public void setProxyApplyOffset(int applyOffset) {
        this.offset = applyOffset;
        // Subtracting the status bar maps the screen-space offset into this layout; for example,
        // 800 with a 72 px bar becomes 728.
        this.offset -= DensityUtil.getStatusBarHeight();
        postInvalidate();

    }

    private void updateGuideLayout() {
        int applyHeight = DensityUtil.dp2px(60.0F);
        int top = offset;
        int width = DensityUtil.getScreenWidth();
        // Despite its name, height is the band's bottom edge. At 3x density, 60dp is 180 px, so an
        // offset of 728 yields a bottom of 908.
        int height = offset + applyHeight;
        maskRect.set(0, top, width, height);

        if (guideView == null) {
            return;
        }
        // The guide is positioned once; guideShown keeps later draws from moving it.
        if (!guideShown) {
            guideView.setVisibility(VISIBLE);
            LayoutParams layoutParams = (LayoutParams) guideView.getLayoutParams();
            // The guide's top margin equals the band's bottom edge, 908 in the example above, so
            // the image starts where the clear band ends.
            int topMargin = height;
            layoutParams.topMargin = topMargin;
            guideView.setLayoutParams(layoutParams);
            guideShown = true;
        }
    }

}
