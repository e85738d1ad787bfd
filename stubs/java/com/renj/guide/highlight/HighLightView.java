/* Stand-in for RGuideView's HighLightView, which is not served: the mask laid over the activity's
 * content. It darkens the page except for the highlighted rects, places each decor view at the
 * margins its position callback sets, and takes every touch: a tap on a highlighted rect goes to
 * its click listener, another tap (auto-advancing pages) shows the next view or ends the guide, a
 * drag goes to the decor scroll listeners. */
package com.renj.guide.highlight;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HighLightView extends FrameLayout {
    private final Activity activity;
    private final HighLightViewHelp helper;
    private final RHighLightPageParams pageParams;
    private final List<RHighLightViewParams> allParams;
    private final List<RHighLightViewParams> shown = new ArrayList<>();
    private final List<View> decorViews = new ArrayList<>();
    private final List<RectF> rects = new ArrayList<>();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;
    private float downX, downY;

    HighLightView(Activity activity, HighLightViewHelp helper, RHighLightPageParams pageParams, List<RHighLightViewParams> params) {
        super(activity);
        this.activity = activity;
        this.helper = helper;
        this.pageParams = pageParams;
        this.allParams = params;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(3)}, 0));
        showStep();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void showStep() {
        removeAllViews();
        shown.clear();
        decorViews.clear();
        rects.clear();
        if (pageParams.autoRemoveAndShowNextView) {
            shown.add(allParams.get(step));
        } else {
            shown.addAll(allParams);
        }
        for (RHighLightViewParams params : shown) {
            View decor = null;
            if (params.decorLayoutId != 0) {
                decor = LayoutInflater.from(activity).inflate(params.decorLayoutId, this, false);
                addView(decor);
                if (params.onHLDecorInflateListener != null) {
                    params.onHLDecorInflateListener.onInflateFinish(decor);
                }
            }
            decorViews.add(decor);
            rects.add(new RectF());
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                placeDecors();
            }
        });
    }

    private View highViewOf(RHighLightViewParams params) {
        return params.highView != null ? params.highView : params.highViewId != 0 ? activity.findViewById(params.highViewId) : null;
    }

    private void placeDecors() {
        int[] self = new int[2], target = new int[2];
        getLocationOnScreen(self);
        for (int i = 0; i < shown.size(); i++) {
            RHighLightViewParams params = shown.get(i);
            View high = highViewOf(params);
            RectF rect = rects.get(i);
            if (high != null) {
                high.getLocationOnScreen(target);
                rect.set(target[0] - self[0], target[1] - self[1],
                        target[0] - self[0] + high.getWidth(), target[1] - self[1] + high.getHeight());
            }
            View decor = decorViews.get(i);
            HighLightMarginInfo margin = new HighLightMarginInfo();
            if (params.onHLDecorPositionCallback != null) {
                RectF decorRect = decor == null ? new RectF() : new RectF(0, 0, decor.getWidth(), decor.getHeight());
                params.onHLDecorPositionCallback.onPosition(decorRect, new RectF(0, 0, getWidth(), getHeight()), rect, margin);
            }
            if (decor != null) {
                LayoutParams lp = (LayoutParams) decor.getLayoutParams();
                lp.leftMargin = px(margin.leftMargin);
                lp.topMargin = px(margin.topMargin);
                lp.rightMargin = px(margin.rightMargin);
                lp.bottomMargin = px(margin.bottomMargin);
                decor.setLayoutParams(lp);
            }
        }
        invalidate();
    }

    private static int px(Float value) {
        return value == null ? 0 : Math.round(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(pageParams.backgroundColor);
        for (int i = 0; i < shown.size(); i++) {
            RectF rect = rects.get(i);
            if (rect.isEmpty()) {
                continue;
            }
            float radius = dp(shown.get(i).radius);
            canvas.drawRoundRect(rect, radius, radius, clearPaint);
            if (shown.get(i).borderShow) {
                canvas.drawRoundRect(rect, radius, radius, borderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int dx = (int) (event.getX() - downX), dy = (int) (event.getY() - downY);
            if (Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                onDrag(Math.abs(dx) > Math.abs(dy) ? dx : 0, Math.abs(dx) > Math.abs(dy) ? 0 : dy);
            } else {
                onTap(event.getX(), event.getY());
            }
        }
        return true;
    }

    private void onDrag(int scrollX, int scrollY) {
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).onDecorScrollListener != null) {
                shown.get(i).onDecorScrollListener.onScroll(decorViews.get(i), scrollX, scrollY);
            }
        }
    }

    private void onTap(float x, float y) {
        for (int i = 0; i < shown.size(); i++) {
            RHighLightViewParams params = shown.get(i);
            if (params.onHLViewClickListener != null && rects.get(i).contains(x, y)) {
                params.onHLViewClickListener.onClick(highViewOf(params), allParams.indexOf(params));
                return;
            }
        }
        if (pageParams.autoRemoveAndShowNextView) {
            if (++step < allParams.size()) {
                helper.onStepRemoved(this);
                showStep();
            } else {
                helper.removeHighLightView();
            }
        }
    }
}
