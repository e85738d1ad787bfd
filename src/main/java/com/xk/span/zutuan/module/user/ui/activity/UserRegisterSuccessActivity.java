/*
 * Shown after registration succeeds: it displays the customer-service WeChat id passed in, and
 * sends the user back to the splash screen with the saved token when they confirm. A launch
 * without a token extra goes straight to the splash screen. The copy button puts the WeChat id on
 * the clipboard and then tries to open WeChat's launcher activity. Launching clears the task, so
 * the registration screens are not on the back stack.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.ToastUtils;

/**
 * 注册成功界面
 */

public class UserRegisterSuccessActivity extends BaseXswActivity {

    private String baoToken;
    private String weixin;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        baoToken = intent.getStringExtra("baoToken");
        // An empty or missing token sends the user to the splash screen with an empty token and
        // skips setting up the WeChat label.
        if (TextUtils.isEmpty(baoToken)) {
            SplashActivity.goToPage(this, "", true);
            return;
        }
        weixin = intent.getStringExtra("weixin");
        // The label text is set only when an id was passed.
        if (!TextUtils.isEmpty(weixin)) {
            TextView tvWeixin = findViewById(R.id.tv_weixin);
            tvWeixin.setText("微信客服: "+weixin);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        findViewById(R.id.stv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the token stored by MGUserUtils, not the baoToken extra read in
                // initData.
                SplashActivity.goToPage(UserRegisterSuccessActivity.this, MGUserUtils.getBaoToken(), true);
            }
        });

        findViewById(R.id.stv_copy_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppClipboardUtils.copyText(weixin, "微信号复制成功!");
                try {
                    // This targets WeChat's launcher activity by explicit package and class. If
                    // WeChat is not installed, startActivity throws, and the catch shows a failure
                    // toast after the copy has already happened.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast("打开微信失败!");
                }
            }
        });


    }

    @Override
    public int initResId() {
        return R.layout.activity_user_register_success;
    }

    @Override
    public boolean getWebFullScreenAble() {
        // Each call of this override navigates to the splash screen with the stored token as a
        // side effect before returning true.
        SplashActivity.goToPage(this, MGUserUtils.getBaoToken(), true);
        return true;
    }

    public static void goToPage(Context context, String token, String weixin) {
        if (!isActivityNotFinished(context)) {
            return;
        }
        Intent intent = new Intent(context, UserRegisterSuccessActivity.class);
        intent.putExtra("baoToken", token);
        intent.putExtra("weixin", weixin);
        // CLEAR_TASK with NEW_TASK removes every activity in the task before this one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
