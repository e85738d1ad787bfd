/*
 * Wraps an inflated mobile-number layout in a FrameLayout and keeps the chosen country dialing
 * code alongside the typed number. Tapping the code label opens CountryCodeDialog with this view
 * as its MobileAttributionListener. The dialog's choice comes back through applyAttributionInfo,
 * which updates both the stored code and the label. Callers read the number with getEditTextStr
 * and the code with getMobileHeader.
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
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.model.user.MobileAttributionInfo;
import com.xk.span.zutuan.module.user.listener.MobileAttributionListener;
import com.xk.span.zutuan.module.user.ui.dialog.CountryCodeDialog;

/**
 * 手机号输入框
 */
public class UserInitMobileInputLay extends FrameLayout implements MobileAttributionListener {

    private EditText mobileEditText;
    private TextView mobileHeaderText;
    /**
     * Stays "86" until applyAttributionInfo replaces it. Nothing here sets the label text, so what
     * the label shows at first comes from the layout.
     */
    private String mobileHeader = "86";

    public UserInitMobileInputLay(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserInitMobileInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInitMobileInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The view is inflated with attachToRoot false and then attached by addView, so the layout
        // root becomes this FrameLayout's child.
        View view = LayoutInflater.from(context).inflate(R.layout.common_user_mobile_input, this, false);
        mobileEditText = (EditText) view.findViewById(R.id.et_mobile);
        mobileHeaderText = (TextView) view.findViewById(R.id.tv_mobile_header);
        addView(view);

        // 点击事件
        mobileHeaderText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing this view as the listener routes the user's selection back into
                // applyAttributionInfo.
                CountryCodeDialog.create(context, UserInitMobileInputLay.this).show();
            }
        });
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

        // Gives an empty string instead of failing when the field was not found in the layout.
        if (mobileEditText == null) {
            return "";
        }
        return mobileEditText.getText().toString();

    }

    public void setMobileEnable(boolean enable) {
        if (mobileEditText != null) {
            mobileEditText.setEnabled(enable);
            // Disabling the header label too stops the country code from being changed while the
            // number is locked. It sits under the edit-text null check only.
            mobileHeaderText.setEnabled(enable);
        }
    }

    public String getMobileHeader() {
        return mobileHeader;
    }

    public void focusMobileInput() {
        if (mobileEditText != null) {
            mobileEditText.requestFocus();
        }
    }

    @Override
    public void applyAttributionInfo(MobileAttributionInfo info) {
        if (info != null) {
            // A null info leaves the old code and label untouched. For countryCode "852" the label
            // reads "+852", while getMobileHeader returns "852" without the plus.
            mobileHeader = info.countryCode;
            mobileHeaderText.setText("+" + mobileHeader);
        }
    }
}
