/*
 * Adds no behaviour to AppCompatTextView, and its three constructors pass straight through. It
 * inflates, draws and handles clicks exactly like the base text view, so any text or listener on
 * it is whatever callers set.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Floating entry of the user-centre push (business college) dialog; shown after the dialog was
 * handled and opens it again on click.
 */
public class UserPushDialogCountDownView extends AppCompatTextView {

    public UserPushDialogCountDownView(Context context) {
        super(context);
    }

    public UserPushDialogCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserPushDialogCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
