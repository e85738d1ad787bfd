/*
 * Shows an authorization prompt, fixed at 300 dp wide, with a close button and an authorize
 * button, and reports the authorize tap to an optional listener. inflateMainView binds both
 * buttons, turns off cancelling by touching outside and wires up their clicks.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class PddAuthorizationDialog extends BaseAnimDialog {

    private OnAuthorizationClickListener onAuthorizationClickListener;
    private ImageView ivClose;
    private RadiusTextView ivAuthorization;

    public static PddAuthorizationDialog newInstance(Context context) {
        return new PddAuthorizationDialog(context);
    }


    public PddAuthorizationDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(300.0F);
    }


    @Override
    protected View inflateMainView(ViewGroup container, LayoutInflater inflater) {
        // With a non-null container, inflate attaches the layout to it and returns the container,
        // so the lookups below search the container.
        final View mainView = inflater.inflate(R.layout.pdd_authorization_dialog, container);
        ivClose = (ImageView) mainView.findViewById(R.id.iv_close);
        ivAuthorization = (RadiusTextView) mainView.findViewById(R.id.iv_authorization);
        setCanceledOnTouchOutside(false);
        initListener();
        return mainView;
    }

    private void initListener() {
        ivClose.setOnClickListener(view -> {
            dismiss();
        });
        ivAuthorization.setOnClickListener(view -> {
            // Both buttons dismiss the dialog. Here it is dismissed before the listener runs, and
            // the listener receives the dialog and the tapped view.
            dismiss();
            if (onAuthorizationClickListener != null) {
                onAuthorizationClickListener.onClick(PddAuthorizationDialog.this, view);
            }
        });
    }

    /**
     * Passing null removes the listener, after which the authorize button only dismisses the
     * dialog.
     */
    public void setOnAuthorizationClickListener(OnAuthorizationClickListener onAuthorizationClickListener) {
        this.onAuthorizationClickListener = onAuthorizationClickListener;
    }

    public interface OnAuthorizationClickListener {

        void onClick(PddAuthorizationDialog pddAuthorizationDialog, View v);
    }


}
