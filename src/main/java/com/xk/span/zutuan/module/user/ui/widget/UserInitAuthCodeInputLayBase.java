/*
 * Provides the same countdown send button as a base class whose subclasses do the actual request
 * by overriding doRequestAuthCode, which runs just after the countdown starts. A hint view is
 * shown only while the field is empty. Resetting also clears the typed code, and
 * resetAuthCodeTimer is public so code outside the class can end the countdown early. The button
 * colours come from the auto_sucess and black colour resources, and the flag, counter and timer
 * fields are protected for subclass use.
 */
package com.xk.span.zutuan.module.user.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.user.interfaces.OnGetAuthCodeListener;
import com.xk.span.zutuan.utils.rxjava.DefObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class UserInitAuthCodeInputLayBase extends FrameLayout implements View.OnClickListener {

    protected Context mContext;
    protected EditText etAuthCode;
    protected ShapeTextView stvAuthCode;
    protected GetAuthCodeTimerSub getAuthCodeTimerSub;
    protected boolean canGetAuthCode = true;
    protected int delayTime = 60;
    protected OnGetAuthCodeListener authCodeListener;
    private TextView tvHint;

    public UserInitAuthCodeInputLayBase(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserInitAuthCodeInputLayBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInitAuthCodeInputLayBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.common_user_auth_code_input, this, false);
        etAuthCode = contentView.findViewById(R.id.et_auth_code);
        stvAuthCode = contentView.findViewById(R.id.stv_auth_code);
        tvHint = contentView.findViewById(R.id.tv_hint);
        stvAuthCode.setOnClickListener(this);
        etAuthCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                CharSequence error = etAuthCode.getError();
                if (!hasFocus && error != null && error.length() > 0) {
                    etAuthCode.setError(null);
                }
            }
        });
        // Shows the hint only while the field is empty; INVISIBLE keeps its layout space so the
        // row does not shift.
        etAuthCode.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                tvHint.setVisibility(s.length() == 0 ? VISIBLE : INVISIBLE);
            }
        });
        addView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_auth_code:
                getAuthCode();
                break;
        }
    }

    private void getAuthCode() {
        if (canGetAuthCode) {
            canGetAuthCode = false;
            // With no listener, intercept stays true and the press is dropped, so the listener
            // must return true to start the countdown.
            boolean intercept = true;
            if (authCodeListener != null) {
                intercept = !authCodeListener.onClickAuthCode();
            }
            if (intercept) {
                canGetAuthCode = true;
                return;
            }
            // Any previous timer is unbound first so ticks from two observers never stack on
            // delayTime.
            if (getAuthCodeTimerSub != null) {
                getAuthCodeTimerSub.unbind();
                getAuthCodeTimerSub = null;
            }
            getAuthCodeTimerSub = new GetAuthCodeTimerSub();
            // The first tick arrives after one second on the main thread; starting at 60 the label
            // shows "60s", then "59s", and resets on the 60th tick.
            Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getAuthCodeTimerSub);
            stvAuthCode.setTextColor(ContextCompat.getColor(stvAuthCode.getContext(), R.color.auto_sucess));
            stvAuthCode.setStrokeColor(ContextCompat.getColor(stvAuthCode.getContext(), R.color.auto_sucess));
            stvAuthCode.setText(delayTime + "s");
            // Runs after the countdown has started, so a subclass that fails to send should call
            // resetAuthCodeTimer to reopen the button.
            doRequestAuthCode();
        }
    }

    /**
     * An empty hook that subclasses override to send the request; without an override a press only
     * runs the countdown.
     */
    protected void doRequestAuthCode(){

    }

    /**
     * Reopens the button with the idle label and the black text colour and stops the ticks.
     */
    public void resetAuthCodeTimer() {
        canGetAuthCode = true;
        stvAuthCode.setText("获取验证码");
        stvAuthCode.setTextColor(ContextCompat.getColor(stvAuthCode.getContext(), R.color.black));
        stvAuthCode.setStrokeColor(ContextCompat.getColor(stvAuthCode.getContext(), R.color.auto_sucess));
        delayTime = 60;
        if (getAuthCodeTimerSub != null) getAuthCodeTimerSub.unbind();
        // Clearing the text fires the text listener, which shows the hint again.
        etAuthCode.setText("");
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
        super.onDetachedFromWindow();
        // Stops the ticks once the view leaves the window so the label is no longer updated.
        if (getAuthCodeTimerSub != null) {
            getAuthCodeTimerSub.unbind();
        }
    }

    public void setAuthCodeListener(OnGetAuthCodeListener getAuthCodeListener) {
        this.authCodeListener = getAuthCodeListener;
    }

    /**
     * Counts delayTime down once per tick and calls resetAuthCodeTimer when it reaches zero.
     */
    class GetAuthCodeTimerSub extends DefObserver<Long> {

        @Override
        protected void onSuccess(Long t) {
            delayTime--;
            if (delayTime <= 0) {
                resetAuthCodeTimer();
                return;
            }
            stvAuthCode.setText(delayTime + "s");
        }
    }

}
