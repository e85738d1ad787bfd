/*
 * Counts down to the new-user free-order deadline on the home screen, showing hours, minutes,
 * seconds and a fraction field that update every 30 ms. refreshTime or setCountDownTimeValue set
 * the remaining milliseconds, and startCountDown subscribes an RxJava interval whose ticks call
 * setCountTime. setCountTime draws the value, then reduces it. When the value reaches zero, a
 * NewUserStatusChange event is posted on EventBus and the timer is unbound. Detaching from the
 * window stops the timer, and attaching again resumes it from the value left when it stopped.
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
 * 新人免单倒计时
 */
public class NewPeopleHomeTimeView extends FrameLayout {

    private DefObserver countDownObserver;//定时器

    /**
     * Remaining time in milliseconds; it is reduced by MILLS_SPC before the first draw and after
     * each draw.
     */
    private long countDownTimeValue = 0;//倒计时剩余时间
    private int MILLS_SPC = 30;//倒计时刷新间隔为30毫秒

    private TextView tvTimeHh;//小时
    private TextView tvTimeMm;//分钟
    private TextView tvTimeSs;//秒
    private TextView tvTimeMs;//毫秒

    public NewPeopleHomeTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public NewPeopleHomeTimeView(Context context) {
        this(context, null);
    }

    public NewPeopleHomeTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.new_people_home_time_view, this, true);

        tvTimeHh = findViewById(R.id.tv_time_hh);
        tvTimeMm = findViewById(R.id.tv_time_mm);
        tvTimeSs = findViewById(R.id.tv_time_ss);
        tvTimeMs = findViewById(R.id.tv_time_ms);
    }

    /**
     * 刷新时间
     */
    public void refreshTime(long endTime, long currentTime){
        // Stops any running timer before the new value is set.
        cleanEndTimeValue();

        // Example: endTime 1,000,000 and currentTime 940,000 give 60,000 ms, which is one minute.
        // A currentTime of 0 makes the device clock the reference.
        if (currentTime == 0){//没有传入当前时间时使用本地时间
            setCountDownTimeValue(endTime - System.currentTimeMillis());
        } else {
            setCountDownTimeValue(endTime - currentTime);
        }
    }

    /**
     * 设置倒计时时间
     */
    public void setCountDownTimeValue(long value) {
        this.countDownTimeValue = value;
        startCountDown();
    }

    /**
     * 清空时间
     */
    public void cleanEndTimeValue() {
        countDownTimeValue = 0;
        stopCountDown();
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Unbinding first keeps a second interval from running beside the old one when this is
        // called again.
        stopCountDown();
        if (countDownTimeValue > 0) {
            // Trace for 100 ms: it drops to 70 and 70 is drawn, leaving 40. The ticks draw 40
            // (leaving 10) and then 10 (leaving -20). The next tick reaches the end branch of
            // setCountTime.
            countDownTimeValue -= MILLS_SPC;
            setCountTime();
            countDownObserver = new DefObserver<Long>() {
                @Override
                protected void onSuccess(Long aLong) {
                    setCountTime();
                }
            };
            // Ticks are produced on the io scheduler and delivered on the main thread, so
            // setCountTime can touch the TextViews.
            Observable.interval(MILLS_SPC, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(countDownObserver);
        } else {
            // A value that is already zero or negative posts the status event at once, and no
            // timer is created.
            EventBus.getDefault().post(new EventBusActions.NewUserStatusChange());
        }
    }

    /**
     * 停止倒计时
     */
    public void stopCountDown() {
        if (countDownObserver != null && !countDownObserver.isUnbind()) {
            countDownObserver.unbind();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer restarts only if one was created before, is now unbound (as
        // onDetachedFromWindow leaves it), and time remains.
        if (countDownObserver != null && countDownObserver.isUnbind() && countDownTimeValue > 0) {
            startCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }

    /**
     * 刷新倒计时显示
     */
    private void setCountTime() {
        // End state: posts the event, unbinds the timer so no later tick arrives, and shows zeros
        // in all four fields.
        if (countDownTimeValue <= 0) {
            EventBus.getDefault().post(new EventBusActions.NewUserStatusChange());

            if (countDownObserver != null && !countDownObserver.isUnbind()) {
                countDownObserver.unbind();
            }

            if (tvTimeHh != null) {
                tvTimeHh.setText("00");
                tvTimeMm.setText("00");
                tvTimeSs.setText("00");
                tvTimeMs.setText("00");
            }

            return;
        }

        // DateUtils splits the remaining milliseconds into the parts read by index below; indexes
        // 0 to 3 fill the hour, minute, second and fraction fields.
        int[] day_hour_minute_second_millis = DateUtils.convertTimeMillisToHMS(countDownTimeValue, MILLS_SPC);

        if (tvTimeHh != null){
            tvTimeHh.setText(handlerInt(day_hour_minute_second_millis[0]));
            tvTimeMm.setText(handlerInt(day_hour_minute_second_millis[1]));
            tvTimeSs.setText(handlerInt(day_hour_minute_second_millis[2]));
            tvTimeMs.setText(handlerInt(day_hour_minute_second_millis[3] * 3));
        }

        // Reducing after drawing means the next tick shows a value 30 ms lower.
        countDownTimeValue -= MILLS_SPC;
    }

    private String handlerInt(int value) {
        // Pads to two digits: 5 becomes "05"; values of 10 or more are returned unchanged, so 150
        // stays "150".
        if (value < 10) {
            return "0" + value;
        }

        return value + "";
    }
}
