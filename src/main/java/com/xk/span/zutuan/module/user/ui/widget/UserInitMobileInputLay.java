/*
 * Provides the mobile-number input row with a country-code prefix and a separate hint label.
 * Tapping the prefix opens MobileAttributionDialog, and onSelected stores the chosen area code. A
 * text watcher shows the hint label only while the field is empty, and setMobileEnable locks the
 * prefix together with the field.
 */
package com.xk.span.zutuan.module.user.ui.widget;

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
import com.xk.span.zutuan.bean.AreaDataBean;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.user.interfaces.OnSelectAttributionListener;
import com.xk.span.zutuan.module.user.ui.dialog.MobileAttributionDialog;

public class UserInitMobileInputLay extends FrameLayout implements OnSelectAttributionListener {
    private TextView tvMobileHeader;
    private EditText etMobile;
    private TextView phoneHint;
    /**
     * Defaults to 86 and is replaced only by a non-null selection, stored without the plus sign.
     */
    private String mobileHeader = "86";
    public UserInitMobileInputLay(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserInitMobileInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInitMobileInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull final Context context) {
        //把内容添加到view中
        View view = LayoutInflater.from(context).inflate(R.layout.common_user_mobile_input, this, false);
        etMobile = view.findViewById(R.id.et_mobile);
        // With saving disabled, the field does not bring back its own text when view state is
        // restored, so its content comes only from setMobile and typing.
        etMobile.setSaveEnabled(false);
        tvMobileHeader = view.findViewById(R.id.tv_mobile_header);
        phoneHint = view.findViewById(R.id.tv_hint);
        addView(view);
        tvMobileHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //手机号归属地点击选择
                MobileAttributionDialog.createDialog(context, UserInitMobileInputLay.this).show();
            }
        });
        etMobile.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // VISIBLE when empty and INVISIBLE otherwise, so the label keeps its space in the
                // layout while text is present.
                phoneHint.setVisibility(s.length() == 0 ? VISIBLE : INVISIBLE);
            }
        });
    }

    public void setMobile(final String mobile) {
        if (etMobile != null) {
            // The text is set in a Runnable posted to the field's message queue, so getEditTextStr
            // called straight after setMobile still returns the old text. The later change fires
            // the watcher and updates the hint label.
            etMobile.post(new Runnable() {
                @Override
                public void run() {
                    etMobile.setText(mobile);
                }
            });
        }
    }

    public void setTextHint(String hint) {
        if (etMobile != null) {
            etMobile.setHint(hint);
        }
    }

    public String getEditTextStr() {
        if (etMobile == null) {
            return "";
        }
        return etMobile.getText().toString();
    }

    public void setMobileEnable(boolean enable) {
        if (etMobile != null) {
            etMobile.setEnabled(enable);
            // The prefix is disabled along with the field, so the area code cannot be changed
            // while the number is locked.
            tvMobileHeader.setEnabled(enable);
        }
    }

    public String getMobileHeader() {
        return mobileHeader;
    }

    public void requestEditFocus() {
        if (etMobile != null) {
            etMobile.requestFocus();
        }
    }

    @Override
    public void onSelected(@Nullable AreaDataBean bean) {
        if (bean != null) {
            mobileHeader = bean.AreaCode;
            tvMobileHeader.setText("+" + mobileHeader);
        }
    }
}
