/*
 * Wraps a single cdKey text field, inflated from common_user_cdkey_input in each constructor, and
 * lets the host read it, fill it in and remove its focus.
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
 * 邀请码输入框
 */

public class UserInitCdKeyInputLay extends FrameLayout {

    private EditText cdKeyInput;//邀请码输入框

    public UserInitCdKeyInputLay(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserInitCdKeyInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInitCdKeyInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // this FrameLayout's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.common_user_cdkey_input, this, false);
        cdKeyInput = (EditText) view.findViewById(R.id.et_cd_key);
        addView(view);
    }

    public String getEditTextStr(){
        // Returns an empty string rather than null when the field was not found.
        if(cdKeyInput==null) return "";
        return cdKeyInput.getText().toString();
    }

    public void setCdKey(String key){
        if(cdKeyInput!=null){
            // Replaces whatever was typed. Unlike the empty-checking setters of the code input,
            // null or empty is passed straight to setText.
            cdKeyInput.setText(key);
        }
    }

    public void clearCdKeyFocus(){
        if(cdKeyInput!=null){
            // Only removes focus from the field; no other view is asked to take it here.
            cdKeyInput.clearFocus();
        }
    }
}
