/*
 * Runs one TimerTask repeatedly on a Timer's background thread between start and stop; a non-null
 * timer field marks it as running.
 */
package com.xk.span.zutuan.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时任务：start后延迟delay毫秒开始，每period毫秒在子线程执行一次，stop后结束
 */
public class TimeTaskUtils {

    private final long period;
    private final long delay;
    private final TimerTask task;
    private Timer timer;

    public TimeTaskUtils(long period, long delay, TimerTask task) {
        this.period = period;
        this.delay = delay;
        this.task = task;
    }

    public void start() {
        // Further start calls are ignored while a timer exists.
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(task, delay, period);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Runs even when start was never called.
        task.cancel();
    }
}
