/*
 * Full-screen animated dialog that reports a failed authorization. It inflates its layout into the
 * parent given by BaseAnimDialog, makes the confirm button dismiss the dialog, and shows the tips
 * text only when the message is non-empty.
 */
package com.xk.span.zutuan.module.auth.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.utils.DensityUtil;

public class AuthFailDialog extends BaseAnimDialog {

    private String mFailMsg;

    public AuthFailDialog(Context context, String msg) {
        super(context);
        mFailMsg = msg;
        // The owner Activity is set only when the context is a BaseXswActivity; any other context
        // leaves the dialog without an owner.
        if (context instanceof BaseXswActivity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater factory) {
        View mainView = factory.inflate(R.layout.dialog_tk_auth_fail, parent, false);
        mainView.findViewById(R.id.rtv_ok).setOnClickListener(v -> dismiss());
        TextView mTvTips = mainView.findViewById(R.id.tv_auth_fail_tips);
        // With a null or empty message the tips view keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(mFailMsg)) {
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(mFailMsg);
        }
        // The view was inflated with attachToRoot false, so it has to be added to the parent here
        // or it would never appear.
        parent.addView(mainView);
        return mainView;
    }

    @Override
    protected int getDialogWidth() {
        // Width and height both come from DensityUtil's real display size, so the dialog spans the
        // whole screen.
        return DensityUtil.getDisplayRealWidthPixels();
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.getDisplayRealHeightPixels();
    }

    public static AuthFailDialog createDialog(Context context, String msg) {
        return new AuthFailDialog(context, msg);
    }
}
