/*
 * Pairs a code input field with a send button that, once the listener approves a press, starts a
 * 60-second countdown on the button and asks the server to send a code to the stored mobile
 * number. The click path, the one-second timer observer and the request callbacks all share
 * canGetAuthCode and delayTime. The flag blocks repeat presses until resetAuthCodeTimer restores
 * it, and delayTime drives the button label. A rejected or failed request ends the countdown
 * early, and detaching from the window stops the ticks. setMobile should be called before a press,
 * or the request goes out with the empty default number.
 */
package com.xk.span.zutuan.module.user.ui.widget;

import android.content.Context;
import android.graphics.Color;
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
import com.xk.span.zutuan.bean.param.PhoneCodeParam;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.module.user.interfaces.OnGetAuthCodeListener;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class UserInitAuthCodeInputLay extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    private EditText etAuthCode;
    private ShapeTextView stvAuthCode;
    /**
     * The current countdown observer; it stays set after unbind and is replaced on the next
     * accepted press.
     */
    private GetAuthCodeTimerSub getAuthCodeTimerSub;
    /**
     * Guards against overlapping requests: false from an accepted press until resetAuthCodeTimer
     * runs.
     */
    private boolean canGetAuthCode = true;
    /**
     * Seconds left on the countdown, shown as the button label; it is decremented once per tick
     * and reset to 60.
     */
    private int delayTime = 60;
    private OnGetAuthCodeListener authCodeListener;
    private String mobile = "";
    private int authCodeType = 0;
    private String cdKey = "";
    private String pwd1 = "";
    private String pwd2 = "";
    private String befMobile = "";
    private String befAuthCode = "";

    public UserInitAuthCodeInputLay(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserInitAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInitAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated without attaching so listeners can be wired first; addView at the end of init
        // attaches it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.common_user_auth_code_input, this, false);
        etAuthCode = contentView.findViewById(R.id.et_auth_code);
        stvAuthCode = contentView.findViewById(R.id.stv_auth_code);
        stvAuthCode.setOnClickListener(this);
        etAuthCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Clears any error on the field when it loses focus, so the message does not stay
                // after the user moves on.
                CharSequence error = etAuthCode.getError();
                if(!hasFocus && error!=null && error.length()>0){
                    etAuthCode.setError(null);
                }
            }
        });
        addView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stv_auth_code:
                getAuthCode();
                break;
        }
    }

    private void getAuthCode() {
        // The flag is cleared before the listener runs so a second click during the callback is
        // ignored.
        if(canGetAuthCode){
            canGetAuthCode = false;
            // With no listener set, intercept stays true and a press never sends; the listener
            // must return true to proceed.
            boolean intercept = true;
            if(authCodeListener!=null) {
                intercept = !authCodeListener.onClickAuthCode();
            }
            if(intercept ){
                canGetAuthCode = true;
                return;
            }
            // Unbinds any earlier timer first so two observers never decrement delayTime on every
            // tick.
            if(getAuthCodeTimerSub!=null) {
                getAuthCodeTimerSub.unbind();
                getAuthCodeTimerSub = null;
            }
            getAuthCodeTimerSub = new GetAuthCodeTimerSub();
            // The first tick comes one second after the press; ticks are delivered on the main
            // thread so the label can change. Starting at 60, the button shows "60s", then "59s"
            // after one second, and resets on the 60th tick.
            Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getAuthCodeTimerSub);
            stvAuthCode.setTextColor(Color.LTGRAY);
            stvAuthCode.setStrokeColor(Color.LTGRAY);
            stvAuthCode.setText(delayTime +"s");

            // Sends the mobile number as it stands at press time.
            PhoneCodeParam phoneCodeParam = new PhoneCodeParam(mobile);
            Api.getUserApi().mobileCode(phoneCodeParam)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<ResponseData>() {
                        @Override
                        public void onSuccess(ResponseData responseData) {
                            // Ignores the result when AndroidUtils.isActivityFinished reports true
                            // for the hosting context, so no views are updated for a closed
                            // screen.
                            if(AndroidUtils.isActivityFinished(mContext))return;
                            // Only CheckResult 1 counts as sent; any other value shows the server
                            // Message on the field and reopens the button at once.
                            if(responseData.CheckResult==1){
                                ToastUtils.showToast("发送验证码成功!");
                            }else {
                                TextViewUtils.showErrorTips(etAuthCode,responseData.Message);
                                resetAuthCodeTimer();
                            }
                        }

                        @Override
                        public void onException(Throwable e, int throwCause) {
                            if(AndroidUtils.isActivityFinished(mContext))return;
                            // Any failure reopens the button so the user can retry without waiting
                            // out the countdown.
                            resetAuthCodeTimer();
                        }
                    });
        }
    }

    /**
     * Restores the idle button label and colours, makes a new press possible and stops the ticks;
     * the typed code is left as it is.
     */
    private void resetAuthCodeTimer() {
        canGetAuthCode = true;
        stvAuthCode.setText("获取验证码");
        stvAuthCode.setTextColor(0xFFCC0249);
        stvAuthCode.setStrokeColor(0xFFCC0249);
        delayTime = 60;
        if(getAuthCodeTimerSub!=null)getAuthCodeTimerSub.unbind();
    }

    public String getEditTextStr() {
        if (etAuthCode == null) {
            return "";
        } else {
            return etAuthCode.getText().toString();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks so the observer does not keep updating a view that has left the window.
        super.onDetachedFromWindow();
        if (getAuthCodeTimerSub !=null){
            getAuthCodeTimerSub.unbind();
        }
    }

    public void setMobile(String mobile) {
        // Null or empty input is ignored and the previous number is kept.
        if (!TextUtils.isEmpty(mobile)){
            this.mobile = mobile;
        }
    }

    public void setAuthCodeType(int authCodeType) {
        this.authCodeType = authCodeType;
    }

    public void setCdKey(String cdKey) {
        if(!TextUtils.isEmpty(cdKey)){
            this.cdKey = cdKey;
        }
    }

    public void setPwd1(String pwd1) {
        if(!TextUtils.isEmpty(pwd1)){
            this.pwd1 = pwd1;
        }
    }

    public void setPwd2(String pwd2) {
        if(!TextUtils.isEmpty(pwd2)){
            this.pwd2 = pwd2;
        }
    }

    public void setBefMobile(String befMobile) {
        this.befMobile = befMobile;
    }

    public void setBefAuthCode(String befAuthCode) {
        this.befAuthCode = befAuthCode;
    }

    public void setAuthCodeListener(OnGetAuthCodeListener getAuthCodeListener){
        this.authCodeListener = getAuthCodeListener;
    }

    /**
     * Receives each timer tick on the main thread, counts down delayTime and ends the countdown
     * when it reaches zero.
     */
    class GetAuthCodeTimerSub extends DefObserver<Long>{

        @Override
        protected void onSuccess(Long t) {
            delayTime--;
            if(delayTime<=0){
                resetAuthCodeTimer();
                return;
            }
            stvAuthCode.setText(delayTime+"s");
        }
    }

}
