/*
 * A plain phone-number field with no country-code label, wrapping an inflated layout in a
 * FrameLayout. Each constructor inflates the layout, and every accessor checks that the edit text
 * was found before using it.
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
 * OldMobile输入框
 */

public class UserInitOldMobileInputLay extends FrameLayout {
    private EditText mobileEditText;

    public UserInitOldMobileInputLay(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserInitOldMobileInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInitOldMobileInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching and then added, so the layout root is this view's child.
        View view = LayoutInflater.from(context).inflate(R.layout.common_user_old_mobile_input, this, false);
        mobileEditText = (EditText) view.findViewById(R.id.et_mobile);
        addView(view);
    }

    /**
     * 设置手机号内容
     */
    public void setMobile(String mobile) {
        if (mobileEditText != null) {
            mobileEditText.setText(mobile);
        }
    }

    /**
     * 设置EditText 提示文字
     */
    public void setTextHint(String text) {
        if (mobileEditText != null) {
            mobileEditText.setHint(text);
        }
    }

    /**
     * 获取editText 文字
     */
    public String getEditTextStr() {

        // Falls back to an empty string when the field is missing, so callers never receive null.
        if (mobileEditText == null) {
            return "";
        }
        return mobileEditText.getText().toString();

    }

    /**
     * 设置editText 是否可用
     */
    public void setMobileEnable(boolean enable) {

        // Only the text field is toggled, since this layout has no header label.
        if (mobileEditText != null) {
            mobileEditText.setEnabled(enable);
        }
    }



}
