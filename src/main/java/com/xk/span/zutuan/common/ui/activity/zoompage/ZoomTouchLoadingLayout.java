/*
 * Frame that pairs a zoomable image with a loading spinner and a download button, for one page of
 * the image pager. After inflation it finds its child views and wires the button to save the
 * image. It registers itself as the image's load callback, so the spinner shows while loading and
 * hides on success or failure.
 */
package com.xk.span.zutuan.common.ui.activity.zoompage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.widget.MaterialProgressBar;

/**
 * 图片下载 + 加载器
 */

public class ZoomTouchLoadingLayout extends FrameLayout implements ZoomTouchImage.LoadCallback {

    private MaterialProgressBar progressBar;
    private ZoomTouchImage touchImage;

    public ZoomTouchLoadingLayout(Context context) {
        super(context);
    }

    public ZoomTouchLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children exist only once inflation has finished, so these lookups cannot run in the
        // constructors.
        touchImage = (ZoomTouchImage) findViewById(R.id.touch_iv);
        progressBar = (MaterialProgressBar) findViewById(R.id.loading_pb);
        findViewById(R.id.down_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchImage.save();
            }
        });
    }

    public void loadImage(String url){
        // A layout built without inflation has no image child, and the URL is then ignored.
        if (this.touchImage != null){
            this.touchImage.load(url, this);
        }
    }

    @Override
    public void onLoadSuccess() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onLoadFailed() {
        // Failure also hides the spinner, and no message is shown.
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onLoadStarted() {
        progressBar.setVisibility(VISIBLE);
    }
}
