/*
 * Wraps Android's CountDownTimer so that one optional listener hears start, cancel, every tick and
 * finish. startTimer and cancelTimer call the base start/cancel first and then notify the
 * listener, while ticks and finish come from the base class callbacks. The listener may be null,
 * and each callback checks for it. A listener set after startTimer still gets later ticks but has
 * missed onStart.
 */
package com.xk.span.zutuan.utils;

import android.os.CountDownTimer;

public class CustomCountDownTimer extends CountDownTimer {
  private OnCountDownListener onCountDownListener;

  /**
   * CountDownTimer
   * param millisInFuture    总共的时间
   * param countDownInterval 间隔时间(即onTick执行的时间间隔）
   */
  public CustomCountDownTimer(final long millisInFuture, final long countDownInterval) {
    super(millisInFuture, countDownInterval);
  }

  /**
   * Use this instead of start() when the listener must hear onStart; the plain start() does not
   * notify.
   */
  public void startTimer() {
     start();
     if (null != onCountDownListener) {
       onCountDownListener.onStart();
     }
  }

  /**
   * Use this instead of cancel() when the listener must hear onCancel.
   */
  public void cancelTimer() {
     cancel();
     if (null != onCountDownListener) {
       onCountDownListener.onCancel();
     }
  }

  @Override public void onTick(long millisUntilFinished) {
    if (null != onCountDownListener) {
      onCountDownListener.onTick(millisUntilFinished);
    }
  }

  @Override public void onFinish() {
    if (null != onCountDownListener) {
      onCountDownListener.onFinish();
    }
  }

  public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
    this.onCountDownListener = onCountDownListener;
  }

  public interface OnCountDownListener {
    void onStart();

    void onCancel();

    void onTick(long millisUntilFinished);

    void onFinish();
  }

  /**
   * Empty implementation of every callback, so a caller can override only the ones it needs.
   */
  public static class SimpleCountDown implements OnCountDownListener {

    @Override public void onStart() {

    }

    @Override public void onCancel() {

    }

    @Override public void onTick(long millisUntilFinished) {

    }

    @Override public void onFinish() {

    }
  }
}
