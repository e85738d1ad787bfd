/*
 * Drives a "resend code" button through the hooks of CustomCountDownTimer. startTimer disables the
 * button, greys it and fixes the label at 60 seconds. Each tick rewrites the label with the whole
 * seconds left. onFinish re-enables the button with the pay color and the "get code" label.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class AliSendCodeCountDownTimer extends CustomCountDownTimer {
    private RadiusTextView textView;
    private Context mCtx;

    public AliSendCodeCountDownTimer(Context mCtx, long totalTime, long interval, @NonNull RadiusTextView textView) {
        super(totalTime, interval);
        this.textView = textView;
        this.mCtx = mCtx;
    }

    @Override
    public void startTimer() {
        super.startTimer();
        if (null != textView) {
            textView.setEnabled(false);
            textView.setSolidColor(ContextCompat.getColor(mCtx, R.color.textColorGrey));
            textView.setTextColor(ContextCompat.getColor(mCtx, R.color.textColorGrey));
            // The label starts at 60 whatever totalTime is passed; onTick then replaces it with
            // the real remaining seconds.
            textView.setText("重新发送(60)");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        super.onTick(millisUntilFinished);
        textView.setSolidColor(ContextCompat.getColor(mCtx, R.color.textColorGrey));
        textView.setTextColor(ContextCompat.getColor(mCtx, R.color.textColorGrey));
        // Integer division truncates, so 59,800 ms shows 59. There is no null check here, so
        // textView must be set whenever ticks arrive; the constructor marks it @NonNull.
        textView.setText("重新发送(" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (null != textView) {
            textView.setEnabled(true);
            // Restoring the pay color and re-enabling the button together undo both changes made
            // in startTimer.
            textView.setSolidColor(ContextCompat.getColor(mCtx, R.color.color_center_pay));
            textView.setTextColor(ContextCompat.getColor(mCtx, R.color.color_center_pay));
            textView.setText("获取验证码");
        }
    }
}
