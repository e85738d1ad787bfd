/*
 * Hosts a two-step password change in a single container. Index 0 shows the phone-verification
 * fragment, and index 1 shows the new-password fragment built with a phone and SMS code. initView
 * opens step 0 with empty strings, and a later setCurrentTab(1, phone, code) call moves to step 1.
 * Each fragment is created once and reused on later switches.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.module.user.ui.fragment.UserPwdSettingFragment;
import com.xk.span.zutuan.module.user.ui.fragment.UserPwdTestPhoneFragment;
import com.xk.span.zutuan.utils.StatusBarUtil;

public class ChangePasswordActivity extends BaseXswActivity {
    private UserPwdTestPhoneFragment phoneFragment;
    private UserPwdSettingFragment pwdSettingFragment;

    @Override
    protected void initView() {
        setCurrentTab(0, "", "");
        StatusBarUtil.setActivityLightWhite(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 0 进入手机号验证页面
     * 1 进入设置密码页面
     */
    public void setCurrentTab(int index, String phone, String smsCode) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any index other than 0 or 1 commits an empty transaction and leaves the current fragment
        // showing.
        if (index == 0) {
            if (phoneFragment == null) {
                phoneFragment = UserPwdTestPhoneFragment.newInstance();
            }

            ft.replace(R.id.content, phoneFragment);
        } else if (index == 1) {
            // The fragment is built only on the first switch to step 1, so a later call with a
            // different phone or code reuses the first instance.
            if (pwdSettingFragment == null) {
                pwdSettingFragment = UserPwdSettingFragment.newInstance(phone, smsCode);
            }
            ft.replace(R.id.content, pwdSettingFragment);
        }
        ft.commit();
    }

    @Override
    public int initResId() {
        return R.layout.activity_change_pwd;
    }

    public static void goToPage(Context context) {
        // Returns without starting anything whenever isActivityNotFinished reports false for the
        // given context.
        if (!isActivityNotFinished(context)) {
            return;
        }

        Intent intent = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }
}
