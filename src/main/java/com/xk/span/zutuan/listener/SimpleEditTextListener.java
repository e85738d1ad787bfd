/*
 * No-op TextWatcher that callers subclass to handle just one callback; each method ignores the
 * change and leaves the text as it is.
 */
package com.xk.span.zutuan.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher的空实现，只需重写用到的方法
 */
public class SimpleEditTextListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
