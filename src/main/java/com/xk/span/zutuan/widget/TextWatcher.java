/*
 * Adapter that satisfies android.text.TextWatcher with three no-op methods. A subclass overrides
 * only the callback it needs. Because the simple name matches, an import decides which TextWatcher
 * a file gets.
 */
package com.xk.span.zutuan.widget;

import android.text.Editable;

/**
 * android.text.TextWatcher with empty callbacks, so a listener overrides only the ones it needs.
 */
public class TextWatcher implements android.text.TextWatcher {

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
