/* Stand-in for RGuideView's RHighLightViewParams, which is not served: one highlighted view (given
 * as a view or as an id in the page's activity), the decor layout shown with it, the cut-out's
 * shape, corner radius (dp) and dashed border, and its callbacks. */
package com.renj.guide.highlight;

import android.view.View;

import com.renj.guide.highlight.callback.OnDecorScrollListener;
import com.renj.guide.highlight.callback.OnHLDecorInflateListener;
import com.renj.guide.highlight.callback.OnHLDecorPositionCallback;
import com.renj.guide.highlight.callback.OnHLViewClickListener;
import com.renj.guide.highlight.type.HighLightShape;

public class RHighLightViewParams {
    View highView;
    int highViewId;
    int decorLayoutId;
    HighLightShape shape = HighLightShape.RECTANGULAR;
    int radius;
    boolean borderShow = true;
    OnHLDecorInflateListener onHLDecorInflateListener;
    OnHLDecorPositionCallback onHLDecorPositionCallback;
    OnHLViewClickListener onHLViewClickListener;
    OnDecorScrollListener onDecorScrollListener;

    public static RHighLightViewParams create() {
        return new RHighLightViewParams();
    }

    public RHighLightViewParams setHighView(View highView) {
        this.highView = highView;
        return this;
    }

    public RHighLightViewParams setHighView(int highViewId) {
        this.highViewId = highViewId;
        return this;
    }

    public RHighLightViewParams setDecorLayoutId(int decorLayoutId) {
        this.decorLayoutId = decorLayoutId;
        return this;
    }

    public RHighLightViewParams setHighLightShape(HighLightShape shape) {
        this.shape = shape;
        return this;
    }

    public RHighLightViewParams setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public RHighLightViewParams setBorderShow(boolean borderShow) {
        this.borderShow = borderShow;
        return this;
    }

    public RHighLightViewParams setOnHLDecorInflateListener(OnHLDecorInflateListener listener) {
        this.onHLDecorInflateListener = listener;
        return this;
    }

    public RHighLightViewParams setOnHLDecorPositionCallback(OnHLDecorPositionCallback callback) {
        this.onHLDecorPositionCallback = callback;
        return this;
    }

    public RHighLightViewParams setOnHLViewClickListener(OnHLViewClickListener listener) {
        this.onHLViewClickListener = listener;
        return this;
    }

    public RHighLightViewParams setOnDecorScrollListener(OnDecorScrollListener listener) {
        this.onDecorScrollListener = listener;
        return this;
    }
}
