/*
 * Sets a new password for a phone number; the number and auth key arrive through the argument
 * Bundle built by newInstance. As the user types, the trimmed length decides whether the disabled
 * save label or the active save button is shown, and the eye icon switches between plain and
 * masked text. Tapping save posts the number, key and password through postSetPwd. Every
 * successful response posts SettingChangeEvent(2); when CheckResult is 1 and the host is
 * ChangePasswordActivity, the changed-password state is saved and that activity finishes.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.event.SettingChangeEvent;
import com.xk.span.zutuan.bean.param.PhonePwdParam;
import com.xk.span.zutuan.common.ui.widget.MaterialProgressBar;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.user.ui.activity.ChangePasswordActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.ShadowMaskLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置密码
 */

public class UserPwdSettingFragment extends BaseXswFragment {

    /**
     * Filled from the arguments in initFragmentData; both stay null when no Bundle was set.
     */
    private String phoneNum;
    private String phoneCode;
    private ImageView ivShow;
    //密码明文显示按钮 true不显示明文
    private boolean isPwd = true;
    private EditText etPassword;
    private ShadowMaskLayout smNext;
    private TextView tvSave;
    private TextView tvSaveDisable;
    //设置密码时的进度条
    private MaterialProgressBar mpbLoading;


    /**
     * The keys "phone" and "code" must match the ones initFragmentData reads.
     */
    public static UserPwdSettingFragment newInstance(String phoneNum, String authkey){
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneNum);
        bundle.putString("code", authkey);
        UserPwdSettingFragment fragment = new UserPwdSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        ivShow = (ImageView) findViewById(R.id.iv_set_pwd_show);
        smNext = (ShadowMaskLayout) findViewById(R.id.sm_shadow);
        tvSave = (TextView) findViewById(R.id.tv_set_pwd_save);
        tvSaveDisable = (TextView) findViewById(R.id.tv_set_pwd_save_disable);
        etPassword = (EditText) findViewById(R.id.et_setting_password);
        mpbLoading = (MaterialProgressBar) findViewById(R.id.mpb_change_pwd_loading);
        // Save starts disabled until the text listener sees a valid length.
        smNext.setVisibility(View.GONE);
        tvSaveDisable.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initFragmentData() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        phoneNum = bundle.getString("phone");
        phoneCode = bundle.getString("code");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registers ivShow and tvSave with ClickUtils; onClick below handles both ids.
        ClickUtils.register(this)
                .addOnClickLister()
                .addView(ivShow)
                .addView(tvSave)
                .submit();
        etPassword.addTextChangedListener(new SimpleEditTextListener(){
            @Override
            public void afterTextChanged(Editable editable) {
                String trim = editable.toString().trim();
                // Enabled only for trimmed lengths 6 to 19: "abcde" (5) keeps save disabled,
                // "abcdef" (6) enables it, and a 20-character entry disables it again.
                if(trim.length() > 5 && trim.length() <20){
                    smNext.setVisibility(View.VISIBLE);
                    tvSaveDisable.setVisibility(View.GONE);
                }else {
                    smNext.setVisibility(View.GONE);
                    tvSaveDisable.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_set_pwd_show://密码明文显示按钮
                if(isPwd){
                    isPwd = false;
                    ivShow.setImageResource(R.drawable.icon_password_show);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    isPwd = true;
                    ivShow.setImageResource(R.drawable.icon_password_hide);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                etPassword.setSelection(etPassword.length());
                break;
            case R.id.tv_set_pwd_save:
                submitPwd();
                break;
        }
    }

    private void submitPwd(){
        String pwd = etPassword.getText().toString().trim();
        // Only emptiness is checked here; the length rule is enforced only by hiding the save
        // button.
        if(TextUtils.isEmpty(pwd)){
            ToastUtils.showToast("请输入密码");
            return;
        }
        mpbLoading.setVisibility(View.VISIBLE);
        PhonePwdParam param = new PhonePwdParam(phoneNum, phoneCode, pwd);
        Api.getUserApi().postSetPwd(param).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>() {
            @Override
            public void onSuccess(ResponseData responseData) {
                mpbLoading.setVisibility(View.GONE);
                // Posted before the null check, so it fires for every successful response.
                EventBus.getDefault().post(new SettingChangeEvent(2));
                if(responseData == null) return;
                int checkResult = responseData.CheckResult;
                String message = responseData.Message;
                if(checkResult == 1 && onAttachActivity instanceof ChangePasswordActivity) {
                    ToastUtils.showToast("修改密码成功!");
                    MGUserUtils.saveChangePwdState(1);
                    ((ChangePasswordActivity) onAttachActivity).finish();
                }
                // Message is shown for every non-null response, including right after the success
                // toast.
                ToastUtils.showToast(message);
            }

            @Override
            public void onException(Throwable e, int msgId) {
                // A failure hides the spinner and shows no message.
                mpbLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int initResId() {
        return R.layout.fragment_user_set_pwd;
    }
}
