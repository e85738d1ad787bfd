/*
 * Counts down and shows the time left as two-digit day, hour and minute texts. startCountDown
 * builds a CustomCountDownTimer that ticks each second. Each tick splits the remaining seconds
 * with DateUtils.convertTimeToDHMS and writes three of the parts. When the count ends, the timer
 * is cancelled and LiveAdvanceEnd is posted on the default EventBus. stopCountDown and
 * cleanEndTimeValue cancel the timer that startCountDown created last.
 */
package com.xk.span.zutuan.module.mglive.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.CustomCountDownTimer;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.EventBusActions;

import org.greenrobot.eventbus.EventBus;

public class LiveLimitTimeView extends FrameLayout {
    private TextView tvTimeDay,tvTimeHh,tvTimeMm;
    private long countDownTimeValue = 0;
    /**
     * Tick interval in milliseconds handed to the timer.
     */
    private int MILLS_SPC = 1000;
    /**
     * Replaced on every startCountDown call. It is null until the first call, which is why
     * stopCountDown checks it.
     */
    CustomCountDownTimer buttonCountDownTimer;

    public LiveLimitTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public LiveLimitTimeView(Context context) {
        this(context,null);
    }

    public LiveLimitTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void initView(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.limit_live_time_view, this, true);
        tvTimeDay = (TextView) findViewById(R.id.tv_time_day);
        tvTimeHh = (TextView) findViewById(R.id.tv_time_hh);
        tvTimeMm = (TextView) findViewById(R.id.tv_time_mm);
    }

    public void cleanEndTimeValue(){
        this.countDownTimeValue = 0;
        stopCountDown();
    }

    /**
     * The listener reads buttonCountDownTimer, so the field is assigned before startTimer runs.
     */
    public void startCountDown(long time){
        buttonCountDownTimer = new CustomCountDownTimer(time, MILLS_SPC);
        buttonCountDownTimer.setOnCountDownListener(new CustomCountDownTimer.SimpleCountDown() {
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // Milliseconds become whole seconds before splitting. The array is read as days at
                // index 0, hours at 1, minutes at 2, and index 3 is only checked.
                int[] ints = DateUtils.convertTimeToDHMS(millisUntilFinished / 1000);
                // The text views are found in initView during construction, so this only skips the
                // update if the layout has no tv_time_day.
                if(tvTimeDay != null){
                    tvTimeDay.setText(handlerInt(ints[0]));
                    tvTimeHh.setText(handlerInt(ints[1]));
                    tvTimeMm.setText(handlerInt(ints[2]));
                    // Seconds are not shown, but the count ends only once they reach zero too.
                    if(ints[0] == 0 && ints[1] == 0 && ints[2] == 0 && ints[3] == 0){
                        buttonCountDownTimer.onFinish();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The timer is cancelled so it ticks no more, then EventBus subscribers are told
                // the countdown is over.
                buttonCountDownTimer.cancel();
                EventBus.getDefault().post(new EventBusActions.LiveAdvanceEnd());
            }
        });
        buttonCountDownTimer.startTimer();
    }

    public void stopCountDown(){
        if(buttonCountDownTimer != null){
            buttonCountDownTimer.cancel();
        }
    }

    /**
     * Pads to two digits: 5 becomes 05, while 12 stays 12.
     */
    private String handlerInt(int value){
        if(value < 10){
            return "0" + value;
        }else {
            return value + "";
        }
    }
}
