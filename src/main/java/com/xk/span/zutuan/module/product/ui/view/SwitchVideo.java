/*
 * Extends StandardGSYVideoPlayer with no overrides, and its two constructors only pass the context
 * and attributes on. Playback, controls and window switching all behave as in the library's
 * standard player.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Video player of the goods-details live items (item_goods_details_live); set up by
 * {@link com.xk.span.zutuan.utils.SwitchUtil} and handed to GSYVideoHelper for the small window.
 */
public class SwitchVideo extends StandardGSYVideoPlayer {

    public SwitchVideo(Context context) {
        super(context);
    }

    public SwitchVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
