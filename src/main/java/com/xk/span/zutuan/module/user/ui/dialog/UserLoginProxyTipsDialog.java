/*
 * Shows a non-cancelable animated dialog with a tip text and one or two choices, chosen by
 * dialogType. Type 0 shows only an enter-app button. Type 1 also shows a change-mobile button and
 * relabels the enter button. createDialog stores the tips, the type and the listener, and init
 * applies them through refreshTipsLay, so they must be set before the view is built. Each button
 * dismisses the dialog and then calls the matching listener method.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.utils.DensityUtil;

public class UserLoginProxyTipsDialog extends BaseAnimDialog implements View.OnClickListener {
    private String dialogTips;
    private int dialogType;// 0 仅进入APP、1 可修改手机号
    private UserLoginProxyTipsListener proxyTipsListener;

    private TextView tvTips;// 文字提示
    private TextView stvChangeMobile;// 修改手机号
    private TextView tvLoginApp;// 进入APP

    private UserLoginProxyTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup mDialogMainLay, LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.dialog_login_proxy_tips, mDialogMainLay, false);
        mDialogMainLay.addView(rootView);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        tvTips = rootView.findViewById(R.id.tv_tips);
        stvChangeMobile = rootView.findViewById(R.id.stv_change_mobile);
        stvChangeMobile.setOnClickListener(this);
        tvLoginApp = rootView.findViewById(R.id.tv_login_app);
        // The click listener sits on the fl_login_app container rather than on tvLoginApp. That is
        // why onClick matches the container id.
        rootView.findViewById(R.id.fl_login_app).setOnClickListener(this);
        refreshTipsLay();
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss before notifying the listener, and a null listener just closes the
        // dialog. Any other id is ignored.
        switch (v.getId()) {
            case R.id.stv_change_mobile:
                dismiss();
                if (proxyTipsListener != null) {
                    proxyTipsListener.onClickChangeMobile();
                }
                break;
            case R.id.fl_login_app:
                dismiss();
                if (proxyTipsListener != null) {
                    proxyTipsListener.onClickLoginApp();
                }
                break;
            default:
                break;
        }
    }

    private void refreshTipsLay() {
        // Nothing happens until init has looked up tvTips.
        if (tvTips != null) {
            tvTips.setText(dialogTips);
            // A dialogType other than 0 or 1 sets only the tip text. The button visibility and
            // label then stay as the layout defines them.
            if (dialogType == 0) {
                stvChangeMobile.setVisibility(View.GONE);
                tvLoginApp.setText("进入APP");
            } else if (dialogType == 1) {
                stvChangeMobile.setVisibility(View.VISIBLE);
                tvLoginApp.setText("不修改，直接进入APP");
            }
        }
    }

    @Override
    protected int getDialogWidth() {
        // The width is the display width minus 80 dp, with the 80 dp converted to pixels.
        return DensityUtil.getDisplayWidthPixels() - DensityUtil.dip2px(80);
    }

    private void setDialogTips(String dialogTips) {
        this.dialogTips = dialogTips;
    }

    private void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    private void setProxyTipsListener(UserLoginProxyTipsListener proxyTipsListener) {
        this.proxyTipsListener = proxyTipsListener;
    }

    public static UserLoginProxyTipsDialog createDialog(Context context, String dialogTips, int dialogType,
                                                        UserLoginProxyTipsListener proxyTipsListener) {
        UserLoginProxyTipsDialog proxyTipsDialog = new UserLoginProxyTipsDialog(context);
        // Back presses and outside touches cannot close the dialog, so the user has to pick one of
        // its buttons.
        proxyTipsDialog.setCancelable(false);
        proxyTipsDialog.setCanceledOnTouchOutside(false);
        proxyTipsDialog.setDialogTips(dialogTips);
        proxyTipsDialog.setDialogType(dialogType);
        proxyTipsDialog.setProxyTipsListener(proxyTipsListener);
        return proxyTipsDialog;
    }

    public interface UserLoginProxyTipsListener {
        void onClickChangeMobile();// 修改手机号

        void onClickLoginApp();// 进入APP
    }
}
