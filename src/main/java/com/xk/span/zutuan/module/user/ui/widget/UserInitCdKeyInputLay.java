/*
 * Wraps a single text field with a hint view that is visible only while the field is empty, and
 * forwards each text change event to one optional external TextWatcher. setCdKey fills the field
 * with a trimmed value and puts the cursor at its end. getEditTextStr reads the text back
 * untrimmed, and clearEditFocus drops the field's focus.
 */
package com.xk.span.zutuan.module.user.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.listener.SimpleEditTextListener;

public class UserInitCdKeyInputLay extends FrameLayout {

    private EditText etCdKey;
    /**
     * One external watcher at a time; a later setTextWatcher replaces it, and null stops
     * forwarding.
     */
    private TextWatcher textWatcher;

    public UserInitCdKeyInputLay(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserInitCdKeyInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInitCdKeyInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.common_user_cdkey_input, this,false);
        etCdKey = contentView.findViewById(R.id.et_cd_key);
        View tvHint = contentView.findViewById(R.id.tv_hint);
        etCdKey.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The hint is updated before the external watcher is called, so its visibility
                // already matches the new text.
                tvHint.setVisibility(s.length()==0?VISIBLE:INVISIBLE);
                if(textWatcher!=null) textWatcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(textWatcher!=null) textWatcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(textWatcher!=null) textWatcher.afterTextChanged(editable);
            }
        });
        addView(contentView);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public String getEditTextStr() {
        if (etCdKey == null) {
            return "";
        } else {
            return etCdKey.getText().toString();
        }
    }

    public void setCdKey(String cdKey) {
        // A null value leaves the field unchanged.
        if(etCdKey==null || cdKey ==null) return;
        // Setting the text also fires the hint update and the external watcher. For example " AB12
        // " becomes "AB12", and the cursor is placed at index 4, after the last character.
        cdKey = cdKey.trim();
        etCdKey.setText(cdKey);
        etCdKey.setSelection(cdKey.length());
    }

    public void clearEditFocus(){
        if (etCdKey == null) return;
        // Removes focus from the field only; the text stays as it is.
        etCdKey.clearFocus();
    }
}
