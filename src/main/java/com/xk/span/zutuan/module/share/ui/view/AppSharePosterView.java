/*
 * Shows one poster image inside a frame and reports the frame's stored list position to a listener
 * on tap. The owner calls findViews after the layout is inflated, then setData and
 * setSelectListener, then loadPosterImage. The whole frame is the click target, not only the
 * image.
 */
package com.xk.span.zutuan.module.share.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * 推广海报列表的一项：显示画好的海报图，点击时报告自己的位置
 */
public class AppSharePosterView extends FrameLayout implements View.OnClickListener {

    public interface OnPosterListener {
        void onClickPoster(int position);
    }

    private ImageView mPosterIv;
    private int mPosition;
    private OnPosterListener mListener;

    public AppSharePosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before loadPosterImage, because mPosterIv stays null until this lookup.
     */
    public void findViews() {
        mPosterIv = findViewById(R.id.iv_poster);
        setOnClickListener(this);
    }

    public void setData(int position) {
        mPosition = position;
    }

    public void setSelectListener(OnPosterListener listener) {
        mListener = listener;
    }

    /**
     * path: the painted poster file
     */
    public void loadPosterImage(String path) {
        ImageLoaderUtils.loadImageFormFile(getContext(), path, mPosterIv);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Reports 0 if setData was never called.
            mListener.onClickPoster(mPosition);
        }
    }
}
