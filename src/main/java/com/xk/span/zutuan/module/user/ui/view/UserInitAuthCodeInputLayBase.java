/*
 * Provides the same SMS code field, guard and one-second countdown as the standalone version, but
 * leaves sending the request to subclasses. getAuthCode runs the guard, the listener veto and the
 * countdown, and then calls the onCountdownEnd hook. The protected callback turns a send-code
 * answer into a notice on the UI thread and calls resetState on a rejection or a network failure.
 * Fields are protected so subclasses share the state and views, and resetState is public and also
 * clears the typed code.
 */
package com.xk.span.zutuan.module.user.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.rx.observer.base.BaseObserver;
import com.xk.span.zutuan.common.util.EditTextUtil;
import com.xk.span.zutuan.common.util.ContextUtil;
import com.xk.span.zutuan.common.util.HttpCallback;
import com.xk.span.zutuan.common.ui.activity.base.BaseActivityWithToastDialog;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.module.user.listener.AuthCodeListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import model.SendAuthCode;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 手机号码验证码输入框，基类
 */

public class UserInitAuthCodeInputLayBase extends FrameLayout implements View.OnClickListener{

    protected Context context;//所在的上下文
    /**
     * Built once in initView and not sent anywhere here. Whatever issues the send-code request
     * must pass this callback for the notices and resets below to happen.
     */
    protected HttpCallback callback;//发送短信验证码请求的回调
    /**
     * Cleared when a click is accepted; set again only by resetState or by a listener veto.
     */
    protected boolean canSendAuthCode = true;//是否可以获取短信验证码
    /**
     * Counts down from 60 on the button, one per tick; resetState puts it back.
     */
    protected int countdownSeconds = 60;//重新获取短信验证码倒计时秒数
    /**
     * getAuthCode replaces it, while resetState and onDetachedFromWindow unbind it.
     */
    protected CountdownSubscriber countdownSubscriber;
    protected AuthCodeListener authCodeListener;


    protected EditText authCodeInput;//短信验证码输入框
    protected ShapeTextView authCodeButton;//获取短信验证码按钮-免费获取、等待读秒、重新获取


    public UserInitAuthCodeInputLayBase(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserInitAuthCodeInputLayBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInitAuthCodeInputLayBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor before any subclass constructor body, so the views and the
     * callback already exist when subclass code runs.
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.common_user_auth_code_input, this, false);
        authCodeInput = (EditText) view.findViewById(R.id.et_auth_code);
        authCodeButton = (ShapeTextView) view.findViewById(R.id.stv_auth_code);//获取短信验证码按钮-免费获取、等待读秒、重新获取
        authCodeButton.setOnClickListener(this);

        authCodeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                //如果不是BaseActivityWithToastDialog
                if(!(UserInitAuthCodeInputLayBase.this.context instanceof BaseActivityWithToastDialog)){
                    //失去焦点时移除输入框的错误提示信息
                    CharSequence error = authCodeInput.getError();
                    if(!b && error!=null && error.length()>0){
                        authCodeInput.setError(null);
                    }
                }
            }
        });
        addView(view);

        callback = new HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Copied into a local so that showFailure checks the same context as the finishing
                // test.
                Context context = UserInitAuthCodeInputLayBase.this.context;
                if(ContextUtil.isFinishing(context)) return;
                // a failed answer's notice is shown on the main thread, as the other paths' are
                final Runnable showFailure = new Runnable() {
                    @Override
                    public void run() {
                        if(context instanceof BaseActivityWithToastDialog){
                            ((BaseActivityWithToastDialog)context).showToastDialog("");
                        }else{
                            ToastUtil.show("");
                        }
                    }
                };
                // An unsuccessful HTTP status, a null body array and a result without AuthCodeInfo
                // all end in the same generic notice, with no reset.
                if(!response.isSuccessful()){
                    post(showFailure);
                    return;
                }
                byte[] bts = response.body().bytes();
                if(bts == null) {
                    post(showFailure);
                    return;
                }
                final SendAuthCode.SendAuthCodeResult result = SendAuthCode.SendAuthCodeResult.parseFrom(bts);
                if(result==null || result.getAuthCodeInfo()==null){
                    post(showFailure);
                    return;
                }
                // The result is read on the UI thread because both branches change views.
                post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = UserInitAuthCodeInputLayBase.this.context;
                        SendAuthCode.AuthCodeInfo info = result.getAuthCodeInfo();
                        final int resultType = info.getResultType();
                        String resultMsg = info.getResultMsg();
                        // resultType 1 is success. Only a notice is shown, and the countdown keeps
                        // the button locked until its last tick.
                        if(resultType== 1){//1-成功
                            if(context instanceof BaseActivityWithToastDialog){
                                ((BaseActivityWithToastDialog)context).showToastDialog("");
                            }else{
                                ToastUtil.show("");
                            }
                        }else {
                            if(context instanceof BaseActivityWithToastDialog){
                                ((BaseActivityWithToastDialog)context).showToastDialog(resultMsg);
                            }else{
                                ToastUtil.show(resultMsg);
                                EditTextUtil.showError(authCodeInput,resultMsg);
                            }
                            // A rejection unlocks the button at once. In this class resetState
                            // also empties the code field.
                            resetState();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(ContextUtil.isFinishing(UserInitAuthCodeInputLayBase.this.context))return;
                // A transport failure shows the generic notice and resets on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = UserInitAuthCodeInputLayBase.this.context;
                        if(context instanceof BaseActivityWithToastDialog){
                            ((BaseActivityWithToastDialog)context).showToastDialog("");
                        }else{
                            ToastUtil.show("");
                        }
                        resetState();
                    }
                });
            }
        };
    }

    @Override
    public void onClick(View v) {
        //获取短信验证码按钮-免费获取、等待读秒、重新获取
        if(v.getId() == R.id.stv_auth_code){
            getAuthCode();
        }
    }

    private void getAuthCode(){
        // The flag is cleared before the listener runs and restored only on a veto, so an accepted
        // click locks the button until resetState.
        if(!canSendAuthCode) return;
        canSendAuthCode = false;
        boolean can = authCodeListener!= null?authCodeListener.onClickAuthCode():true;
        if(!can){
            canSendAuthCode = true;
            return;
        }
        // The earlier subscriber is dropped so that only one counter decrements the shared
        // countdownSeconds.
        if(countdownSubscriber!=null){
            countdownSubscriber.unbind();
            countdownSubscriber = null;
        }
        countdownSubscriber = new CountdownSubscriber();
        Observable
                .interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countdownSubscriber);
        //重新设置验证码按钮的样式，并将验证码按钮状态置为不可点击状态
        authCodeButton.setTextColor(0xFFCCCCCC);
        authCodeButton.setStrokeColor(0xFFCCCCCC);
        // Shows 60 on a fresh cycle; the first tick, one second later, shows 59.
        authCodeButton.setText(countdownSeconds+"");

        // Called last, after the counter is subscribed and the button shows its locked state. The
        // body here is empty, so this class alone never sends a request.
        onCountdownEnd();
    }

    /** 开始倒计时后调用，由子类实现 */
    protected void onCountdownEnd(){}

    /** 重置时重新设置验证码按钮的样式，并将验证码按钮状态置为可点击状态 */
    public void resetState(){
        // Public so the host can unlock the button itself; it restores the flag, the colour and
        // the 60 for the next full countdown.
        canSendAuthCode = true;
        authCodeButton.setText("");
        authCodeButton.setTextColor(0xFFCC0249);
        authCodeButton.setStrokeColor(0xFFCC0249);
        countdownSeconds = 60;
        if(countdownSubscriber!=null){countdownSubscriber.unbind();}
        // Runs on every reset, including the one at the end of a countdown, so the typed code is
        // cleared then as well.
        authCodeInput.setText("");
    }

    public String getEditTextStr(){
        // Returns an empty string instead of null when the field is absent.
        if(authCodeInput==null) return "";
        return authCodeInput.getText().toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinds the counter when the view leaves its window.
        if(countdownSubscriber!=null){countdownSubscriber.unbind();}
    }


    /**
     * 设置执行获取短信验证码之前的监听器
     *
     * @param authCodeListener
     */
    public void setAuthCodeListener(AuthCodeListener authCodeListener) {
        // Consulted on each click after the guard; returning false cancels the countdown and keeps
        // the button usable.
        this.authCodeListener = authCodeListener;
    }

    /** 获取验证码读秒计数者 */
    class CountdownSubscriber extends BaseObserver {
        @Override
        protected void onSuccess(Object o) {
            tick((Long) o);
        }
        protected void tick(Long aLong) {
            // From 60, the 60th tick reaches 0 and calls resetState; earlier ticks only update the
            // button text.
            countdownSeconds--;
            if (countdownSeconds < 1) {
                resetState();
            } else {
                authCodeButton.setText(countdownSeconds+"");
            }
        }
    }
}
