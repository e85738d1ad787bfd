/* Stand-in for the GuideView library's Guide (kept in the project as com.example.guide), which is
 * not served: a mask over the whole window with a rounded hole around the target view and the
 * components placed around it. A tap on the mask (outside the components' own buttons) dismisses
 * it. The target is located in window coordinates when setShouldCheckLocInWindow(true), otherwise
 * on screen. */
package com.example.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Guide {
    private final GuideBuilder builder;
    private boolean shouldCheckLocInWindow;
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void setShouldCheckLocInWindow(boolean shouldCheckLocInWindow) {
        this.shouldCheckLocInWindow = shouldCheckLocInWindow;
    }

    public void show(Activity activity) {
        if (maskView != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onVisibilityChangedListener != null) {
            builder.onVisibilityChangedListener.onShown();
        }
    }

    public void dismiss() {
        MaskView view = maskView;
        maskView = null;
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (builder.onVisibilityChangedListener != null) {
            builder.onVisibilityChangedListener.onDismiss();
        }
    }

    private class MaskView extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final List<View> componentViews = new ArrayList<>();

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setOnClickListener(v -> dismiss());
            LayoutInflater inflater = LayoutInflater.from(context);
            for (Component component : builder.components) {
                View view = component.getView(inflater);
                componentViews.add(view);
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    place();
                }
            });
        }

        private int dp(float value) {
            return Math.round(value * getResources().getDisplayMetrics().density);
        }

        private void place() {
            View target = builder.targetView;
            if (target != null) {
                int[] loc = new int[2], self = new int[2];
                if (shouldCheckLocInWindow) {
                    target.getLocationInWindow(loc);
                    getLocationInWindow(self);
                } else {
                    target.getLocationOnScreen(loc);
                    getLocationOnScreen(self);
                }
                int pad = dp(builder.padding);
                hole.set(loc[0] - self[0] - pad, loc[1] - self[1] - pad,
                        loc[0] - self[0] + target.getWidth() + pad, loc[1] - self[1] + target.getHeight() + pad);
            }
            for (int i = 0; i < componentViews.size(); i++) {
                Component component = builder.components.get(i);
                View view = componentViews.get(i);
                int w = view.getWidth(), h = view.getHeight();
                float x, y;
                switch (component.getAnchor()) {
                    case 1: x = hole.left - w; y = align(component, hole.top, hole.bottom, h); break;
                    case 3: x = hole.right; y = align(component, hole.top, hole.bottom, h); break;
                    case 4: y = hole.bottom; x = align(component, hole.left, hole.right, w); break;
                    case 5: x = align(component, hole.left, hole.right, w); y = align(component, hole.top, hole.bottom, h); break;
                    default: y = hole.top - h; x = align(component, hole.left, hole.right, w); break;
                }
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                lp.leftMargin = Math.round(x) + dp(component.getXOffset());
                lp.topMargin = Math.round(y) + dp(component.getYOffset());
                view.setLayoutParams(lp);
            }
            invalidate();
        }

        private float align(Component component, float start, float end, int size) {
            switch (component.getFitPosition()) {
                case 32: return start;
                case 48: return end - size;
                default: return (start + end - size) / 2;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(builder.alpha << 24);
            float corner = dp(builder.corner);
            if (!hole.isEmpty()) {
                canvas.drawRoundRect(hole, corner, corner, clearPaint);
            }
        }
    }
}
