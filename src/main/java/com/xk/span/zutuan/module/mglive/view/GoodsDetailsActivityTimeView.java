/*
 * Displays a day, hour, minute and second countdown for goods detail pages, driven by a
 * CustomCountDownTimer that ticks once per second. Each start method builds a new timer whose
 * ticks split the remaining seconds with DateUtils.convertTimeToDHMS and write two-digit values
 * into the four number views. startCountDown finishes by calling the onTimeDownFinish listener.
 * startCountDayDown hides the day fields for spans under a day and finishes by posting
 * LiveAdvanceEnd on the default EventBus. stopCountDown and cleanEndTimeValue cancel whichever
 * timer the field currently holds.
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

public class GoodsDetailsActivityTimeView extends FrameLayout {
    private TextView tvTimeHh;
    private TextView tvTimeMm;
    private TextView tvTimeSe;
    private TextView tvTimeDay,tvTextDay;
    private long countDownTimeValue = 0;
    /**
     * Replaced on each start call, so stop and clean act on the most recently started timer only.
     */
    CustomCountDownTimer buttonCountDownTimer;
    private int MILLS_SPC = 1 * 1000;
    private onTimeDownFinish onTimeDownFinish;

    public void setOnTimeDownFinish(GoodsDetailsActivityTimeView.onTimeDownFinish onTimeDownFinish) {
        this.onTimeDownFinish = onTimeDownFinish;
    }

    public GoodsDetailsActivityTimeView(Context context) {
        this(context, null);
    }

    public GoodsDetailsActivityTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailsActivityTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater from = LayoutInflater.from(context);
        // Attaches the layout directly to this FrameLayout, so findViewById below searches the
        // inflated children.
        from.inflate(R.layout.limit_activity_time_view, this, true);
        tvTimeDay = findViewById(R.id.tv_activity_down_day);
        tvTextDay = findViewById(R.id.tv_day_text);
        tvTimeHh = findViewById(R.id.tv_activity_down_s);
        tvTimeMm = findViewById(R.id.tv_activity_down_m);
        tvTimeSe = findViewById(R.id.tv_activity_down_sen);
    }

    /**
     * 清空倒计时时间
     */
    public void cleanEndTimeValue() {
        countDownTimeValue = 0;
        stopCountDown();
    }

    /**
     * 开启计时
     */
    public void startCountDown(long millisInFuture) {
        // The 1000 ms interval makes each tick one second, matching the division by 1000 in
        // onTick.
        buttonCountDownTimer = new CustomCountDownTimer(millisInFuture, 1000);
        buttonCountDownTimer.setOnCountDownListener(new CustomCountDownTimer.SimpleCountDown() {
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // Integer division drops the milliseconds: 61,999 ms gives 61 s, which then shows
                // as 00 days, 00 hours, 01 minute, 01 second.
                long second = millisUntilFinished / 1000;
                int[] times = DateUtils.convertTimeToDHMS(second);
                // Only tvTimeHh is checked before all four views are written.
                if (tvTimeHh != null) {
                    tvTimeDay.setText(handlerInt(times[0]));
                    tvTimeHh.setText(handlerInt(times[1]));
                    tvTimeMm.setText(handlerInt(times[2]));
                    tvTimeSe.setText(handlerInt(times[3]));
                    // Finishes once days, hours, minutes and seconds all reach zero.
                    if (times[0]==0&&times[1] == 0 && times[2] == 0 && times[3] == 0){
                        buttonCountDownTimer.onFinish();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cancels the timer so no further ticks arrive after the finish has been handled.
                buttonCountDownTimer.cancel();
                // The listener is optional; this is the only place in startCountDown where the
                // caller is told the countdown ended.
                if (onTimeDownFinish != null){
                    onTimeDownFinish.onTimeDownFinish();
                }
            }
        });
        buttonCountDownTimer.startTimer();
    }

    /**
     * 开启计时
     */
    public void startCountDayDown(long millisInFuture) {
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int; a one-hour span of 3,600,000
        // ms is below it, so the day number and its label are hidden.
        if (millisInFuture < 24 * 60 * 60 * 1000) {
            tvTextDay.setVisibility(GONE);
            tvTimeDay.setVisibility(GONE);
        }
        buttonCountDownTimer = new CustomCountDownTimer(millisInFuture, 1000);
        buttonCountDownTimer.setOnCountDownListener(new CustomCountDownTimer.SimpleCountDown() {
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // Same one-second truncation as in startCountDown: 90,500 ms gives 90 s, shown as
                // 00 days, 00 hours, 01 minute, 30 seconds.
                long second = millisUntilFinished / 1000;
                int[] times = DateUtils.convertTimeToDHMS(second);
                if (tvTimeHh != null) {
                    tvTimeDay.setText(handlerInt(times[0]));
                    tvTimeHh.setText(handlerInt(times[1]));
                    tvTimeMm.setText(handlerInt(times[2]));
                    tvTimeSe.setText(handlerInt(times[3]));
                    // The finish is reached only once days, hours, minutes and seconds are all
                    // zero.
                    if (times[0]==0&&times[1] == 0 && times[2] == 0 && times[3] == 0){
                        buttonCountDownTimer.onFinish();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                buttonCountDownTimer.cancel();
                // Unlike startCountDown, this path ignores onTimeDownFinish and notifies
                // subscribers through the default EventBus instead.
                EventBus.getDefault().post(new EventBusActions.LiveAdvanceEnd());
            }
        });
        buttonCountDownTimer.startTimer();
    }

    /**
     * 暂停倒计时
     */
    public void stopCountDown() {
        // Null until a start method has run, so stopping before any start does nothing.
        if (buttonCountDownTimer != null){
            buttonCountDownTimer.cancel();
        }
    }

    private String handlerInt(int times) {
        // Pads single digits to two characters: 7 becomes "07", while 12 stays "12".
        return times < 10 ? "0" + times : "" + times;
    }

    public interface onTimeDownFinish {
        void onTimeDownFinish();
    }
}
