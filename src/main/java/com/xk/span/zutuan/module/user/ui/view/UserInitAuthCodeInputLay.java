/*
 * Drives an SMS code field together with its request button. A click first passes the
 * canSendAuthCode guard and the optional AuthCodeListener, then starts a one-second countdown on
 * the button, and then posts the send request built from the values given through the setters.
 * Each answer is turned into a notice that is handed to the UI thread with post(). A success
 * leaves the countdown running, while a rejected request or a network failure shows a message and
 * calls resetState to unlock the button. canSendAuthCode, countdownSeconds and countdownSubscriber
 * are shared between the click path, the response handlers and the ticking subscriber.
 */
package com.xk.span.zutuan.module.user.ui.view;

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
import com.xk.span.zutuan.common.config.ApiUrls;
import com.xk.span.zutuan.common.rx.observer.base.BaseObserver;
import com.xk.span.zutuan.common.util.request.RequestFactory;
import com.xk.span.zutuan.common.util.EditTextUtil;
import com.xk.span.zutuan.common.util.http.HttpUtil;
import com.xk.span.zutuan.common.util.ContextUtil;
import com.xk.span.zutuan.common.util.HttpCallback;
import com.xk.span.zutuan.common.ui.activity.base.BaseActivityWithToastDialog;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.module.user.data.UserSession;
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
 * 手机号码验证码输入框
 */

public class UserInitAuthCodeInputLay extends FrameLayout implements View.OnClickListener{

    private EditText authCodeInput;//短信验证码输入框
    private ShapeTextView authCodeButton;//获取短信验证码按钮-免费获取、等待读秒、重新获取
    /**
     * Kept for the response handlers, which choose between a toast dialog and a plain toast by
     * checking whether it is a BaseActivityWithToastDialog.
     */
    private Context context;
    /**
     * Cleared as soon as a click is accepted and set again only by resetState or by a listener
     * veto, so taps during a countdown are ignored.
     */
    private boolean canSendAuthCode = true;//是否可以获取短信验证码
    /**
     * Shown on the button while counting. Each tick lowers it by one, and resetState puts it back
     * to 60.
     */
    private int countdownSeconds = 60;//重新获取短信验证码倒计时秒数
    /**
     * The single current counter: getAuthCode replaces it, while resetState and
     * onDetachedFromWindow unbind it.
     */
    private CountdownSubscriber countdownSubscriber;
    /**
     * Optional veto hook, consulted on every click that passes the guard and before any request is
     * made.
     */
    private AuthCodeListener authCodeListener;

    //以下是执行获取短信验证码时需要的参数
    private String mobile = "";//执行发送短信验证码请求所需参数，手机号码
    /**
     * Passed to buildSendAuthCodeRequest unchanged; it is 0 until setAuthCodeType is called.
     */
    private int authCodeType = 0;//执行发送短信验证码请求所需参数，短信验证码类型
    private String cdKey = "";//执行发送短信验证码请求所需参数，邀请码
    private String pwd1 = "";//执行发送短信验证码请求所需参数，登录密码
    private String pwd2 = "";//执行发送短信验证码请求所需参数，重复密码
    /**
     * Unlike mobile, cdKey, pwd1 and pwd2, these two fields take any value from their setters,
     * including empty or null.
     */
    private String befMobile = "";//执行发送短信验证码请求所需参数，原手机号码
    private String befAuthCode = "";//执行发送短信验证码请求所需参数，原手机号码验证码


    public UserInitAuthCodeInputLay(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserInitAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInitAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this, so the click and focus listeners are in place before the view
     * is used.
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
                if(!(context instanceof BaseActivityWithToastDialog)){
                    //失去焦点时移除输入框的错误提示信息
                    CharSequence error = authCodeInput.getError();
                    // Errors are placed on the field only for hosts that are not a
                    // BaseActivityWithToastDialog. Losing focus with a non-empty error clears it.
                    if(!b && error!=null && error.length()>0){
                        authCodeInput.setError(null);
                    }
                }
            }
        });
        addView(view);
    }

    @Override
    public void onClick(View v) {
        //获取短信验证码按钮-免费获取、等待读秒、重新获取
        if(v.getId() == R.id.stv_auth_code){
            getAuthCode();
        }
    }

    private void getAuthCode(){
        // The flag is cleared before the listener runs and restored only if the listener returns
        // false. A veto therefore leaves the button usable, while an accepted click keeps it
        // locked until resetState.
        if(!canSendAuthCode) return;
        canSendAuthCode = false;
        boolean can = authCodeListener!= null?authCodeListener.onClickAuthCode():true;
        if(!can){
            canSendAuthCode = true;
            return;
        }
        // The earlier subscriber is unbound and dropped first, since two subscribers would both
        // decrement the shared countdownSeconds.
        if(countdownSubscriber!=null){
            countdownSubscriber.unbind();
            countdownSubscriber = null;
        }
        countdownSubscriber = new CountdownSubscriber();
        // Ticks arrive once per second on the main thread, so tick can change the button directly.
        Observable
                .interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countdownSubscriber);
        //重新设置验证码按钮的样式，并将验证码按钮状态置为不可点击状态
        authCodeButton.setTextColor(0xFFCCCCCC);
        // Grey text and stroke mark the counting state; resetState restores the other colour.
        authCodeButton.setStrokeColor(0xFFCCCCCC);
        // Shows the starting value, 60 on a fresh cycle, until the first tick one second later
        // shows 59.
        authCodeButton.setText(countdownSeconds+"");

        // Sent right after the countdown starts, with the current session token and the values
        // last given to the setters.
        HttpUtil.post(new RequestFactory()
                .buildSendAuthCodeRequest(mobile, authCodeType, UserSession.getToken(), cdKey, pwd1, pwd2, befMobile, befAuthCode),
                ApiUrls.SEND_AUTH_CODE, new HttpCallback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // No notice is shown and no state is changed once ContextUtil reports the context
                // as finishing.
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
                // An unsuccessful HTTP status (outside 200 to 299 in OkHttp), a null body array
                // and a result without AuthCodeInfo all end in the same generic notice.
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
                // The result is read on the UI thread because both branches below change views.
                post(new Runnable() {
                    @Override
                    public void run() {
                        SendAuthCode.AuthCodeInfo info = result.getAuthCodeInfo();
                        final int resultType = info.getResultType();
                        String resultMsg = info.getResultMsg();
                        // resultType 1 is success. Only a notice is shown and the countdown keeps
                        // running, so the button stays locked until the last tick.
                        if(resultType== 1){//1-成功
                            if(context instanceof BaseActivityWithToastDialog){
                                ((BaseActivityWithToastDialog)context).showToastDialog("");
                            }else{
                                ToastUtil.show("");
                            }
                        }else {
                            // Any other resultType shows the server's message, puts it on the
                            // field as an error for hosts without the dialog, and then unlocks the
                            // button at once.
                            if(context instanceof BaseActivityWithToastDialog){
                                ((BaseActivityWithToastDialog)context).showToastDialog(resultMsg);
                            }else{
                                ToastUtil.show(resultMsg);
                                EditTextUtil.showError(authCodeInput,resultMsg);
                            }
                            resetState();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(ContextUtil.isFinishing(context))return;
                // A transport failure shows the generic notice and unlocks the button right away.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if(context instanceof BaseActivityWithToastDialog){
                            ((BaseActivityWithToastDialog)context).showToastDialog("");
                        }else{
                            ToastUtil.show("");
                        }
                        resetState();
                    }
                });
            }
        });
    }

    /** 重置时重新设置验证码按钮的样式，并将验证码按钮状态置为可点击状态 */
    private void resetState(){
        canSendAuthCode = true;
        authCodeButton.setText("");
        authCodeButton.setTextColor(0xFFCC0249);
        authCodeButton.setStrokeColor(0xFFCC0249);
        // Restoring 60 lets the next accepted click start a full countdown; when a tick calls
        // resetState, the value has just reached 0.
        countdownSeconds = 60;
        // The subscriber is unbound but kept; getAuthCode drops it and makes a new one on the next
        // accepted click.
        if(countdownSubscriber!=null){countdownSubscriber.unbind();}
    }

    /**
     * Returns an empty string when the field is absent; otherwise the text is returned as typed,
     * without trimming.
     */
    public String getEditTextStr(){
        if(authCodeInput==null) return "";
        return authCodeInput.getText().toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinds the counter when the view leaves its window, as resetState also does.
        if(countdownSubscriber!=null){countdownSubscriber.unbind();}
    }

    /**
     * 设置手机号码
     *
     * @param mobile
     */
    public void setMobile(String mobile) {
        // Empty or null input is ignored, so after setMobile("a") a call with "" still leaves "a"
        // for the request. setCdKey, setPwd1 and setPwd2 follow the same rule.
        if(!TextUtils.isEmpty(mobile)){
            this.mobile = mobile;
        }
    }

    /**
     * 设置短信验证码类型
     *
     * @param authCodeType
     */
    public void setAuthCodeType(int authCodeType) {
        this.authCodeType = authCodeType;
    }

    /**
     * 设置邀请码
     *
     * @param cdKey
     */
    public void setCdKey(String cdKey) {
        if(!TextUtils.isEmpty(cdKey)){
            this.cdKey = cdKey;
        }
    }

    /**
     * 设置登录密码
     *
     * @param pwd1
     */
    public void setPwd1(String pwd1) {
        if(!TextUtils.isEmpty(pwd1)){
            this.pwd1 = pwd1;
        }
    }

    /**
     * 设置重复密码
     *
     * @param pwd2
     */
    public void setPwd2(String pwd2) {
        if(!TextUtils.isEmpty(pwd2)){
            this.pwd2 = pwd2;
        }
    }

    /**
     * 设置原手机号码
     *
     * @param befMobile
     */
    public void setBefMobile(String befMobile) {
        // Stored as given, so null or empty overwrites an earlier value and is passed on to the
        // request as is.
        this.befMobile = befMobile;
    }

    /**
     * 设置原手机号码验证码
     *
     * @param befAuthCode
     */
    public void setBefAuthCode(String befAuthCode) {
        this.befAuthCode = befAuthCode;
    }

    /**
     * 设置执行获取短信验证码之前的监听器
     *
     * @param authCodeListener
     */
    public void setAuthCodeListener(AuthCodeListener authCodeListener) {
        // Consulted in getAuthCode right after the guard. If onClickAuthCode returns false, the
        // request is cancelled and the button stays usable.
        this.authCodeListener = authCodeListener;
    }

    /** 获取验证码读秒计数者 */
    class CountdownSubscriber extends BaseObserver {
        @Override
        protected void onSuccess(Object o) {
            // Each interval emission arrives here as a Long. Only the arrival counts; the emitted
            // value itself is not used for the count.
            tick((Long) o);
        }
        protected void tick(Long aLong) {
            // Decrements before checking: starting from 60, the 59th tick shows 1 and the 60th
            // reaches 0 and resets, about a minute after the click.
            countdownSeconds--;
            if (countdownSeconds < 1) {
                UserInitAuthCodeInputLay.this.resetState();
            } else {
                authCodeButton.setText(countdownSeconds+"");
            }
        }
    }
}
