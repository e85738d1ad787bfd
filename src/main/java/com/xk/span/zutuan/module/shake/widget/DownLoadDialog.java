/*
 * Shows download progress as a percentage in a circular view and a text label, plus a cancel
 * button that reports to a listener. The last progress value is kept in a field, so a value set
 * before the view exists is applied when initView runs. Touching outside does not close the
 * dialog.
 */
package com.xk.span.zutuan.module.shake.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.widget.CirclePercentView;

public class DownLoadDialog extends BaseAnimDialog {

    private CirclePercentView pbProgress;
    private TextView tvProgress;
    private int progress;
    private OnCancelListener onCancelListener;

    public DownLoadDialog(Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.shake_download_dialog, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Without FrameLayout params, the view gets match-parent width and wrap-content height,
        // centered in the parent.
        if (layoutParams == null || !(layoutParams instanceof FrameLayout.LayoutParams)) {
            layoutParams = new FrameLayout.LayoutParams(-1, -2);
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        } else {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        }
        parent.addView(view, layoutParams);
        initView(view);
        setCanceledOnTouchOutside(false);
        return view;
    }

    private void initView(View view) {
        pbProgress = (CirclePercentView) view.findViewById(R.id.pb_progress);
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        ShapeTextView tvCancel = (ShapeTextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> {
            // The cancel button only notifies the listener; the dialog does not dismiss itself
            // here.
            if (onCancelListener != null) {
                onCancelListener.onCancel(DownLoadDialog.this);
            }
        });
        setCurrentProgress(progress);
    }

    /**
     * Views may still be null if this is called before inflateMainView, in which case only the
     * field is stored; for example, 42 becomes percentage 42 and the label "42%".
     */
    public void setCurrentProgress(int progress) {
        this.progress = progress;
        if (pbProgress != null) {
            pbProgress.setPercentage(progress);
        }
        if (tvProgress != null) {
            tvProgress.setText(progress + "%");
        }
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(138);
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.dip2px(123);
    }

    public static DownLoadDialog createDownLoadDialog(Context context) {
        return new DownLoadDialog(context);
    }


    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnCancelListener {
        void onCancel(DownLoadDialog downLoadDialog);
    }
}
