/*
 * Shows the same prompt layout as the live variant but branches on mAuthType. Types below 4 run
 * the Taobao logout, login and BcUtils.openAuth chain with mAuthType passed through. Type 4 sets
 * its own title and tip and hands the authorize tap to an OnAuthorizationClickListener registered
 * by the caller. Any larger type only dismisses. The listener is read at click time, so it can be
 * set after construction.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.login.a.a_2;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.utils.AlibcUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class ChannelRecordDialog extends BaseAnimDialog {
    /**
     * Defaults to 0, which takes the logout-login-openAuth path; negative values take it too,
     * because the only test is mAuthType < 4.
     */
    int mAuthType = 0;

    public ChannelRecordDialog(Context context) {
        super(context);
        if (context instanceof BaseXswActivity) {
            setOwnerActivity((Activity) context);
        }
    }

    public ChannelRecordDialog(Context context, int authType) {
        super(context);
        this.mAuthType = authType;
        if (context instanceof BaseXswActivity) {
            setOwnerActivity((Activity) context);
        }
    }

    private ImageView close;
    private RadiusTextView mRadiusTextView;

    @Override
    protected View inflateMainView(ViewGroup mainView, LayoutInflater inflater) {
        View inflate = inflater.inflate(R.layout.dialog_channel_pop, mainView, false);
        this.close = inflate.findViewById(R.id.iv_close);
        this.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelRecordDialog.this.dismiss();
            }
        });
        mRadiusTextView = inflate.findViewById(R.id.rtv_auth);
        mRadiusTextView.setOnClickListener(view -> {
            // Dismissal happens before either branch, so in the type 4 case the listener receives
            // a dialog that is already dismissed.
            dismiss();
            if (mAuthType < 4) {
                // log out of Taobao, log in again, then open the authorization
                AlibcUtils.logoutTB(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(String s, String s1) {

                        AlibcUtils.loginTB(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(String sid, String userId) {
                                // Reached only when logout and login both succeeded;
                                // getOwnerActivity() is null unless the constructor was given a
                                // BaseXswActivity.
                                BcUtils.openAuth(getOwnerActivity(), mAuthType, userId, a_2.a.getSession().userid, a_2.a.getSession().openId, "");
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                ToastUtils.showToast(s);
                            }
                        });

                    }

                    // A failed logout ends the chain silently: no login, no toast and no
                    // authorization follow.
                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
            } else if (mAuthType == 4) {
                // With no listener registered, a type 4 tap only closes the dialog.
                if (onAuthorizationClickListener != null) {
                    onAuthorizationClickListener.onClick(ChannelRecordDialog.this, view);
                }
            }
        });

        ImageView imageBg = inflate.findViewById(R.id.iv_pic);
        int realWidthPixels = DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(90 * 2);
        // Same sizing as the live prompt. For example, 1440px real width at 3.5x density gives
        // 1440-630=810, and 810*76/183=336 after integer division.
        int ivHeight = realWidthPixels * 76 / 183;
        // the picture hangs below the layout by its own height
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageBg.getLayoutParams();
        layoutParams.bottomMargin = -ivHeight;
        imageBg.setLayoutParams(layoutParams);

        // Only type 4 replaces the title and tip; every other type keeps the texts from the
        // layout.
        if (mAuthType == 4) {
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            TextView tvTips = inflate.findViewById(R.id.tv_auth_tips);
            tvTitle.setText("京东授权提醒");
            tvTips.setText("应京东要求\n用户须京东授权才能购买或者分享商品\n授权可以更好的保障用户账户的安全");
        }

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

    public static ChannelRecordDialog createDialog(Context context) {
        return new ChannelRecordDialog(context);
    }

    public static ChannelRecordDialog createDialog(Context context, int authType) {
        return new ChannelRecordDialog(context, authType);
    }

    /**
     * Read only when a type 4 tap happens; null means the tap just dismisses.
     */
    private OnAuthorizationClickListener onAuthorizationClickListener;

    public void setOnAuthorizationClickListener(OnAuthorizationClickListener onAuthorizationClickListener) {
        this.onAuthorizationClickListener = onAuthorizationClickListener;
    }

    /**
     * Callback for the type 4 authorize tap, given the dialog and the tapped view.
     */
    public interface OnAuthorizationClickListener {
        public void onClick(ChannelRecordDialog dialog, View view);

    }
}
