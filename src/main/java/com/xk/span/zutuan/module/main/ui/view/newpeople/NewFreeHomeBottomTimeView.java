/*
 * Shows an hours/minutes/seconds countdown to an end time and ticks it once per second.
 * refreshTime clears any running countdown and sets the remaining milliseconds from either the
 * device clock or a supplied reference time. It then starts an interval subscription whose ticks
 * call setCountTime on the main thread. When the remaining time runs out, a NewUserStatusChange
 * event is posted on EventBus. The subscription is also ended when the view leaves the window.
 */
package com.xk.span.zutuan.module.main.ui.view.newpeople;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.rxjava.DefObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页底部的计时器
 */
public class NewFreeHomeBottomTimeView extends FrameLayout {
    private TextView tvTimeHh, tvTimeMm, tvTimeSs;
    private DefObserver countDownObserver;
    /**
     * Remaining time in milliseconds; decremented by MILLS_SPC on each displayed second.
     */
    private long countDownTimeValue = 0l;
    /**
     * Both the tick interval and the amount subtracted per tick.
     */
    private int MILLS_SPC = 1000;

    public NewFreeHomeBottomTimeView(Context context) {
        this(context, null);
    }

    public NewFreeHomeBottomTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewFreeHomeBottomTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.new_free_home_bottom_time_view, this, true);
        tvTimeHh = findViewById(R.id.tv_time_hh);
        tvTimeMm = findViewById(R.id.tv_time_mm);
        tvTimeSs = findViewById(R.id.tv_time_ss);
    }

    public void refreshTime(long reEndTime, long outTradeTime) {
        cleanEndTimeValue();
        // An outTradeTime of 0 means use the device clock; otherwise the remaining time is
        // reEndTime minus that reference, e.g. 10000 ms apart gives 10000.
        if (outTradeTime == 0) {
            setCountDownTimeValue(reEndTime - System.currentTimeMillis());
        } else {
            setCountDownTimeValue(reEndTime - outTradeTime);
        }
    }

    public void setCountDownTimeValue(long value) {
        countDownTimeValue = value;
        startCountDown();
    }

    public void cleanEndTimeValue() {
        countDownTimeValue = 0l;
        stopCountDown();
    }

    public void startCountDown() {
        stopCountDown();
        if ((countDownTimeValue > 0)) {
            // One step is taken before the first display, so 10000 ms shows 00:00:09 at once and
            // then counts down on each tick.
            countDownTimeValue -= MILLS_SPC;
            setCountTime();
            countDownObserver = new DefObserver<Long>() {
                @Override
                protected void onSuccess(Long s) {
                    setCountTime();
                }
            };
            // Ticks are generated on the io scheduler but delivered on the main thread, because
            // setCountTime updates TextViews.
            Observable.interval(MILLS_SPC, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(countDownObserver);
        } else {
            //通知新人状态变化
            EventBus.getDefault().post(new EventBusActions.NewUserStatusChange());
        }
    }

    public void stopCountDown() {
        if (countDownObserver != null && !countDownObserver.isUnbind()) {
            countDownObserver.unbind();
        }
    }


    private void setCountTime() {
        if (countDownTimeValue <= 0) {
            //到了结束时间，通知刷新数据
            EventBus.getDefault().post(new EventBusActions.NewUserStatusChange());
            // Ends the tick subscription once the time is used up, so the event is not posted
            // again on later ticks.
            if (countDownObserver != null && !countDownObserver.isUnbind()) {
                countDownObserver.unbind();
            }
            if (tvTimeHh == null) return;
            tvTimeHh.setText("00");
            tvTimeMm.setText("00");
            tvTimeSs.setText("00");
        } else {
            // The value is converted to whole seconds first; indexes 0, 1 and 2 fill the hour,
            // minute and second fields.
            int[] date_hms = DateUtils.convertTimeToHMS(countDownTimeValue / 1000);
            if (tvTimeHh != null) {
                tvTimeHh.setText(handlerInt(date_hms[0]));
                tvTimeMm.setText(handlerInt(date_hms[1]));
                tvTimeSs.setText(handlerInt(date_hms[2]));
            }
            countDownTimeValue -= MILLS_SPC;
        }
    }

    private String handlerInt(int value) {
        // Pads to two digits: 5 becomes "05", 12 stays "12"; larger values are not cut.
        if (value < 10) {
            return "0" + value;
        } else {
            return "" + value;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking once the view leaves the window, so no updates continue after removal.
        stopCountDown();
    }
}
