/*
 * Centered dialog that cannot be cancelled, with two image buttons; each one closes the dialog and
 * then reports which was tapped through onCleanClick. inflateMainView inflates the layout, places
 * it in the given container with centered gravity, and wires the buttons through initView.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;

public class DetentionDialog extends BaseAnimDialog {
    private Context mContext;
    private onCleanClick onCleanClick;

    public DetentionDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setOnCleanClick(DetentionDialog.onCleanClick onCleanClick) {
        this.onCleanClick = onCleanClick;
    }

    @Override
    protected View inflateMainView(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View dialog = layoutInflater.inflate(R.layout.dialog_detention, viewGroup, false);
        ViewGroup.LayoutParams params = dialog.getLayoutParams();
        // Inflating without attaching leaves the params the container generated. FrameLayout
        // params are simply centered; anything else, including null, is replaced by full-width,
        // wrap-height FrameLayout params.
        if (params != null && params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        } else {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        viewGroup.addView(dialog, params);
        initView(dialog);
        return dialog;
    }

    private void initView(View view) {
        ImageView clean = view.findViewById(R.id.iv_clean);
        ImageView go = view.findViewById(R.id.iv_go);
        // Back press and outside touches are disabled, so the two images are the only ways out set
        // up here.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so with no callback set a tap still closes the
                // dialog.
                dismiss();
                if (onCleanClick != null) {
                    onCleanClick.onCleanClick(v);
                }
            }
        });
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCleanClick != null) {
                    onCleanClick.onGoClick(v);
                }
            }
        });
    }


    public interface onCleanClick {
        void onCleanClick(View view);

        void onGoClick(View view);
    }
}
