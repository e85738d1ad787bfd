/* Stand-in for RGuideView's HighLightViewHelp, which is not served: holds one page and its
 * highlighted views, shows them as a HighLightView mask over the activity's content (after the
 * optional delay) and removes it again. */
package com.renj.guide.highlight;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.renj.guide.highlight.callback.OnHLViewRemoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HighLightViewHelp {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showRunnable = this::show;
    private RHighLightPageParams pageParams;
    private List<RHighLightViewParams> viewParams = new ArrayList<>();
    private int delay;
    private HighLightView highLightView;
    private OnHLViewRemoveListener onHLViewRemoveListener;

    public HighLightViewHelp addHighLightView(RHighLightPageParams pageParams, RHighLightViewParams viewParams) {
        return addHighLightView(pageParams, Collections.singletonList(viewParams), 0);
    }

    public HighLightViewHelp addHighLightView(RHighLightPageParams pageParams, List<RHighLightViewParams> viewParams) {
        return addHighLightView(pageParams, viewParams, 0);
    }

    /** delay: milliseconds between showHighLightView() and the mask appearing. */
    public HighLightViewHelp addHighLightView(RHighLightPageParams pageParams, List<RHighLightViewParams> viewParams, int delay) {
        this.pageParams = pageParams;
        this.viewParams = new ArrayList<>(viewParams);
        this.delay = delay;
        return this;
    }

    public void setOnHLViewRemoveListener(OnHLViewRemoveListener listener) {
        onHLViewRemoveListener = listener;
    }

    public void showHighLightView() {
        handler.removeCallbacks(showRunnable);
        handler.postDelayed(showRunnable, delay);
    }

    private void show() {
        if (pageParams == null || pageParams.activity == null || pageParams.activity.isFinishing() || viewParams.isEmpty()) {
            return;
        }
        ViewGroup content = pageParams.activity.findViewById(android.R.id.content);
        if (content == null || highLightView != null) {
            return;
        }
        highLightView = new HighLightView(pageParams.activity, this, pageParams, viewParams);
        content.addView(highLightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeHighLightView() {
        handler.removeCallbacks(showRunnable);
        HighLightView view = highLightView;
        highLightView = null;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            if (onHLViewRemoveListener != null) {
                onHLViewRemoveListener.onRemove(false, view);
            }
        }
    }

    void onStepRemoved(HighLightView view) {
        if (onHLViewRemoveListener != null) {
            onHLViewRemoveListener.onRemove(true, view);
        }
    }
}
