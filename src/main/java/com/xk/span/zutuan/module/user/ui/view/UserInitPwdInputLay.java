/*
 * A password field with a tap-to-toggle icon, inflated into a FrameLayout. onClick picks
 * showPassword or hidePassword from a boolean flag. Each of those methods sets the flag, swaps the
 * icon, switches the transformation method and moves the cursor to the end.
 */
package com.xk.span.zutuan.module.user.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xk.span.zutuan.R;

/**
 * 密码输入框
 */
public class UserInitPwdInputLay extends FrameLayout implements View.OnClickListener {

    private EditText passwordEditText;
    private ImageView visibilityToggle;
    /**
     * Is true after showPassword runs and false after hidePassword runs, so each tap calls the
     * other method. Starting as true means the first tap calls hidePassword.
     */
    private boolean passwordHidden = true;

    public UserInitPwdInputLay(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserInitPwdInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInitPwdInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_user_pwd_input, this, false);
        passwordEditText = (EditText) view.findViewById(R.id.et_password);
        visibilityToggle = (ImageView) view.findViewById(R.id.iv_pwd_sh);
        visibilityToggle.setOnClickListener(this);
        addView(view);
    }


    /**
     * 设置EditText 提示文字
     */
    public void setTextHint(String text) {
        if (passwordEditText != null) {
            // Appends the rule text, so "请输入密码" becomes "请输入密码(字母+数字6位以上)".
            passwordEditText.setHint(text + "(字母+数字6位以上)");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toggle icon is registered with this listener, but the id check keeps other
        // views from flipping the state.
        if (v.getId() == R.id.iv_pwd_sh) {
            if (passwordHidden) {
                hidePassword();
            } else {
                showPassword();
            }
        }
    }

    /**
     * 获取editText 文字
     */
    public String getEditTextStr() {

        if (passwordEditText == null) {
            return "";
        }
        return passwordEditText.getText().toString();

    }

    /**
     * 显示明文密码
     */
    public void showPassword() {
        passwordHidden = true;
        visibilityToggle.setImageResource(R.drawable.icon_password_show);
        // HideReturnsTransformationMethod shows the characters in plain text.
        passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Puts the cursor after the last character, so typing carries on at the end after the
        // transformation is swapped.
        passwordEditText.setSelection(passwordEditText.length());
    }

    /**
     * 隐藏明文密码
     */
    public void hidePassword() {
        passwordHidden = false;
        visibilityToggle.setImageResource(R.drawable.icon_password_hide);
        // PasswordTransformationMethod masks each character.
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEditText.setSelection(passwordEditText.length());
    }
}
