/*
 * Carries a reference to a GoodsVideoLiveLayout, so receivers work on that same view instance.
 */
package com.xk.span.zutuan.bean.event;

import com.xk.span.zutuan.module.product.ui.view.GoodsVideoLiveLayout;

public class GoodsDetailsLiveVideoEvent {

    public GoodsVideoLiveLayout view;

    public GoodsDetailsLiveVideoEvent(GoodsVideoLiveLayout view) {
        this.view = view;
    }
}
