/*
 * Reports a failed authorization with a caller-supplied message. Depending on canAuth, it offers
 * either a single back button or a cancel and authorize pair. Every button and the close icon
 * dismiss the dialog, and authorize also calls the registered OnAuthorizationClickListener after
 * dismissing. A tinted hint text opens a help page in MGWebActivity, whose address is built by
 * substituting PidDataUtils.getH5Domain() into a template.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class JdAuthFailDialog extends BaseAnimDialog {

    private String message;
    /**
     * True shows cancel and authorize and hides back; false shows only back.
     */
    private boolean canAuth;

    public JdAuthFailDialog(Context context, String message, boolean canAuth) {
        super(context);
        this.message = message;
        this.canAuth = canAuth;
        if (context instanceof BaseXswActivity) {
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * Read at click time, so it may be set at any point before the user taps authorize; if null,
     * the tap only dismisses.
     */
    private OnAuthorizationClickListener onAuthorizationClickListener;

    public void setOnAuthorizationClickListener(OnAuthorizationClickListener onAuthorizationClickListener) {
        this.onAuthorizationClickListener = onAuthorizationClickListener;
    }

    @Override
    protected View inflateMainView(ViewGroup mainView, LayoutInflater inflater) {
        View inflate = inflater.inflate(R.layout.dialog_jd_auth_fail, mainView, false);

        TextView tvTips = inflate.findViewById(R.id.tv_auth_tips);
        // The message comes straight from the constructor with no fallback text applied.
        tvTips.setText(message);

        RadiusTextView rtvBack = inflate.findViewById(R.id.rtv_back);
        rtvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RadiusTextView rtvCancle = inflate.findViewById(R.id.rtv_cancle);
        rtvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RadiusTextView rtvAuth = inflate.findViewById(R.id.rtv_auth);
        rtvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismissal precedes the callback, so the listener receives a dialog that is
                // already closed.
                if (onAuthorizationClickListener != null) {
                    onAuthorizationClickListener.onClick(JdAuthFailDialog.this, v);
                }
            }
        });

        // All three buttons get an explicit visibility in both branches, so the result does not
        // depend on the layout's defaults.
        if (canAuth) {
            rtvBack.setVisibility(View.GONE);
            rtvCancle.setVisibility(View.VISIBLE);
            rtvAuth.setVisibility(View.VISIBLE);
        } else {
            rtvBack.setVisibility(View.VISIBLE);
            rtvCancle.setVisibility(View.GONE);
            rtvAuth.setVisibility(View.GONE);
        }

        ImageView iv_close = inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvIssueLink = inflate.findViewById(R.id.tv_issue_link);
        String hintText = "查看授权失败问题汇总";
        // Passes the range from index 2 to the string's length and the colour #FD1F5D to
        // StringSpannableUtils, and shows the styled text it returns.
        tvIssueLink.setText(StringSpannableUtils.handlerTextColorAndLink(hintText, 2, hintText.length(), Color.parseColor("#FD1F5D")));
        tvIssueLink.setOnClickListener(view -> {
            // The domain is looked up on each tap, and the page is opened from getContext() rather
            // than from the owner activity.
            MGWebActivity.goToPage(getContext(), UrlReplace.urlReplace("https://{domain}/nshare/sq/jdq.html", "{domain}", PidDataUtils.getH5Domain()));
        });

        // Inflated with attachToRoot false, so the view is attached here before being returned.
        mainView.addView(inflate);
        return inflate;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.getDisplayRealWidthPixels();
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.getDisplayRealHeightPixels();
    }

    public static JdAuthFailDialog createDialog(Context context, String message, boolean canAuth) {
        return new JdAuthFailDialog(context, message, canAuth);
    }

    /**
     * Callback for the authorize button, given the dialog and the tapped view.
     */
    public interface OnAuthorizationClickListener {
        void onClick(JdAuthFailDialog dialog, View view);
    }
}
