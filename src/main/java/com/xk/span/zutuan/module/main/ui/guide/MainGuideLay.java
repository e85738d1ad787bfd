/*
 * Draws a first-run guide overlay: a dim layer over the whole view with a clear hole cut over the
 * control being introduced, while the child hint views are shown one after another. Each tap on
 * the current hint advances guideStep, swaps which hint is visible and invalidates, so that onDraw
 * cuts the hole again. Step 1 cuts a pill over the search bar, step 2 a rectangle at the bottom
 * right, and step 3 leaves no hole until the last tap hides the whole layout.
 */
package com.xk.span.zutuan.module.main.ui.guide;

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

/**
 * 引导页面布局
 *
 */

public class MainGuideLay extends FrameLayout implements View.OnClickListener {

    /**
     * Picks the hole drawn by onDraw: 1 for search and 2 for service; any other value draws the
     * dim layer without a hole.
     */
    private int guideStep = 1;

    ////两个矩形框
    private RectF searchRect = new RectF();
    private RectF serviceRect = new RectF();

    /**
     * 是否有 MG 服务入口，影响搜索框的右边界
     */
    private boolean hasMGService;

    public MainGuideLay(@NonNull Context context) {
        super(context);
        // A FrameLayout skips onDraw by default, so drawing is turned on. The software layer is
        // where the DST_IN clearing in onDraw is composed.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public MainGuideLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public MainGuideLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private View searchView;
    private View serviceView;
    private View userView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The hint views can only be looked up after inflation; each listener is added only when
        // its view exists in the layout.
        searchView = findViewById(R.id.fl_guide_search);
        userView = findViewById(R.id.ll_guide_user);
        serviceView = findViewById(R.id.fl_guide_service);
        if (searchView != null) {
            searchView.setOnClickListener(this);
        }
        if (userView != null) {
            userView.setOnClickListener(this);
        }
        if (serviceView != null) {
            serviceView.setOnClickListener(this);
        }
    }

    private Paint paint;

    /**
     * 初始化画笔
     */
    private void initPaint() {
        if (paint != null) {
            return;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With DST_IN, the layer keeps destination pixels scaled by the source alpha, so drawing
        // any shape with alpha 0 clears the dim layer inside that shape.
        paint.setAlpha(0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * 计算搜索框的位置
     */
    private void computeSearchRect() {
        int marginLeft = DensityUtil.dp2px(50f);
        int marginTop = DensityUtil.dp2px(7.5f);
        // The right edge is the screen width minus 40dp, and 33dp more when an MG entry exists;
        // e.g. at 3 px/dp on a 1080px screen it is 960px, or 861px with the entry.
        int right = DensityUtil.getScreenWidth() - DensityUtil.dp2px(40f);
        if (hasMGService) {
            right -= DensityUtil.dp2px(33f);
        }
        int bottom = marginTop + DensityUtil.dp2px(30f);
        searchRect.set(marginLeft, marginTop, right, bottom);
    }

    /**
     * 计算服务入口的位置（右下角）
     */
    private void computeServiceRect() {
        int height = DensityUtil.dp2px(48f);
        int width = DensityUtil.dp2px(80f);
        // The bottom edge is this view's own height, but the left edge comes from the screen
        // width, so the 80dp by 48dp box sits at the view's bottom-right only when the view spans
        // the full screen width.
        int bottom = getHeight();
        int left = DensityUtil.getScreenWidth() - width;
        int right = left + width;
        int top = bottom - height;
        serviceRect.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dim colour and the hole are drawn into an offscreen layer, so the clearing only
        // affects this overlay and not what lies beneath it.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(0xcc000000);
        initPaint();
        switch (guideStep) {
            case 1:
                computeSearchRect();
                // Half the 30dp height as the corner radius gives a pill shape, 15dp at each end.
                float radius = (searchRect.bottom - searchRect.top) / 2;
                canvas.drawRoundRect(searchRect, radius, radius, paint);
                break;
            case 2:
                computeServiceRect();
                canvas.drawRect(serviceRect, paint);
                break;
        }
        // '恢复'
        canvas.restoreToCount(count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_guide_search:
                searchView.setVisibility(GONE);
                userView.setVisibility(VISIBLE);
                // Moves the hole from the search box to the service box; invalidate forces onDraw
                // to run with the new step.
                guideStep = 2;
                invalidate();
                break;
            case R.id.ll_guide_user:
                userView.setVisibility(GONE);
                serviceView.setVisibility(VISIBLE);
                guideStep = 3;
                invalidate();
                break;
            case R.id.fl_guide_service:
                serviceView.setVisibility(GONE);
                // The last tap hides the whole overlay, not only the hint.
                setVisibility(GONE);
                break;
        }
    }

    /**
     * The value is read each time computeSearchRect runs, so it takes effect on the next draw.
     */
    public void setHasMGService(boolean hasMGService) {
        this.hasMGService = hasMGService;
    }
}
