/*
 * Dialog base whose theme is chosen by the caller or defaults to an animation style. onCreate asks
 * the subclass for width and height and attaches a FrameLayout of that size as the content. It
 * then has the subclass inflate its view into that frame.
 */
package com.xk.span.zutuan.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;

/**
 * 文件描述：设计到动画的dialog，子view的具体内容和dialog的宽高由子类控制
 */
public abstract class BaseAnimDialog extends BaseDialog {
    protected FrameLayout mContentView;

    public BaseAnimDialog(@NonNull Context context) {
        super(context, R.style.base_anim_dialog);
        // Created in the constructor so the frame exists before onCreate attaches it.
        mContentView = new FrameLayout(context);
    }

    public BaseAnimDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        mContentView = new FrameLayout(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int width = getDialogWidth();
        int height = getDialogHeight();
        // Zero or negative sizes, including the default 0 from the two methods below, become
        // MATCH_PARENT.
        width = width <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
        height = height <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height;
        setContentView(mContentView, new ViewGroup.LayoutParams(width, height));
        // Runs after setContentView, so the parent passed in is already the dialog's content.
        this.inflateMainView(mContentView, LayoutInflater.from(getContext()));

    }

    /**
     * 动画dialog的宽度 px，小于等于0时铺满
     */
    protected int getDialogWidth() {
        return 0;
    }

    /**
     * 动画dialog的高度 px，小于等于0时铺满
     */
    protected int getDialogHeight() {
        return 0;
    }


    protected abstract View inflateMainView(ViewGroup parent, LayoutInflater inflater);
}
