/*
 * Walks the user through unbinding the Alipay account. sendCode requests an SMS code for the phone
 * with the chosen area prefix. affirm checks that a code was typed and opens
 * UnBindAliAccountVerifyDialog, whose confirm click calls affirmAliChange to post the unbind
 * request. For both requests a CheckResult of 1 means success: the first starts the 60-second
 * countdown, the second calls the host's unBindSucceed. phoneCode, set by the attribution dialog,
 * feeds both requests.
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
import com.xk.span.zutuan.bean.AliUnBindPhoneBean;
import com.xk.span.zutuan.bean.AreaDataBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.user.interfaces.OnSelectAttributionListener;
import com.xk.span.zutuan.module.user.ui.activity.AliAccountChangeActivity;
import com.xk.span.zutuan.module.user.ui.dialog.MobileAttributionDialog;
import com.xk.span.zutuan.module.user.ui.dialog.UnBindAliAccountVerifyDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AliSendCodeCountDownTimer;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class AliUnBindFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEdPhone, mEdCode;
    private RadiusTextView mTvSendCode;
    private RadiusTextView mTvAffirm;
    private AliAccountChangeActivity mActivity;
    private AliSendCodeCountDownTimer countDownTimer;
    private TextView mTvSelectCode;
    private MobileAttributionDialog mobileAttributionDialog;
    /**
     * Empty by default and for area 86, otherwise the raw area code; e.g. area 852 turns 12345678
     * into 85212345678 in both requests.
     */
    private String phoneCode = "";

    @Override
    protected int initResId() {
        return R.layout.frgment_un_bind_ali_account;
    }

    @Override
    protected void initViewAndData() {
        // The host must be AliAccountChangeActivity; it is cast before initView because the
        // attribution dialog built there needs it.
        mActivity = (AliAccountChangeActivity) getActivity();
        initView();
        initData();
    }

    private void initView() {
        mEdPhone = getView(R.id.ed_phone_num);
        mEdCode = getView(R.id.ed_code);
        mTvSendCode = getView(R.id.tv_send_code);
        mTvAffirm = getView(R.id.tv_affirm);
        mTvSelectCode = getView(R.id.tv_select_code);
        {
            getView(R.id.tv_phone_stop).setOnClickListener(this);
            mTvAffirm.setOnClickListener(this);
            mTvSendCode.setOnClickListener(this);
            mTvSelectCode.setOnClickListener(this);
        }
        mobileAttributionDialog = MobileAttributionDialog.createDialog(mActivity, new OnSelectAttributionListener() {
            @Override
            public void onSelected(AreaDataBean result) {
                // The label shows the chosen code in every case, e.g. +86｜, while only non-86
                // codes change the number sent.
                if (!result.AreaCode.equals("86")) {
                    phoneCode = result.AreaCode;
                } else {
                    phoneCode = "";
                }
                mTvSelectCode.setText("+" + result.AreaCode + "｜");
            }
        });
        // Created once and reused on every affirm; its confirm click is the only call site of
        // affirmAliChange.
        mAffirmDialog = new UnBindAliAccountVerifyDialog();
        mAffirmDialog.setOnAffirmClickListener(new UnBindAliAccountVerifyDialog.onAffirmClickListener() {
            @Override
            public void onAffirmClick(View view) {
                affirmAliChange();
            }
        });

        mEdCode.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Two or more characters in the code field give the confirm button the highlight
                // color.
                if (s.length() > 1) {
                    mTvAffirm.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_center_pay));
                }
            }
        });

    }

    private void initData() {
        String userPhone = MGUserUtils.getUserMobile();
        mEdPhone.setText(userPhone);
        // The stored mobile is shown and locked; the field is editable only when none is stored.
        mEdPhone.setEnabled(TextUtils.isEmpty(userPhone));
        // 60000 ms counted in 1000 ms steps gives 60 ticks shown on the send button.
        countDownTimer = new AliSendCodeCountDownTimer(mActivity, 60000, 1000, mTvSendCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.tv_affirm:
                affirm();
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
     * Declared here but assigned in initView, before any click can reach affirm.
     */
    private UnBindAliAccountVerifyDialog mAffirmDialog;

    /**
     * Only checks that a code was typed. The code is read again in affirmAliChange when the dialog
     * is confirmed.
     */
    private void affirm() {
        String code = mEdCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码!");
            return;
        }
        //显示对话框
        mAffirmDialog.show(getChildFragmentManager(), "");
    }

    /**
     * Posts the prefixed stored mobile and the current code. A null response is ignored,
     * CheckResult 1 shows the message and hands over to the host's unBindSucceed, and any other
     * result only shows the message.
     */
    private void affirmAliChange() {
        String code = mEdCode.getText().toString().trim();
        AliUnBindPhoneBean aliUnBindPhoneBean = new AliUnBindPhoneBean();
        // The unbind request uses the stored user mobile with the area prefix; the field shows
        // that mobile, and sendCode adds the same prefix to it.
        aliUnBindPhoneBean.Mobile = this.phoneCode + MGUserUtils.getUserMobile();
        aliUnBindPhoneBean.code = code;
        Api.getUserApi().unBindAliAccount(aliUnBindPhoneBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        if (null == responseData) {
                            return;
                        }
                        if (responseData.CheckResult == 1) {
                            ToastUtils.showToast(responseData.Message);
                            mActivity.unBindSucceed();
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

    /**
     * Unlike affirmAliChange, this reads the phone field. A blank field stops before any request,
     * and only CheckResult 1 starts the countdown.
     */
    private void sendCode() {
        AliUnBindPhoneBean aliUnBindPhoneBean = new AliUnBindPhoneBean();
        String phone = mEdPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号!");
            return;
        }
        // As in the unbind request, the area prefix is added here.
        aliUnBindPhoneBean.Mobile = this.phoneCode + phone;
        Api.getUserApi().unBindAliCode(aliUnBindPhoneBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        if (null == responseData) {
                            return;
                        }
                        if (responseData.CheckResult == 1) {
                            ToastUtils.showToast(responseData.Message);
                            countDownTimer.startTimer();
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
