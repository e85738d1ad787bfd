/*
 * TextView that counts down each second to a wall-clock end time, showing the prefix and then bold
 * hours, minutes and seconds. startCountDown stores the end time and listener and starts an RxJava
 * interval. Each tick recomputes the time left from the system clock. At zero the timer stops, the
 * listener fires and endTime resets to 0.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.xk.span.zutuan.common.net.rx.observer.SuccessObserver;
import com.xk.span.zutuan.common.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class HomeLimitBuyCountDownView extends TextView {

    private String prefixText = "本场还剩   ";
    private String separatorText = " : ";

    private long endTime;
    private SuccessObserver<Long> countDownObserver;
    private CountDownListener listener;

    public HomeLimitBuyCountDownView(Context context) {
        this(context, null);
    }

    public HomeLimitBuyCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(long endTime, CountDownListener listener) {
        // Repeating the same end time keeps the running timer and the old listener. After a finish
        // endTime is 0, so the same time can start again.
        if (this.endTime == endTime) return;

        this.listener = listener;
        this.endTime = endTime;
        startTimer();
    }

    private void startTimer() {
        // Unbinding the old observer first leaves one interval driving the text; the immediate
        // update fills the text without waiting a second.
        stopTimer();
        updateCountDown();

        countDownObserver = new SuccessObserver<Long>() {
            @Override
            protected void onSuccess(Long value) {
                tick(value);
            }

            protected void tick(Long value) {
                updateCountDown();
            }
        };

        // Ticks are emitted on the io scheduler but delivered on the main thread, where setText
        // must run. Their value is ignored because the time left comes from the clock.
        Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countDownObserver);
    }

    private void stopTimer() {
        if (countDownObserver != null) {
            countDownObserver.unbind();
        }
    }

    private void updateCountDown() {
        // Division truncates: 1999 ms left shows 1 second, and under 1000 ms counts as finished.
        long countDownSecond = (endTime - System.currentTimeMillis()) / 1000;

        if (countDownSecond <= 0) {
            if (countDownObserver != null) {
                countDownObserver.unbind();
            }

            if (listener != null) {
                listener.onFinish();
            }

            endTime = 0;

            return;
        }

        int[] hms = TimeUtils.toHourMinuteSecond(countDownSecond);
        String hourText = formatTimeUnit(hms[0]);
        String minuteText = formatTimeUnit(hms[1]);
        String secondText = formatTimeUnit(hms[2]);

        String displayText = prefixText + hourText + separatorText + minuteText + separatorText + secondText;
        SpannableStringBuilder style = new SpannableStringBuilder(displayText);
        // Offset 6 is the last of the prefix's three trailing spaces, so the bold span covers that
        // space and every digit; editing prefixText moves this boundary.
        style.setSpan(new StyleSpan(Typeface.BOLD), 6, displayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(style);
    }

    private String formatTimeUnit(int timeUnit) {
        // Pads to two digits: 7 becomes "07", 12 stays "12".
        return timeUnit < 10 ? 0 + "" + timeUnit : String.valueOf(timeUnit);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // With no countdown (endTime 0), visibility changes are ignored. Back at VISIBLE, the
        // restarted timer refreshes at once and fires onFinish if the end passed while hidden.
        if (endTime <= 0) return;

        if (visibility == GONE) {
            stopTimer();
        } else if (visibility == VISIBLE) {
            startTimer();
        }
    }

    public interface CountDownListener {
        void onFinish();
    }
}
