/*
 * Displays a countdown as separate two-digit hour, minute and second fields, driven by an RxJava
 * interval that lowers countDownTimeValue by one each second. refreshTime or setCountDownTimeValue
 * start it, cleanEndTimeValue and stopCountDown halt it without notifying, and
 * OnTimeFinishListener hears when the count is already used up at start or drops below zero.
 */
package com.xk.span.zutuan.module.activity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ActivityTimeView extends FrameLayout {

    private TextView tvTimeHh;
    private TextView tvTimeMm;
    private TextView tvTimeSs;

    public ActivityTimeView(Context context) {
        this(context, null);
    }

    public ActivityTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.activity_time_view, this, true);
        tvTimeHh = findViewById(R.id.tv_time_hh);
        tvTimeMm = findViewById(R.id.tv_time_mm);
        tvTimeSs = findViewById(R.id.tv_time_ss);
    }

    /**
     * Seconds still to count; setCountTime draws it and then subtracts one per tick.
     */
    private long countDownTimeValue = 0;     // 时间戳差

    /**
     * A beginTimeValue of 0 means count from the current clock. In that case
     * System.currentTimeMillis gives milliseconds, so endTimeValue must be in milliseconds too;
     * the difference is then converted to seconds for the one-per-second decrement below.
     */
    public void refreshTime(long endTimeValue, long beginTimeValue) {
        cleanEndTimeValue();
        if (beginTimeValue == 0) {
            setCountDownTimeValue((endTimeValue - System.currentTimeMillis()) / 1000L);
        } else {
            // Here both values are taken as seconds already, since the difference is counted down
            // by one per second without conversion.
            setCountDownTimeValue(endTimeValue - beginTimeValue);
        }
    }

    public void setCountDownTimeValue(long timeValue) {
        this.countDownTimeValue = timeValue;
        startCountDown();
    }

    /**
     * Resets to zero and halts the interval without firing OnTimeFinishListener, unlike a
     * countdown that runs out.
     */
    public void cleanEndTimeValue() {
        countDownTimeValue = 0;
        stopCountDown();
    }

    /**
     * A value of zero or less fires onTimeFinish at once and starts nothing; otherwise the current
     * value is drawn immediately and then once per second on the main thread.
     */
    public void startCountDown() {
        stopCountDown();
        if (countDownTimeValue > 0) {
            setCountTime();
            countDownObserver = new DefObserver<Long>() {
                @Override
                protected void onSuccess(Long aLong) {
                    setCountTime();
                }
            };
            Observable.interval(1000L, TimeUnit.MILLISECONDS, Schedulers
                    .io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(countDownObserver);
        } else {
            if (onTimeFinishListener != null) {
                onTimeFinishListener.onTimeFinish();
            }
        }
    }

    public void stopCountDown() {
        // The isUnbind check skips an observer that is already unbound.
        if (countDownObserver != null && !countDownObserver.isUnbind()) {
            countDownObserver.unbind();
        }
    }

    private DefObserver countDownObserver;

    /**
     * Finishing waits until the value is below zero, so zero is shown as a real second: starting
     * from 2 shows 00:00:02, 00:00:01 and 00:00:00, and the next tick fires onTimeFinish, unbinds
     * and sets all fields to "00".
     */
    private void setCountTime() {
        if (countDownTimeValue < 0) {
            if (onTimeFinishListener != null) {
                onTimeFinishListener.onTimeFinish();
            }
            if (countDownObserver != null && !countDownObserver.isUnbind()) {
                countDownObserver.unbind();
            }
            if (tvTimeHh != null) {
                tvTimeHh.setText("00");
                tvTimeMm.setText("00");
                tvTimeSs.setText("00");
            }
            return;
        }
        int[] times = DateUtils.convertTimeToHMS(countDownTimeValue);
        if (tvTimeHh != null) {
            tvTimeHh.setText(handlerInt(times[0]));
            tvTimeMm.setText(handlerInt(times[1]));
            tvTimeSs.setText(handlerInt(times[2]));
        }
        countDownTimeValue = countDownTimeValue - 1;
    }

    /**
     * Pads to two digits, so 5 gives "05" and 42 gives "42".
     */
    private String handlerInt(int time) {
        if (time < 10) {
            return "0" + time;
        }
        return "" + time;
    }

    private OnTimeFinishListener onTimeFinishListener;

    public void setOnTimeFinishListener(OnTimeFinishListener onTimeFinishListener) {
        this.onTimeFinishListener = onTimeFinishListener;
    }

    public interface OnTimeFinishListener {
        void onTimeFinish();
    }
}
