/*
 * Stacks two image views in a FrameLayout: a full-width picture and, over it, a centred play icon
 * that stays GONE until showTag(true). loadImage hands the URL and the picture view to
 * ImageLoaderUtils, so the picture and the tag are set independently.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * Material picture shown whole across the view's width (its height follows the picture), with a
 * play tag in the middle for video material.
 */
public class MaxImageView extends FrameLayout {
    private final ImageView mImageView;
    private final ImageView mTagView;

    public MaxImageView(Context context) {
        this(context, null);
    }

    public MaxImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageView = new ImageView(context);
        // adjustViewBounds with a WRAP_CONTENT height sizes the view to the picture's aspect
        // ratio. For example, a 1000 x 500 picture in a 360 px wide view gives a height of about
        // 180 px.
        mImageView.setAdjustViewBounds(true);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTagView = new ImageView(context);
        mTagView.setImageResource(R.drawable.icon_play);
        mTagView.setVisibility(GONE);
        // Added second, so it is drawn on top of the picture.
        addView(mTagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void loadImage(String url) {
        ImageLoaderUtils.loadImage(getContext(), url, mImageView);
    }

    /**
     * 显示视频标识
     */
    public void showTag(boolean show) {
        mTagView.setVisibility(show ? VISIBLE : GONE);
    }
}
