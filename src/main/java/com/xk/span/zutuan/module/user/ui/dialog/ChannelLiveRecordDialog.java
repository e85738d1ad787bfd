/*
 * Shows an authorization prompt with a fixed title and tip, a close icon and an authorize button.
 * Tapping authorize dismisses the prompt and logs the Taobao account out through AlibcUtils. It
 * then logs the account in again. Once login succeeds, it passes mAuthType, the new userId, and
 * userid and openId from a_2.a.getSession() to BcUtils.openAuth. The activity handed to openAuth
 * is the owner activity set in the constructor.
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

public class ChannelLiveRecordDialog extends BaseAnimDialog {
    /**
     * Authorization type passed to BcUtils.openAuth; it stays 1 unless the two-argument
     * constructor replaces it.
     */
    int mAuthType = 1;

    public ChannelLiveRecordDialog(Context context) {
        super(context);
        // Dialog.getOwnerActivity() returns null unless it is set here, and the login callback
        // passes that value straight to openAuth.
        if (context instanceof BaseXswActivity) {
            setOwnerActivity((Activity) context);
        }
    }

    public ChannelLiveRecordDialog(Context context, int authType) {
        super(context);
        this.mAuthType = authType;
        if (context instanceof BaseXswActivity) {
            setOwnerActivity((Activity) context);
        }
    }

    private ImageView close;
    private RadiusTextView shapeTextView;

    @Override
    protected View inflateMainView(ViewGroup mainView, LayoutInflater inflater) {
        View inflate = inflater.inflate(R.layout.dialog_channel_pop, mainView, false);

        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvTips = inflate.findViewById(R.id.tv_auth_tips);
        tvTitle.setText("美逛直播授权提醒");
        tvTips.setText("美逛直播需获取您当前登录的淘宝账号,\n直播购物或分享更安全快捷");

        this.close = inflate.findViewById(R.id.iv_close);
        this.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelLiveRecordDialog.this.dismiss();
            }
        });

        this.shapeTextView = inflate.findViewById(R.id.rtv_auth);
        shapeTextView.setOnClickListener(view -> {
            // The dialog is already dismissed when the asynchronous logout and login callbacks
            // run, so they reach the activity only through getOwnerActivity(), not through the
            // dialog's views.
            dismiss();

            // log out of Taobao, log in again, then open the authorization
            AlibcUtils.logoutTB(new AlibcLoginCallback() {
                @Override
                public void onSuccess(String s, String s1) {

                    AlibcUtils.loginTB(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(String sid, String userId) {
                            // Runs only after both logout and login succeeded; a failed login
                            // shows its message as a toast.
                            BcUtils.openAuth(getOwnerActivity(), mAuthType, userId, a_2.a.getSession().userid, a_2.a.getSession().openId, "");
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            ToastUtils.showToast(s);
                        }
                    });
                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        });


        ImageView imageBg = inflate.findViewById(R.id.iv_pic);
        // Image width is the real screen width less 180dp of side space, and the height keeps a
        // 183:76 ratio. For example, 1080px wide at 3x density gives 1080-540=540, and
        // 540*76/183=224 after integer division.
        int realWidthPixels = DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(90 * 2);
        int ivHeight = realWidthPixels * 76 / 183;
        // the picture hangs below the layout by its own height
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageBg.getLayoutParams();
        layoutParams.bottomMargin = -ivHeight;
        imageBg.setLayoutParams(layoutParams);
        // The layout was inflated with attachToRoot false, so it is added to mainView here before
        // being returned.
        mainView.addView(inflate);
        return inflate;
    }

    @Override
    protected int getDialogWidth() {
        // Width and height both take the full real display size reported by DensityUtil.
        return DensityUtil.getDisplayRealWidthPixels();
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.getDisplayRealHeightPixels();
    }

    public static ChannelLiveRecordDialog createDialog(Context context) {
        return new ChannelLiveRecordDialog(context);
    }

    public static ChannelLiveRecordDialog createDialog(Context context, int authType) {
        return new ChannelLiveRecordDialog(context, authType);
    }
}
