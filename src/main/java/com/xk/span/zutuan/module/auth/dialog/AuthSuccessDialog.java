/*
 * Full-screen animated dialog that confirms a successful authorization. Its single OK button
 * dismisses it, and its size comes from DensityUtil's real display width and height.
 */
package com.xk.span.zutuan.module.auth.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class AuthSuccessDialog extends BaseAnimDialog {

    private RadiusTextView mRadiusTextView;
    private ImageView close;

    public AuthSuccessDialog(Context context) {
        super(context);
        // Only a BaseXswActivity context becomes the owner Activity; other contexts leave no owner
        // set.
        if (context instanceof BaseXswActivity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater factory) {
        // The view is inflated without attaching and then added to the parent explicitly, as in
        // AuthFailDialog.
        View mainView = factory.inflate(R.layout.dialog_tk_auth_success, parent, false);
        mainView.findViewById(R.id.rtv_ok).setOnClickListener(v -> dismiss());
        parent.addView(mainView);
        return mainView;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.getDisplayRealWidthPixels();
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.getDisplayRealHeightPixels();
    }

    public static AuthSuccessDialog createDialog(Context context) {
        return new AuthSuccessDialog(context);
    }
}
