/*
 * Wraps a Dialog showing a message and a LoadingView animation; show starts the animation once the
 * dialog is up, and cancel, dismiss or close stop it. close releases the dialog, so one instance
 * can be shown until it is closed and not afterwards.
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

public class LoadingDialog {
    Dialog mLoadingDialog;
    LoadingView mLoadingView;

    public LoadingDialog(Context context, String message) {
        // Inflated without a parent; only the inner dialog_view layout is handed to the dialog,
        // sized to fill it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_view, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        mLoadingView = (LoadingView) view.findViewById(R.id.lv_circularring);
        TextView tipTextView = (TextView) view.findViewById(R.id.loading_text);// 提示文字
        tipTextView.setText(message);
        mLoadingDialog = new Dialog(context, R.style.loading_dialog);
        // The back key cancels the dialog, an outside touch does not.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        // 设置布局
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        try {
            // Both callbacks stop the animation, so it ends however the dialog goes away.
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

        }

    }

    public void show() {
        mLoadingDialog.show();
        mLoadingView.startAnim();
    }

    /**
     * A second call does nothing, since the dialog is nulled in finally even when dismiss throws;
     * show must not follow close, as it uses the dialog field without a check.
     */
    public void close() {
        if (mLoadingDialog != null) {
            mLoadingView.stopAnim();
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            } finally {
                mLoadingDialog = null;
            }
        }
    }

    public void setCancelable(boolean cancelable) {
        // Has no effect after close.
        if (mLoadingDialog != null) {
            mLoadingDialog.setCancelable(cancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean touch) {

        if (mLoadingDialog != null) {
            mLoadingDialog.setCanceledOnTouchOutside(touch);
        }
    }
}
