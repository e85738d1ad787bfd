/*
 * Provides a mobile-number input row with a tappable country-code prefix. Tapping the prefix opens
 * MobileAttributionDialog with this view as its OnSelectAttributionListener. onSelected then
 * stores the chosen area code and shows it with a leading plus sign. Callers read the number with
 * getEditTextStr and the code, without the plus, with getMobileHeader.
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
import com.xk.span.zutuan.module.user.interfaces.OnSelectAttributionListener;
import com.xk.span.zutuan.module.user.ui.dialog.MobileAttributionDialog;

public class UserInitChangeMobileInputLay extends FrameLayout implements OnSelectAttributionListener {
    private TextView tvMobileHeader;
    private EditText etMobile;
    /**
     * Defaults to 86 until a non-null area is selected, and is stored without the plus sign.
     */
    private String mobileHeader = "86";
    public UserInitChangeMobileInputLay(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserInitChangeMobileInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInitChangeMobileInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull final Context context) {
        //把内容添加到view中
        View view = LayoutInflater.from(context).inflate(R.layout.common_user_change_mobile_input, this, false);
        etMobile = view.findViewById(R.id.et_mobile);
        tvMobileHeader = view.findViewById(R.id.tv_mobile_header);
        tvMobileHeader.setOnClickListener(v -> {
            //手机号归属地点击选择
            MobileAttributionDialog.createDialog(context, this).show();
        });
        addView(view);
    }

    public void setShowHeader(boolean show) {
        // GONE removes the prefix from the layout, but getMobileHeader still returns the stored
        // code.
        if (show) {
            tvMobileHeader.setVisibility(VISIBLE);
        } else {
            tvMobileHeader.setVisibility(GONE);
        }
    }

    public String getMobileHeader() {
        return mobileHeader;
    }

    public void setMobile(String mobile) {
        if (etMobile != null) {
            etMobile.setText(mobile);
        }
    }

    public void setTextHint(String hint) {
        if (etMobile != null) {
            etMobile.setHint(hint);
        }
    }

    public String getEditTextStr() {
        // Returns an empty string rather than null when the field is missing.
        if (etMobile == null) {
            return "";
        }
        return etMobile.getText().toString();
    }

    public void setMobileEnable(boolean enable) {
        if (etMobile != null) {
            etMobile.setEnabled(enable);
        }
    }

    public void requestEditFocus() {
        if (etMobile != null) {
            etMobile.requestFocus();
        }
    }

    @Override
    public void onSelected(@Nullable AreaDataBean bean) {
        // A null selection leaves the previous code and label unchanged.
        if (bean != null) {
            mobileHeader = bean.AreaCode;
            tvMobileHeader.setText("+" + mobileHeader);
        }
    }
}
