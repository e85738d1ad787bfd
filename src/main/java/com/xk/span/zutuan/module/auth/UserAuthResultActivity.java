/*
 * Sends a Taobao authorization result to the server and shows whether it succeeded. goToPage packs
 * the token, expire time, auth type, nickname and ids into the intent. initData reads them back
 * into fields, and grantPermission picks the presenter call by auth type. The presenter answers
 * through showAuthSuccessLayout or showAuthFailLayout. On a page error, exceptionRefreshData
 * replays the same request from the stored fields. The failure layout also offers a link that
 * opens an FAQ page in MGWebActivity.
 */
package com.xk.span.zutuan.module.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterActivity;
import com.xk.span.zutuan.module.auth.mvp.AuthResultPresenter;
import com.xk.span.zutuan.module.auth.mvp.AuthResultView;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class UserAuthResultActivity extends BasePresenterActivity<AuthResultPresenter> implements AuthResultView {

    private ImageView ivPic;
    private TextView tvAuthResult;
    private FrameLayout mFlRoot;
    private TextView tvAuthResultDes;
    private RadiusTextView rtvClickBack;
    private TextView tvIssueLink;

    /**
     * These fields are filled once in initData from the intent extras, so a retry can resend
     * exactly the same values.
     */
    private String mAccessToken;
    private String mExpireTime;
    private int mAuthType;
    private String mNickName;
    private String userId;
    private String openId;
    private String openUid;

    private int authType;

    @Override
    protected AuthResultPresenter getPresenter() {
        return new AuthResultPresenter(this);
    }

    @Override
    public int initResId() {
        return R.layout.activity_auth_result;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarStyle(this, true, true, R.color.color_white);
        ivPic = findViewById(R.id.img);
        tvAuthResult = findViewById(R.id.tv_auth_result);
        mFlRoot = findViewById(R.id.fl_root);
        tvAuthResultDes = findViewById(R.id.tv_auth_result_des);
        rtvClickBack = findViewById(R.id.rtv_click_back);
        tvIssueLink = findViewById(R.id.tv_issue_link);
        // The back button only closes this page; it has no other result.
        rtvClickBack.setOnClickListener(view -> finish());
        initPageStatusView(mFlRoot);
        // handlerTextColorAndLink gets the range 2 to 10 and the colour #FD1F5D; the label has 10
        // characters, so the range runs to its end.
        SpannableString spannableString = StringSpannableUtils.handlerTextColorAndLink("查看授权失败问题汇总", 2, 10, Color.parseColor("#FD1F5D"));
        tvIssueLink.setText(spannableString);
        // The FAQ address is fetched from PidDataUtils when the link is clicked, not when the page
        // is built.
        tvIssueLink.setOnClickListener(view -> MGWebActivity.goToPage(this, PidDataUtils.getAuthFaqUrl()));


    }

    @Override
    protected void initData() {
        mAccessToken = getIntent().getStringExtra("accessToken");
        mExpireTime = getIntent().getStringExtra("expireTime");
        // A missing authType extra defaults to 0, which grantPermission treats as plain Taobao
        // authorization.
        mAuthType = getIntent().getIntExtra("authType", 0);
        mNickName = getIntent().getStringExtra("nickName");
        userId = getIntent().getStringExtra("userId");
        openId = getIntent().getStringExtra("openId");
        openUid = getIntent().getStringExtra("openUid");
        // The request starts as soon as the fields are read; the result layout appears only when
        // the presenter calls back.
        grantPermission(mAccessToken, mExpireTime, mAuthType, mNickName);
    }

    @Override
    protected void exceptionRefreshData() {
        grantPermission(mAccessToken, mExpireTime, mAuthType, mNickName);
    }

    /**
     * Auth types 0 to 3 each map to one presenter call; for example, 2 goes to
     * AllPeopleWelfareAuth. Any other value sends nothing, so the page gets no result layout.
     * userId and openId come from the fields, not from the parameters.
     */
    private void grantPermission(String accessToken, String expireTime, int authType, String nickName) {
        if (authType == 0) {
            //淘宝授权
            mPresenter.tbAuth(accessToken,userId, openId);
        } else if (authType == 1) {
            //直播
            mPresenter.TbLiveAuth(accessToken,userId, openId);
        } else if (authType == 2) {
            //全员福利
            mPresenter.AllPeopleWelfareAuth(accessToken,userId, openId);
        } else if (authType == 3) {
            //新人免费领
            mPresenter.FreshManFreeAuth(accessToken,userId, openId);
        }
    }


    /**
     * The failure state uses the grey icon and shows the server's description; the FAQ link is
     * made visible only here.
     */
    private void initAuthFailLayout(String desc) {
        rtvClickBack.setVisibility(View.VISIBLE);
        ivPic.setImageResource(R.drawable.icon_tb_gray);
        tvAuthResult.setText("授权失败");
        tvAuthResultDes.setVisibility(View.VISIBLE);
        tvAuthResultDes.setText(desc);
        tvIssueLink.setVisibility(View.VISIBLE);

    }

    /**
     * The success state hides the description but does not change tvIssueLink, so the link keeps
     * the visibility the layout gave it.
     */
    private void initAuthSuccessLayout() {
        rtvClickBack.setVisibility(View.VISIBLE);
        ivPic.setImageResource(R.drawable.icon_tb_on);
        tvAuthResult.setText("授权成功");
        tvAuthResultDes.setVisibility(View.GONE);
    }


    public static void goToPage(String accessToken, String expireTime, int authType, String nickName,String userId,String openId,String openUid) {
        // Returns without opening the page when needMGUserLogin(context) is true.
        if(MGUserUtils.needMGUserLogin(context)){return;}
        //切换到授权结果页面
        Intent intent = new Intent(context, UserAuthResultActivity.class);
        // These keys must match the ones read in initData; a renamed or absent string extra reads
        // back as null there.
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("expireTime", expireTime);
        intent.putExtra("authType", authType);
        intent.putExtra("nickName", nickName);
        intent.putExtra("userId",userId);
        intent.putExtra("openId",openId);
        intent.putExtra("openUid",openUid);
        context.startActivity(intent);

    }

    @Override
    public void showAuthFailLayout(String desc) {
        initAuthFailLayout(desc);
    }

    @Override
    public void showAuthSuccessLayout() {
        initAuthSuccessLayout();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
