/*
 * Provides a plain mobile-number input row with no country-code prefix. It inflates one EditText
 * from its layout, and its setters and getter act directly on that field.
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

import com.xk.span.zutuan.R;

public class UserInitOldMobileInputLay extends FrameLayout {
    private EditText etMobile;

    public UserInitOldMobileInputLay(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserInitOldMobileInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInitOldMobileInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull final Context context) {
        //把内容添加到view中
        View view = LayoutInflater.from(context).inflate(R.layout.common_user_old_mobile_input, this, false);
        etMobile = view.findViewById(R.id.et_mobile);
        addView(view);
    }

    public void setMobile(String mobile) {
        if (etMobile != null) {
            // Replaces the text at once, so getEditTextStr right afterwards already returns the
            // new value.
            etMobile.setText(mobile);
        }
    }

    public void setTextHint(String hint) {
        if (etMobile != null) {
            etMobile.setHint(hint);
        }
    }

    public String getEditTextStr() {
        // Returns an empty string instead of null if the field was not found.
        if (etMobile == null) {
            return "";
        }
        return etMobile.getText().toString();
    }

    public void setMobileEnable(boolean enable) {
        if (etMobile != null) {
            // Disabling blocks typing, while the current text can still be read through
            // getEditTextStr.
            etMobile.setEnabled(enable);
        }
    }

    public void requestEditFocus() {
        if (etMobile != null) {
            etMobile.requestFocus();
        }
    }
}
