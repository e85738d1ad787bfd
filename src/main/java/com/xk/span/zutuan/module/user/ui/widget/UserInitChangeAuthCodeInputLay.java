/*
 * Provides a verification-code input row whose button requests an SMS code and then counts down
 * before it can be pressed again. A tap goes through getAuthCode. That method asks the
 * OnGetAuthCodeListener whether to go ahead, starts a one-second interval that feeds
 * GetAuthCodeTimerSub, and sends one of three requests chosen by authCodeType. The requests use
 * the mobile number, plus befMobile and befAuthCode for type 2, set beforehand. canGetAuthCode and
 * delayTime are shared by the click path, the tick observer and resetAuthCodeTimer, which the
 * failure paths and the final tick call to re-enable the button.
 */
package com.xk.span.zutuan.module.user.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.param.NewPhoneCodeParam;
import com.xk.span.zutuan.bean.param.PhoneCodeParam;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.user.interfaces.OnGetAuthCodeListener;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class UserInitChangeAuthCodeInputLay extends FrameLayout implements View.OnClickListener {
    private EditText etAuthCode;
    private RadiusTextView stvAuthCode;
    //是否可以获取验证码
    private boolean canGetAuthCode = true;
    //剩余可以获取验证码的时间
    private int delayTime = 60;
    //检验验证码的手机号
    private String mobile = "";
    /**
     * Current countdown observer. It is replaced on each accepted request and unbound on reset or
     * detach.
     */
    private GetAuthCodeTimerSub getAuthCodeTimerSub;
    /**
     * Must be set, otherwise taps on the button send nothing. Its onClickAuthCode() result decides
     * whether a request goes out.
     */
    private OnGetAuthCodeListener authCodeListener;
    private Context mContext;
    /**
     * 2绑定新手机号 99注销账号的短信验证码 其他为普通手机验证码
     */
    private int authCodeType = 0;

    private String cdKey = "";
    private String pwd1 = "";
    private String pwd2 = "";
    /**
     * Sent together with mobile only when authCodeType is 2. Unlike mobile, these setters store
     * the value as given, empty or null included.
     */
    private String befMobile = "";
    private String befAuthCode = "";

    public UserInitChangeAuthCodeInputLay(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserInitChangeAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInitChangeAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull final Context context) {
        mContext = context;
        // Inflated with this as parent but not attached, so the layout's root params are resolved
        // against this view before addView adds it at the end of init.
        View view = LayoutInflater.from(context).inflate(R.layout.common_user_change_code_input, this, false);
        etAuthCode = view.findViewById(R.id.et_auth_code);
        stvAuthCode = view.findViewById(R.id.stv_auth_code);
        stvAuthCode.setOnClickListener(this);

        //有报错信息手动消除
        etAuthCode.setOnFocusChangeListener((v, hasFocus) -> {
            CharSequence error = etAuthCode.getError();
            // The error is cleared only when focus leaves the field and an error text is actually
            // shown.
            if (!hasFocus) {
                if (error != null && error.length() > 0) {
                    etAuthCode.setError(null);
                }
            }
        });
        // Reports the new length to onEditeLenght after every edit, if a listener has been set.
        etAuthCode.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (onEditeLenght != null) {
                    onEditeLenght.onChange(s.length());
                }
            }
        });
        addView(view);
    }

    public EditText getEditView() {
        return etAuthCode;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stv_auth_code) {
            getAuthCode();
        }
    }

    private void getAuthCode() {
        // canGetAuthCode is cleared before the listener runs, so repeated taps during a countdown
        // return at once. Each early exit below sets it back to true.
        if (!canGetAuthCode) {
            return;
        }
        canGetAuthCode = false;
        if (authCodeListener != null) {
            // A false answer from the listener cancels the request and leaves the button enabled.
            if (!authCodeListener.onClickAuthCode()) {
                canGetAuthCode = true;
                return;
            }
        } else {
            // Without a listener no request is sent and no countdown starts.
            canGetAuthCode = true;
            return;
        }
        // Unbinds and drops any earlier countdown observer before a new one is subscribed.
        if (getAuthCodeTimerSub != null) {
            getAuthCodeTimerSub.unbind();
            getAuthCodeTimerSub = null;
        }
        getAuthCodeTimerSub = new GetAuthCodeTimerSub();
        // interval emits its first value one second after subscribing. With delayTime at 60 the
        // button reads 60s, then 59s after the first tick, and the sixtieth tick brings delayTime
        // to 0 and resets the button.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getAuthCodeTimerSub);
        // Text and fill get the same colour while counting down; resetAuthCodeTimer restores the
        // other pair.
        stvAuthCode.setTextColor(0xffcccccc);
        stvAuthCode.setSolidColor(0xffcccccc);
        stvAuthCode.setText(delayTime + "s");
        //发送验证码
        if (authCodeType == 2) {
            NewPhoneCodeParam param = new NewPhoneCodeParam(mobile, befMobile, befAuthCode);
            Api.getUserApi().setNewMobileCode(param).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>() {
                @Override
                public void onSuccess(ResponseData data) {
                    // Skips all UI work once the host activity is finished.
                    if (AndroidUtils.isActivityFinished(mContext)) {
                        return;
                    }
                    // This endpoint signals success with CheckResult 1 and puts its error text in
                    // Message. On failure the text is shown as an error on the field and the
                    // countdown is reset, so the user can retry at once.
                    if (data.CheckResult == 1) {
                        ToastUtils.showToast("发送验证码成功!");
                    } else {
                        TextViewUtils.showErrorTips(etAuthCode, data.Message);
                        resetAuthCodeTimer();
                    }
                }

                @Override
                public void onException(Throwable e, int code) {
                    // Network or parsing failures also reset the countdown unless the activity is
                    // finished.
                    if (!AndroidUtils.isActivityFinished(mContext)) {
                        resetAuthCodeTimer();
                    }
                }
            });
        } else if (authCodeType == 99) {//发送注销短信验证码
            PhoneCodeParam param = new PhoneCodeParam(mobile);
            Api.getUserApi().userCancelMsgCode(param).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>() {
                @Override
                public void onSuccess(ResponseData data) {
                    if (AndroidUtils.isActivityFinished(mContext)) {
                        return;
                    }
                    // This endpoint uses code 0 for success and msg for the error text, unlike the
                    // other two.
                    if (data.code == 0) {
                        ToastUtils.showToast("发送验证码成功!");
                    } else {
                        TextViewUtils.showErrorTips(etAuthCode, data.msg);
                        resetAuthCodeTimer();
                    }
                }

                @Override
                public void onException(Throwable e, int code) {
                    if (!AndroidUtils.isActivityFinished(mContext)) {
                        resetAuthCodeTimer();
                    }
                }
            });
        } else {
            PhoneCodeParam param = new PhoneCodeParam(mobile);
            Api.getUserApi().mobileCode(param).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>() {
                @Override
                public void onSuccess(ResponseData data) {
                    if (AndroidUtils.isActivityFinished(mContext)) {
                        return;
                    }
                    // Same CheckResult and Message handling as the type 2 request.
                    if (data.CheckResult == 1) {
                        ToastUtils.showToast("发送验证码成功!");
                    } else {
                        TextViewUtils.showErrorTips(etAuthCode, data.Message);
                        resetAuthCodeTimer();
                    }
                }

                @Override
                public void onException(Throwable e, int code) {
                    if (!AndroidUtils.isActivityFinished(mContext)) {
                        resetAuthCodeTimer();
                    }
                }
            });
        }
    }

    /**
     * Re-enables the button, restores its label and colours, and puts delayTime back to 60 so the
     * next countdown starts full. The observer is unbound but stays in the field until the next
     * request replaces it.
     */
    private void resetAuthCodeTimer() {
        canGetAuthCode = true;
        stvAuthCode.setText("获取验证码");
        stvAuthCode.setTextColor(0xffcc0249);
        stvAuthCode.setSolidColor(0xffcc0249);
        delayTime = 60;
        if (getAuthCodeTimerSub != null) {
            getAuthCodeTimerSub.unbind();
        }
    }

    public String getEditTextStr() {
        if (etAuthCode == null) {
            return "";
        }
        return etAuthCode.getText().toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The countdown observer is unbound when the view leaves the window; canGetAuthCode and
        // the label are not reset here.
        if (getAuthCodeTimerSub != null) {
            getAuthCodeTimerSub.unbind();
        }
    }

    public void setMobile(String mobile) {
        // Empty or null values are ignored, so a number once set cannot be cleared through this
        // setter.
        if (!TextUtils.isEmpty(mobile)) {
            this.mobile = mobile;
        }
    }

    /**
     * 2 selects the new-number request, 99 the account-cancel request, and any other value the
     * plain code request.
     */
    public void setAuthCodeType(int type) {
        this.authCodeType = type;
    }

    public void setCdKey(String cdKey) {
        if (!TextUtils.isEmpty(cdKey)) {
            this.cdKey = cdKey;
        }
    }

    public void setPwd1(String pwd1) {
        if (!TextUtils.isEmpty(pwd1)) {
            this.pwd1 = pwd1;
        }
    }

    public void setPwd2(String pwd2) {
        if (!TextUtils.isEmpty(pwd2)) {
            this.pwd2 = pwd2;
        }
    }

    public void setBefMobile(String befMobile) {
        this.befMobile = befMobile;
    }

    public void setBefAuthCode(String befAuthCode) {
        this.befAuthCode = befAuthCode;
    }

    public void setAuthCodeListener(OnGetAuthCodeListener authCodeListener) {
        this.authCodeListener = authCodeListener;
    }

    /**
     * Receives ticks on the main thread, per observeOn, and decrements delayTime once per tick. At
     * zero it hands over to resetAuthCodeTimer; otherwise it shows the remaining seconds.
     */
    class GetAuthCodeTimerSub extends DefObserver<Long> {
        @Override
        protected void onSuccess(Long aLong) {
            delayTime--;
            if (delayTime <= 0) {
                resetAuthCodeTimer();
            } else {
                stvAuthCode.setText(delayTime + "s");
            }
        }
    }

    private OnEditeLenght onEditeLenght;

    public void setOnEditeLenght(OnEditeLenght onEditeLenght) {
        this.onEditeLenght = onEditeLenght;
    }

    /**
     * Callback receiving the code field's length after each text change.
     */
    public interface OnEditeLenght {
        void onChange(int lenght);
    }
}
