/*
 * Provides a password input row with a show/hide toggle icon and a hint label. A tap on the icon
 * calls showPwd or hidePwd, which change the field's transformation method, the icon and isShowPwd
 * together. A text watcher shows the hint label only while the field is empty. The field starts
 * with the password shown, because init calls showPwd.
 */
package com.xk.span.zutuan.module.user.ui.widget;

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
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.listener.SimpleEditTextListener;

public class UserInitPwdInputLay extends FrameLayout implements View.OnClickListener {
    private EditText etPwd;
    private ImageView ivPwdSH;
    private TextView tvHint;
    /**
     * Records whether showPwd or hidePwd ran last; onClick reads it to pick the opposite.
     */
    private boolean isShowPwd = false;

    public UserInitPwdInputLay(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserInitPwdInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInitPwdInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull final Context context) {
        //把内容添加到view中
        View view = LayoutInflater.from(context).inflate(R.layout.common_user_pwd_input, this, false);
        etPwd = view.findViewById(R.id.et_password);
        ivPwdSH = view.findViewById(R.id.iv_pwd_sh);
        tvHint = view.findViewById(R.id.tv_hint);

        // Must run after etPwd and ivPwdSH are found, since showPwd touches both; the password
        // therefore starts visible.
        this.showPwd();

        ivPwdSH.setOnClickListener(this);
        addView(view);

        etPwd.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // INVISIBLE rather than GONE, so the label keeps its space while text is present.
                tvHint.setVisibility(s.length() == 0 ? VISIBLE : INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_pwd_sh) {
            if (isShowPwd) {
                hidePwd();
            } else {
                showPwd();
            }
        }
    }

    public void setTextHint(String hint) {
    }

    public String getEditTextStr() {
        if (etPwd == null) {
            return "";
        }
        return etPwd.getText().toString();
    }

    public void showPwd() {
        isShowPwd = true;
        ivPwdSH.setImageResource(R.drawable.icon_password_show);
        // HideReturnsTransformationMethod shows the typed characters; hidePwd swaps in
        // PasswordTransformationMethod to mask them.
        etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation method changes.
        etPwd.setSelection(etPwd.length());
    }

    public void hidePwd() {
        isShowPwd = false;
        ivPwdSH.setImageResource(R.drawable.icon_password_hide);
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPwd.setSelection(etPwd.length());
    }
}
