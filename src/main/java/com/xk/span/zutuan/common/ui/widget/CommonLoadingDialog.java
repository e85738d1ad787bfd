/*
 * Wraps a platform Dialog that shows a looping LoadingView and an optional message. The
 * constructor builds a cancellable dialog from a custom style and installs cancel and dismiss
 * listeners that stop the animation. show starts the animation only when the dialog was not
 * already showing. close stops the animation and dismisses the dialog, discarding any exception
 * from the dismissal.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.StringUtils;

/**
 * 自定义 loading 的 dialog
 */
public class CommonLoadingDialog {
    private LoadingView mLoadingView;
    /**
     * Public, so callers can reach the Dialog directly; doing so bypasses the animation start and
     * stop done here.
     */
    public Dialog mLoadingDialog;
    private TextView mLoadingTv;

    public CommonLoadingDialog(Context context) {
        this(context, null);
    }

    public CommonLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mainView = inflater.inflate(R.layout.dialog_loading_view, null);
        LinearLayout layout = mainView.findViewById(R.id.dialog_view);

        mLoadingView = mainView.findViewById(R.id.lv_circularring);
        mLoadingTv = mainView.findViewById(R.id.loading_text);
        // When StringUtils.isNotNull rejects the message, the text from the layout stays.
        if (StringUtils.isNotNull(msg)) {
            mLoadingTv.setText(msg);
        }
        mLoadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        mLoadingDialog.setCancelable(true);// 可以用“返回键”取消
        // An outside tap cancels the dialog, which fires the cancel listener below and stops the
        // animation.
        mLoadingDialog.setCanceledOnTouchOutside(true);
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        try {
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mLoadingView.stopAnim();
                }
            });
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingView.stopAnim();
                }
            });
        } catch (IllegalStateException e) {
            return;
        }
    }

    public CommonLoadingDialog setText(String text) {
        mLoadingTv.setText(text);
        return this;
    }

    /**
     * Replaces the constructor's cancel listener, so after this call cancelling no longer stops
     * the animation. close() still stops it explicitly.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mLoadingDialog.setOnCancelListener(listener);
    }

    /**
     * Likewise replaces the dismiss listener that stopped the animation.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mLoadingDialog.setOnDismissListener(listener);
    }

    public void show() {
        // Returning early keeps startAnim from running a second time on a dialog that is already
        // visible.
        if (mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog.show();
        mLoadingView.startAnim();
    }

    public boolean isShowing() {
        return mLoadingDialog.isShowing();
    }

    public void close() {
        if (mLoadingDialog != null) {
            // The animation is stopped before dismissing, so it halts even if dismiss throws. Any
            // such exception is caught and ignored.
            mLoadingView.stopAnim();
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
                return;
            }
        }
    }

    public void setCancelable(boolean cancelable) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setCancelable(cancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

}
