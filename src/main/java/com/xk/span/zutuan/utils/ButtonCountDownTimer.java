/*
 * Count-down timer tied to a TextView used as a button. Starting the timer disables the view;
 * finishing re-enables it and shows finishMessage; a manual cancel lets the caller choose the
 * enabled state and the text.
 */
package com.xk.span.zutuan.utils;

import android.support.annotation.NonNull;
import android.widget.TextView;

/**
 * 按钮的倒计时
 */
public class ButtonCountDownTimer extends CustomCountDownTimer {

    @NonNull
    private String finishMessage;

    private TextView textView;

    public ButtonCountDownTimer(long millisInFuture, long countDownInterval, @NonNull TextView textView, @NonNull String finishMessage) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.finishMessage = finishMessage;
    }

    @Override
    public void startTimer() {
        super.startTimer();
        if (this.textView != null) {
            this.textView.setEnabled(false);
        }
    }

    /**
     * Unlike onFinish, this lets the caller decide whether the view is enabled again and what it
     * shows; for example, cancelTimer(true, "retry") re-enables the view with that text.
     */
    public void cancelTimer(boolean enable, @NonNull String message) {
        super.cancelTimer();
        if (this.textView != null) {
            this.textView.setEnabled(enable);
            this.textView.setText(message);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (this.textView != null) {
            this.textView.setEnabled(true);
            this.textView.setText(this.finishMessage);
        }
    }
}
