/*
 * Shows the account's current Taobao affiliate authorization and lets the user renew it. On first
 * load, and again on a page-error retry, the presenter is asked for the account info. It hands
 * that info back through showAuthInfo, which stores it and fills the layout. The renew button
 * works only once that info is stored. It then chains Taobao logout, Taobao login and the TopAuth
 * authorization dialog, and sends the new access token with the session's user id and open id to
 * the presenter's updateAuthInfo.
 */
package com.xk.span.zutuan.module.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.auth.third.login.a.a_2;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.randy.alibcextend.auth.AuthCallback;
import com.randy.alibcextend.auth.TopAuth;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterActivity;
import com.xk.span.zutuan.bean.auth.TkInfoResponse;
import com.xk.span.zutuan.module.auth.mvp.TkAuthResultPresenter;
import com.xk.span.zutuan.module.auth.mvp.TkAuthResultView;
import com.xk.span.zutuan.utils.AlibcUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class TkAuthResultActivity extends BasePresenterActivity<TkAuthResultPresenter> implements TkAuthResultView{
    private ImageView ivPic;
    private TextView tvNick;
    private FrameLayout mFlRoot;
    private TextView tvAuthExpireTime;
    private TextView tvAuthStatusDes;
    private RadiusTextView rtvAuthUpdate;


    /**
     * Null until the presenter calls showAuthInfo; the renew click checks it before starting the
     * logout/login chain.
     */
    private TkInfoResponse.AccountInfoBean mAccountInfo;

    @Override
    protected TkAuthResultPresenter getPresenter() {
        return new TkAuthResultPresenter(this);
    }

    @Override
    public int initResId() {
        return R.layout.activity_tk_auth_result;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarStyle(this, true, true, R.color.color_white);
        ivPic = findViewById(R.id.img);
        tvNick = findViewById(R.id.tv_nick);
        mFlRoot = findViewById(R.id.fl_root);
        tvAuthExpireTime = findViewById(R.id.tv_auth_expiretime);
        tvAuthStatusDes = findViewById(R.id.tv_auth_status_des);
        rtvAuthUpdate = findViewById(R.id.rtv_click_auth_update);
        TkAuthResultActivity activity = this;
        // The lambda reads mAccountInfo when clicked, not when the listener is set, so a click
        // before the info arrives only shows a toast.
        rtvAuthUpdate.setOnClickListener(view ->{
            if(activity.mAccountInfo == null){
                ToastUtils.showToast("授权信息获取失败");
                return;
            }
            // Log out of Taobao first, then log in again and request a fresh authorization
            AlibcUtils.logoutTB(new AlibcLoginCallback() {
                @Override
                public void onSuccess(String s, String s1) {
                    // Login starts only from the logout success callback, so a fresh session is
                    // created after the old one is cleared.
                    AlibcUtils.loginTB(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(String unionid, String nickname) {
                            // User id and open id are read from the session that the login just
                            // created, and are captured here so the dialog callback can forward
                            // them along with the token.
                            String userId  = a_2.a.getSession().userid;
                            String openId = a_2.a.getSession().openId;
                            TopAuth.showAuthDialog(context, R.mipmap.logo,context.getString(R.string.app_name), "YOUR_APP_KEY",
                                    new AuthCallback() {
                                        @Override
                                        public void onSuccess(String accessToken, String extra) {
                                            // Only the access token is sent on; the extra string
                                            // from the dialog is not used.
                                            mPresenter.updateAuthInfo(accessToken,userId,openId);
                                        }
                                        @Override
                                        public void onError(String code, String msg) {
                                            ToastUtils.showToast(msg);
                                        }
                                    });
                        }
                        @Override
                        public void onFailure(int code, String message) {}
                    });
                }
                @Override
                public void onFailure(int code, String message) {}
            });
        });
        initPageStatusView(mFlRoot);
    }

    @Override
    protected void exceptionRefreshData() {
        // A retry repeats the same request as initData, and its result again arrives through
        // showAuthInfo.
        mPresenter.getTkAuthInfo();
    }

    @Override
    protected void initData() {
        mPresenter.getTkAuthInfo();
    }

    /**
     * Each text view is set and then hidden when its value is null or empty, since
     * TextUtils.isEmpty covers both; for example, nick "" sets tvNick to GONE, while "abc" shows
     * it.
     */
    private void updateAuthLayout(String nick,String expireTime,String remark) {
        rtvAuthUpdate.setVisibility(View.VISIBLE);
        ivPic.setImageResource(R.drawable.icon_union);
        tvNick.setText(nick);
        tvNick.setVisibility(TextUtils.isEmpty(nick)?View.GONE:View.VISIBLE);
        tvAuthExpireTime.setText(expireTime);
        tvAuthExpireTime.setVisibility(TextUtils.isEmpty(expireTime)?View.GONE:View.VISIBLE);
        tvAuthStatusDes.setText(remark);
        tvAuthStatusDes.setVisibility(TextUtils.isEmpty(expireTime)?View.GONE:View.VISIBLE);
    }


    public static void goToPage(Context context) {
        // The page opens only when isActivityNotFinished(context) returns true; otherwise the call
        // does nothing.
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, TkAuthResultActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void showAuthInfo(TkInfoResponse.AccountInfoBean mAccountInfo) {
        // The info is stored before the layout is drawn so a later renew click finds it; a null
        // argument would throw when its fields are read.
        this.mAccountInfo = mAccountInfo;
        updateAuthLayout(mAccountInfo.Nick,mAccountInfo.ExpireTime,mAccountInfo.Remark);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
