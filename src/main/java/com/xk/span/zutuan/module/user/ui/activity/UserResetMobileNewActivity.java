/*
 * Binds a new phone number to the account from a number and an SMS code the user types. Before a
 * code is sent, the code widget calls checkValidValue, which also computes the number to submit.
 * The commit button runs the same check and then one of three request paths, picked by the index
 * extra. "tb" and "zfb" each have their own endpoint, and a null index uses the default endpoint,
 * which also sends the old number and its code. On success each path saves the number, posts
 * SettingChangeEvent(4) and opens the main screen on the user tab. isRequesting blocks a second
 * submit while a request is pending.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.AliSetPhoneVerifyBean;
import com.xk.span.zutuan.bean.PhoneInfoBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.event.SettingChangeEvent;
import com.xk.span.zutuan.bean.param.NewPhoneCodeParam;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.user.ui.widget.UserInitChangeAuthCodeInputLay;
import com.xk.span.zutuan.module.user.ui.widget.UserInitChangeMobileInputLay;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.KeyBoardUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.ShadowMaskLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置手机号
 */

public class UserResetMobileNewActivity extends BaseXswActivity {

    private UserInitChangeMobileInputLay mobileInputLay;
    private ShadowMaskLayout smShadow;
    private UserInitChangeAuthCodeInputLay authCodeInputLay;
    private RadiusTextView stvCommitMobile;
    private RadiusTextView stvCommitMobileBg;
    /**
     * This is the previously verified number and its code from the launching screen. The default
     * path requires both, while the tb and zfb paths skip the old-number check.
     */
    private String extraBefMobile;
    private String extraBefAuthCode;
    /**
     * This is recomputed by every checkValidValue call, so it always holds the number from the
     * latest check.
     */
    private String mobile;

    /**
     * This is set just before a request and cleared in the response callbacks. While it is true,
     * commitNewMobile returns without sending.
     */
    private boolean isRequesting;
    /**
     * initData overwrites this default with the index extra, and that extra is null when absent.
     * For example, a launch with index null takes the default path in commitNewMobile.
     */
    private String index = "";

    @Override
    protected void initView() {
        mobileInputLay = findViewById(R.id.mil_mobile);
        smShadow = findViewById(R.id.sm_shadow);
        authCodeInputLay = findViewById(R.id.acil_auth_code);
        stvCommitMobile = findViewById(R.id.stv_commit_mobile);
        stvCommitMobileBg = findViewById(R.id.stv_commit_mobile_bg);
        StatusBarUtil.setActivityLightWhite(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            extraBefMobile = intent.getStringExtra("befMobile");
            extraBefAuthCode = intent.getStringExtra("befAuthCode");
            index = intent.getStringExtra("index");
        }

        mobileInputLay.setShowHeader(true);
        mobileInputLay.setTextHint("输入新手机号");
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Once any code text is entered, the plain background button hides and the shadowed one
        // shows. Clearing the field reverses the swap.
        authCodeInputLay.setOnEditeLenght(lenght -> {
            if (lenght>0){
                stvCommitMobileBg.setVisibility(View.GONE);
                smShadow.setVisibility(View.VISIBLE);
            }else{
                stvCommitMobileBg.setVisibility(View.VISIBLE);
                smShadow.setVisibility(View.GONE);
            }
        });

        stvCommitMobile.setOnClickListener(v -> commitNewMobile());

        // Returning false stops the widget when validation fails. Otherwise the widget gets code
        // type 2, the computed number and the old number before it proceeds.
        authCodeInputLay.setAuthCodeListener(() -> {
            if (!checkValidValue()) {
                return false;
            }
            authCodeInputLay.setAuthCodeType(2);
            authCodeInputLay.setMobile(mobile);
            authCodeInputLay.setBefMobile(extraBefMobile);
            // The tb and zfb flows have no old code to pass, so an empty string is sent in its
            // place.
            if (index != null && isTbOrAli()){
                authCodeInputLay.setBefAuthCode("");
            }else{
                authCodeInputLay.setBefAuthCode(extraBefAuthCode);
            }
            return true;
        });
    }

    /**
     * For tb and zfb, the raw input is used as is, with no empty check and no header. Otherwise an
     * old number must exist, and the input must not be empty. The header "86" is dropped, while
     * any other header is prepended. For example, header "852" with input "91234567" gives
     * "85291234567".
     */
    private boolean checkValidValue() {
        String inputMobile = mobileInputLay.getEditTextStr();
        mobile = mobileInputLay.getEditTextStr();
        if (index != null && isTbOrAli()){
            return true;
        }
        if (TextUtils.isEmpty(extraBefMobile)) {
            ToastUtils.showToast("未校验老手机号!");
            return false;
        }
        if (TextUtils.isEmpty(inputMobile)) {
            ToastUtils.showToast("手机号不能为空!");
            return false;
        }
        String header = mobileInputLay.getMobileHeader();
        mobile = "86".equals(header) ? "" + inputMobile :  "" + header + inputMobile;
        return true;
    }

    /**
     * index must not be null here, because equals on null throws. Both callers check it first.
     */
    private boolean isTbOrAli() {
        return index.equals("tb") || index.equals("zfb");
    }

    /**
     * 绑定新手机号
     */
    private void commitNewMobile() {
        if (!checkValidValue()) {
            return;
        }
        // The code check runs before the isRequesting guard, so an empty code still shows its
        // toast while a request is pending.
        String captchaAuthCode = authCodeInputLay.getEditTextStr();
        if (TextUtils.isEmpty(captchaAuthCode)) {
            ToastUtils.showToast("验证码不能为空!");
            return;
        }
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // The keyboard is hidden before the progress subscriber starts.
        KeyBoardUtils.hideSoftKeyboard(this, mobileInputLay);
        if (index != null){
            if (index.equals("tb")){
                tbAuthPhone(captchaAuthCode);
            }else if (index.equals("zfb")){
                aliAuthPhone(captchaAuthCode);
            }
        }else{
            captchaAuthCode = authCodeInputLay.getEditTextStr();
            NewPhoneCodeParam param = new NewPhoneCodeParam(mobile, captchaAuthCode, extraBefMobile, extraBefAuthCode);
            Api.getUserApi().checkNewMobile(param)
                    .compose(RxUtil.<ResponseData>rxScheduler())
                    .subscribe((new ProgressSubscriber<ResponseData>(this) {
                        @Override
                        public void onSuccess(ResponseData data) {
                            // A response that arrives after the activity has finished is ignored
                            // entirely.
                            if (!isActivityNotFinished()) {
                                return;
                            }
                            isRequesting = false;
                            // CheckResult 1 is treated as success. Any other value shows the
                            // server's Message and leaves the user on this screen to retry.
                            if (data.CheckResult == 1) {
                                ToastUtils.showToast(data.Message);
                                EventBus.getDefault().post(new SettingChangeEvent(4));
                                MGUserUtils.saveUserMobile(mobile);
                                MainActivity.goToPage(UserResetMobileNewActivity.this, MainActivity.TAB_POSITION_USER);
                                finish();
                            } else ToastUtils.showToast(data.Message);
                        }

                        @Override
                        public void onException(Throwable e, int code) {
                            if (!isActivityNotFinished()) {
                                return;
                            }
                            isRequesting = false;
                            ToastUtils.showToast("请求失败!");
                        }
                    }));
        }
    }

    private void tbAuthPhone(String captchaAuthCode) {
        // The config value must be present; it is parsed as an integer into PhoneInfoBean together
        // with the stored TB nick, the number and the code.
        String singValue = AppConfigUtils.getString("user_tb_update_sing");
        if (singValue==null){
            return;
        }
        // The request body is the bean serialized to a JSON string by JsonUtils.
        Api.getUserApi().updatePhoneNumber(JsonUtils.fromJson(new PhoneInfoBean(Integer.valueOf(singValue),
                BcUtils.getTBNick(), mobile, captchaAuthCode)))
                .compose(RxUtil.<ResponseData>rxScheduler())
                .subscribe((new ProgressSubscriber<ResponseData>(this) {
                    @Override
                    public void onSuccess(ResponseData data) {
                        isRequesting = false;
                        if (data.CheckResult == 1) {
                            ToastUtils.showToast(data.Message);
                            MGUserUtils.saveUserMobile(mobile);
                            EventBus.getDefault().post(new SettingChangeEvent(4));
                            MainActivity.goToPage(UserResetMobileNewActivity.this, MainActivity.TAB_POSITION_USER);
                            finish();
                        } else ToastUtils.showToast(data.Message);
                    }

                    // A failure only releases the flag; unlike the default path, it shows no
                    // toast.
                    @Override
                    public void onException(Throwable e, int code) {
                        isRequesting = false;
                    }
                }));
    }

    private void aliAuthPhone(String s) {
        // When the config value user_ali_update_sing is absent, the method returns without sending
        // a request. The request itself carries only the number and the code.
        String singValue = AppConfigUtils.getString("user_ali_update_sing");
        if (singValue == null) return;
        Api.getUserApi().postVerifySetAliMobile(new AliSetPhoneVerifyBean(mobile, s))
                .compose(RxUtil.<ResponseData>rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>() {

                    @Override
                    public void onSuccess(ResponseData data) {
                        isRequesting = false;
                        if (data.CheckResult == 1) {
                            ToastUtils.showToast(data.Message);
                            MGUserUtils.saveUserMobile(mobile);
                            EventBus.getDefault().post(new SettingChangeEvent(4));
                            MainActivity.goToPage(UserResetMobileNewActivity.this, MainActivity.TAB_POSITION_USER);
                            finish();
                        } else ToastUtils.showToast(data.Message);
                    }
                });
    }

    @Override
    public int initResId() {
        return R.layout.activity_user_reset_mobile_new;
    }

    public static void goToPage(Context context, String befMobile, String befAuthCode,String index) {
        // Nothing is started for a context whose activity has already finished.
        if (AndroidUtils.isActivityFinished(context)) return;
        Intent intent = new Intent(context, UserResetMobileNewActivity.class);
        intent.putExtra("befMobile", befMobile);
        intent.putExtra("befAuthCode", befAuthCode);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }
}
