/*
 * Wraps a single account text field, inflated from common_user_account_input in each constructor,
 * and lets the host screen read its text and switch its enabled state.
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

/**
 * 手机号/邮箱/其它账户输入框
 */

public class UserInitAccountInputLay extends FrameLayout {

    private EditText accountInput;//手机号/邮箱/其它账号输入框
    public UserInitAccountInputLay(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserInitAccountInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInitAccountInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // the only child of this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.common_user_account_input, this, false);
        accountInput = (EditText) view.findViewById(R.id.et_account);
        addView(view);
    }

    public String getEditTextStr(){
        // Returns an empty string rather than null when the field was not found, so callers can
        // read the text without a null test.
        if(accountInput==null) return "";
        return accountInput.getText().toString();
    }

    /**
     * Passing false blocks typing into the account field only; this wrapper's own enabled state is
     * not touched.
     */
    public void setAccountEnable(boolean b){
        if(accountInput!=null){
            accountInput.setEnabled(b);
        }
    }
}
