/*
 * Collects a WeChat number, a phone number and an SMS code for binding an Alipay account. sendCode
 * asks the server for a code sent to the phone with the chosen area prefix, and starts a 60-second
 * countdown when the send succeeds. affirm sends the code and WeChat number for checking, and only
 * a CheckResult of 2 moves on to affirmAliChange. That step either jumps to the host's edit step
 * or runs Alipay authorization and hands the result to stepAffirm.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragment;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.bean.AliAuthBean;
import com.xk.span.zutuan.bean.AliSetPhoneVerifyBean;
import com.xk.span.zutuan.bean.AreaDataBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.param.AliPayCodeParam;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.user.interfaces.OnSelectAttributionListener;
import com.xk.span.zutuan.module.user.ui.activity.AliAccountChangeActivity;
import com.xk.span.zutuan.module.user.ui.dialog.MobileAttributionDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AliPayUtils;
import com.xk.span.zutuan.utils.AliSendCodeCountDownTimer;
import com.xk.span.zutuan.utils.AppUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class AliBindFragment extends BaseFragment implements View.OnClickListener {

    private RadiusTextView mTvSendCode;
    private RadiusTextView mTvAffirm;
    private AliSendCodeCountDownTimer aliSendCodeCountDownTimer;
    private EditText mEdWx, mEdPhone, mEdCode;
    private AliAccountChangeActivity mActivity;
    private TextView tvSelectCode;
    MobileAttributionDialog mobileAttributionDialog;
    /**
     * Area prefix placed in front of the number in sendCode. It is empty by default and for 86,
     * otherwise the raw code, so area 852 with phone 12345678 sends 85212345678, while 86 sends
     * 12345678.
     */
    private String phoneCode = "";

    @Override
    protected int initResId() {
        return R.layout.frgment_bind_ali_account;
    }

    @Override
    protected void initViewAndData() {
        // Cast first, because initData passes mActivity to the timer and the attribution dialog;
        // the host must be AliAccountChangeActivity.
        mActivity = (AliAccountChangeActivity) getActivity();
        initView();
        initData();
    }

    private void initView() {
        mEdWx = getView(R.id.ed_wx_num);
        mEdPhone = getView(R.id.ed_phone_num);
        mEdCode = getView(R.id.ed_code);

        mTvSendCode = getView(R.id.tv_send_code);
        mTvAffirm = getView(R.id.tv_affirm);
        tvSelectCode = getView(R.id.tv_select_code);
        {
            mTvAffirm.setOnClickListener(this);
            mTvSendCode.setOnClickListener(this);
            getView(R.id.tv_phone_stop).setOnClickListener(this);
            getView(R.id.tv_select_code).setOnClickListener(this);
        }
        // The label follows the same isInstalledByZhuoyi test that affirmAliChange uses to pick
        // its branch. 开始填写 (start filling in) leads to the edit step, and 开始认证 (start verifying)
        // leads to Alipay authorization.
        if (AppUtils.isInstalledByZhuoyi(getContext())) {
            mTvAffirm.setText("开始填写");
        } else {
            mTvAffirm.setText("开始认证");
        }
    }

    private void initData() {
        String userPhone = MGUserUtils.getUserMobile();
        String wx = MGUserUtils.getWx();

        mEdPhone.setText(userPhone);
        // A stored mobile is shown and locked; the field is editable only when no mobile is
        // stored.
        mEdPhone.setEnabled(TextUtils.isEmpty(userPhone));
        mEdWx.setText(wx);

        // 60000 ms in 1000 ms ticks gives 60 ticks on the send button; the timer is started only
        // after a successful send.
        aliSendCodeCountDownTimer = new AliSendCodeCountDownTimer(mActivity, 60000, 1000, mTvSendCode);
        mobileAttributionDialog = MobileAttributionDialog.createDialog(mActivity, new OnSelectAttributionListener() {
            @Override
            public void onSelected(AreaDataBean result) {
                // The label always shows the chosen code, e.g. +86｜, even though 86 adds nothing
                // to the number sent.
                if (!result.AreaCode.equals("86")) {
                    phoneCode = result.AreaCode;
                } else {
                    phoneCode = "";
                }
                tvSelectCode.setText("+" + result.AreaCode + "｜");
            }
        });
        mEdCode.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Two or more typed characters give the confirm button the highlight color.
                if (s.length() > 1) {
                    mTvAffirm.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_center_pay));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_affirm:
                affirm();
                break;
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.tv_phone_stop://无法收到短信
                NavigationActivity.Event.post(mActivity, "frgment_code_explain_tag");
                break;
            case R.id.tv_select_code:
                MobileAttributionDialog dialog = this.mobileAttributionDialog;
                dialog.show();
                break;
        }
    }

    /**
     * Only an empty code is rejected locally. The server checks the code together with the WeChat
     * number, and any CheckResult other than 2 just shows the server message.
     */
    private void affirm() {
        String code = mEdCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码!");
            return;
        }
        String wxNum = mEdWx.getText().toString().trim();
        Api.getUserApi().newSetAliPay(new AliSetPhoneVerifyBean("", code, wxNum))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>(mActivity) {
                    @Override
                    public void onSuccess(ResponseData t) {
                        if (t.CheckResult == 2) {
                            affirmAliChange();
                        } else {
                            ToastUtils.showToast(t.Message);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });

    }

    /**
     * Both branches leave this fragment through the host activity; on the authorization path the
     * host step runs only from the callback's onSuccess.
     */
    private void affirmAliChange() {
        if (AppUtils.isInstalledByZhuoyi(getContext())) {
            mActivity.stepAffirmEdit();
        } else {
            AliPayUtils.authPay(getActivity(), new AliPayUtils.AliAuthCallback() {
                @Override
                public void onSuccess(AliAuthBean bean) {
                    super.onSuccess(bean);
                    // The code and WeChat number are copied to the host before the code field is
                    // cleared, since the fields are their only source; AliAffirmFragment's close
                    // blanks mCode again.
                    mActivity.mCode = mEdCode.getText().toString().trim();
                    mActivity.mInputWx = mEdWx.getText().toString().trim();
                    mEdCode.setText("");
                    //认证成功
                    mActivity.stepAffirm(bean);
                }
            });
        }
    }

    /**
     * A blank phone is rejected before any request. A null response is ignored, CheckResult 1
     * shows the message and starts the countdown, and any other result only shows the message.
     */
    private void sendCode() {
        String phone = mEdPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号!");
            return;
        }

        AliPayCodeParam requestBean = new AliPayCodeParam();
        requestBean.Mobile = this.phoneCode + phone;
        Api.getUserApi().postAliPayCode(requestBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        if (null == responseData) {
                            return;
                        }
                        if (responseData.CheckResult == 1) {
                            ToastUtils.showToast(responseData.Message);
                            aliSendCodeCountDownTimer.startTimer();
                        } else {
                            ToastUtils.showToast(responseData.Message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
