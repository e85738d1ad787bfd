/*
 * Builds a bottom-styled dialog whose content is a FrameLayout sized to the screen width and four
 * fifths of the screen height. The subclass then inflates its own view into that frame.
 */
package com.xk.span.zutuan.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;

/**
 * 文件描述：Dialog基类，宽度为屏幕宽度，高度为屏幕高度的4/5
 */
public abstract class BaseAddressDialog extends BaseDialog {
    protected FrameLayout mContentView;

    public BaseAddressDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        mContentView = new FrameLayout(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int width = getDialogWidth();
        int height = getDialogHeight();

        // Divides before multiplying, so a 1920 px screen gives 384 * 4 = 1536 px, and any
        // remainder of the division is dropped.
        height = height / 5 * 4;

        // A size of zero or less becomes MATCH_PARENT.
        width = width <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
        height = height <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height;

        setContentView(mContentView, new ViewGroup.LayoutParams(width, height));

        // Runs after setContentView, so the frame is already attached when the subclass fills it.
        this.inflateMainView(mContentView, LayoutInflater.from(getContext()));
    }

    protected int getDialogWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    protected int getDialogHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    protected abstract View inflateMainView(ViewGroup parent, LayoutInflater inflater);
}
