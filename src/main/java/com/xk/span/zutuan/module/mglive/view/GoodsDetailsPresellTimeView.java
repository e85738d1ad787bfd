/*
 * Presell countdown for goods detail pages, showing days, hours, minutes and seconds driven by a
 * CustomCountDownTimer that ticks once per second. A start method creates a new timer, and each
 * tick converts the remaining whole seconds with DateUtils.convertTimeToDHMS into two-digit texts
 * for the four number views. startCountDown ends by calling the onTimeDownFinish listener.
 * startDayCountDown hides the day fields for spans under a day and ends by posting LiveAdvanceEnd
 * on the default EventBus. stopCountDown and cleanEndTimeValue cancel the timer currently stored
 * in the field.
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

/**
 * 预售时间倒计时
 */
public class GoodsDetailsPresellTimeView extends FrameLayout {
    private TextView tvTimeHh;
    private TextView tvTimeMm;
    private TextView tvTimeSe, tvTextDay;
    private TextView tvTimeDay;
    private long countDownTimeValue = 0;
    /**
     * Overwritten by every start call, so stopCountDown reaches only the latest timer.
     */
    CustomCountDownTimer buttonCountDownTimer;
    private int MILLS_SPC = 1 * 1000;
    private onTimeDownFinish onTimeDownFinish;

    public void setOnTimeDownFinish(GoodsDetailsPresellTimeView.onTimeDownFinish onTimeDownFinish) {
        this.onTimeDownFinish = onTimeDownFinish;
    }

    public GoodsDetailsPresellTimeView(Context context) {
        this(context, null);
    }

    public GoodsDetailsPresellTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailsPresellTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater from = LayoutInflater.from(context);
        // Inflates into this view, so the day, hour, minute and second TextViews found next are
        // children of this FrameLayout.
        from.inflate(R.layout.limit_presell_time_view, this, true);
        tvTimeDay = findViewById(R.id.tv_presell_down_day);
        tvTimeHh = findViewById(R.id.tv_presell_down_s);
        tvTimeMm = findViewById(R.id.tv_presell_down_m);
        tvTimeSe = findViewById(R.id.tv_presell_down_se);
        tvTextDay = findViewById(R.id.tv_day_text);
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
        // The 1000 ms interval keeps the ticks aligned with the whole-second conversion in onTick.
        buttonCountDownTimer = new CustomCountDownTimer(millisInFuture, 1000);
        buttonCountDownTimer.setOnCountDownListener(new CustomCountDownTimer.SimpleCountDown() {
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // Milliseconds are truncated: 3,725,400 ms gives 3,725 s, shown as 00 days, 01
                // hour, 02 minutes, 05 seconds.
                long second = millisUntilFinished / 1000;
                int[] times = DateUtils.convertTimeToDHMS(second);
                // Only tvTimeDay is checked before writing all four views.
                if (tvTimeDay != null) {
                    tvTimeDay.setText(handlerInt(times[0]));
                    tvTimeHh.setText(handlerInt(times[1]));
                    tvTimeMm.setText(handlerInt(times[2]));
                    tvTimeSe.setText(handlerInt(times[3]));
                    // The finish is triggered once minutes and seconds reach zero.
                    if (times[0]==0&&times[1] == 0 && times[2] == 0 && times[3] == 0) {
                        buttonCountDownTimer.onFinish();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cancelling here stops any further ticks once the finish has been handled.
                buttonCountDownTimer.cancel();
                // The listener is optional; this is where startCountDown tells its caller that the
                // countdown ended.
                if (onTimeDownFinish != null) {
                    onTimeDownFinish.onTimeDownFinish();
                }
            }
        });
        buttonCountDownTimer.startTimer();
    }

    /**
     * 开启计时
     */
    public void startDayCountDown(long millisInFuture) {
        // 86,400,000 ms is one day; 43,200,000 ms (12 hours) is below it, so the day number and
        // its label are set to GONE.
        if (millisInFuture < 24 * 60 * 60 * 1000) {
            tvTimeDay.setVisibility(GONE);
            tvTextDay.setVisibility(GONE);
        }
        buttonCountDownTimer = new CustomCountDownTimer(millisInFuture, 1000);
        buttonCountDownTimer.setOnCountDownListener(new CustomCountDownTimer.SimpleCountDown() {
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // Same truncation as startCountDown: 59,900 ms becomes 59 s, shown as 00 days, 00
                // hours, 00 minutes, 59 seconds.
                long second = millisUntilFinished / 1000;
                int[] times = DateUtils.convertTimeToDHMS(second);
                if (tvTimeDay != null) {
                    tvTimeDay.setText(handlerInt(times[0]));
                    tvTimeHh.setText(handlerInt(times[1]));
                    tvTimeMm.setText(handlerInt(times[2]));
                    tvTimeSe.setText(handlerInt(times[3]));
                    // All four parts must be zero before the finish is triggered from a tick.
                    if (times[0]==0&&times[1] == 0 && times[2] == 0 && times[3] == 0) {
                        buttonCountDownTimer.onFinish();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                buttonCountDownTimer.cancel();
                // This path posts LiveAdvanceEnd to the default EventBus instead of calling
                // onTimeDownFinish.
                EventBus.getDefault().post(new EventBusActions.LiveAdvanceEnd());

            }
        });
        buttonCountDownTimer.startTimer();
    }

    /**
     * 暂停倒计时
     */
    public void stopCountDown() {
        // Safe to call before any start method; the null check makes it a no-op.
        if (buttonCountDownTimer != null) {
            buttonCountDownTimer.cancel();
        }
    }

    private String handlerInt(int times) {
        // Formats a count as at least two digits: 3 becomes "03", while 45 stays "45".
        return times < 10 ? "0" + times : "" + times;
    }

    public interface onTimeDownFinish {
        void onTimeDownFinish();
    }
}
