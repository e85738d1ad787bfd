/*
 * A text view that hands any LiveSpannableStringBuilder it receives to
 * processSpannableStringBuilder before showing it. setSpanClickable switches tap handling of spans
 * on or off.
 */
package com.xk.span.zutuan.module.mglive.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class LiveSpannableTextView extends AppCompatTextView {

    public LiveSpannableTextView(Context context) {
        super(context);
        init();
    }

    public LiveSpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveSpannableTextView(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    public void processSpannableStringBuilder(LiveSpannableStringBuilder spannableStringBuilder) {

    }

    /**
     * true installs LinkMovementMethod so clickable spans react to taps. false restores the view's
     * default movement method.
     */
    public void setSpanClickable(boolean spanClickable) {
        if (spanClickable) {
            setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            setMovementMethod(getDefaultMovementMethod());
        }
    }


    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The hook runs before super.setText, so it sees the builder before the text is stored.
        // Other CharSequence types pass straight through.
        if (text instanceof LiveSpannableStringBuilder) {
            processSpannableStringBuilder((LiveSpannableStringBuilder) text);
        }
        super.setText(text, type);
    }
}
