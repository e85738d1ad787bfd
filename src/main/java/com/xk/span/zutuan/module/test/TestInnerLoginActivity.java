/*
 * Test login screen. The user enters a phone number, and startLogin hashes it with MD5 between
 * fixed prefix and suffix text, then sends the number and the hash to the user API's testLogin
 * call. A LoginResult of 1 stores the returned user and relation data, clears the stored TB user
 * info, posts an AppLoginIn event, reopens SplashActivity with the new token and sets isLogin.
 * Every other result ends in a toast. Handlers are attached in initData, after initView has bound
 * the views.
 */
package com.xk.span.zutuan.module.test;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.param.LoginResponseBean;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import org.greenrobot.eventbus.EventBus;

public class TestInnerLoginActivity extends BaseXswActivity {

    private CommonTitle title;
    private EditText etTestLogin;
    private TextView tvTestLogin;

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        etTestLogin = findViewById(R.id.et_test_login);
        tvTestLogin = findViewById(R.id.tv_test_login);
    }

    @Override
    protected void initData() {
        title.setOnBackClickListener(view -> finish());
        tvTestLogin.setOnClickListener(view -> {
            String s = etTestLogin.getText().toString().trim();
            // Only a non-empty trimmed number starts a login; nothing here checks its format.
            if (StringUtils.isNotNull(s)) {
                startLogin(s);
            } else {
                ToastUtils.showToast("请输入手机号");
            }
        });
    }

    private void startLogin(String phone) {
        // The hash of the wrapped phone goes out as Secret beside the plain number. If MD5Utils
        // gives a null or empty result, no request is sent and a toast is shown instead.
        String md5 = MD5Utils.getMD5("<SALT_PREFIX>" + phone + "<SALT_SUFFIX>");
        if (StringUtils.isNotNull(md5)) {
            TestLoginParams params = new TestLoginParams(phone, md5);
            Api.getUserApi().testLogin(params)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<LoginResponseBean>() {
                        @Override
                        public void onSuccess(LoginResponseBean bean) {
                            // The response may arrive after the screen has closed. A finished
                            // activity ignores it, so no toast or navigation starts from a dead
                            // screen.
                            if (!isActivityNotFinished()) {
                                return;
                            }
                            // 1 is the only success value. 4 gets a not-registered toast, and any
                            // other value shows the server's Message.
                            if (bean.LoginResult == 1) {
                                //保存用户信息
                                MGUserUtils.saveUserInfo(bean.Mobile, bean.UserToken, bean.Token, bean.InviteCode, false);
                                //保存用户外联信息
                                MGUserUtils.saveRelationInfo(bean.RelationId, bean.RelationPId, bean.RelationUrl, bean.IsNotChannel);
                                //清除用户淘宝登陆信息
                                MGUserUtils.clearTBUserInfo();
                                EventBus.getDefault().post(new EventBusActions.AppLoginIn());
                                // Navigation happens after the login event is posted, and the
                                // isLogin value of 1 is written last.
                                SplashActivity.goToPage(TestInnerLoginActivity.this, bean.Token, true);
                                AppConfigUtils.putInt("isLogin", 1);
                            } else if (bean.LoginResult == 4) {
                                ToastUtils.showToast("该手机号未注册");
                            } else {
                                ToastUtils.showToast(bean.Message);
                            }
                        }

                        @Override
                        public void onException(Throwable e, int code) {
                            ToastUtils.showToast("登录异常");
                        }
                    });
        } else {
            ToastUtils.showToast("转换安全口令失败");
        }
    }

    @Override
    public int initResId() {
        return R.layout.test_inner_login_activity;
    }

    public static void goPage(Context context) {
        context.startActivity(new Intent(context, TestInnerLoginActivity.class));
    }
}
