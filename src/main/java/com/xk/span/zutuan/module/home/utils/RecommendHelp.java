/*
 * Holds two pieces of state for one recommend list: a per-type counter that hands out theme card
 * styles in turn, and a single main-thread timer for welfare card start and end times. The static
 * filterCardData prepares a server card list before it is shown, so it needs no instance.
 * resetData clears both the counters and the timer. It should therefore run before a refreshed
 * list asks for styles again or adds new timer delays; otherwise old counters and an old pending
 * time carry over.
 */
package com.xk.span.zutuan.module.home.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseIntArray;

import com.xk.span.zutuan.bean.home.CardDataBean;
import com.xk.span.zutuan.utils.LocalSupportUtils;
import com.xk.span.zutuan.utils.ServiceTimeUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 首页推荐辅助类
 * Shared by a home list, its presenter and its card adapter: rotates the colour style of theme
 * cards, and runs one timer that asks the list to reload when a welfare card starts or ends.
 */
public class RecommendHelp {

    /**
     * Theme cards come in five colour series, 1 to 5.
     */
    private static final int THEME_STYLE_COUNT = 5;

    public interface OnWealTimeListener {
        /**
         * Called on the main thread when the earliest welfare start or end time is reached.
         */
        void onWealTimeUp();
    }

    private final OnWealTimeListener wealTimeListener;
    /**
     * Bound to the main looper, so wealTimeTask, and with it the listener, always runs on the main
     * thread whichever thread scheduled it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    //上一次每种主题卡片使用的样式
    private final SparseIntArray themeCardStyles = new SparseIntArray();
    //已安排的刷新时间(uptime)，0 表示没有
    private long nextWealTime;

    private final Runnable wealTimeTask = new Runnable() {
        @Override
        public void run() {
            // Cleared before the listener runs, so a reload started by the listener can schedule
            // its next time without being compared against the time that just fired.
            nextWealTime = 0;
            if (wealTimeListener != null) {
                wealTimeListener.onWealTimeUp();
            }
        }
    };

    private RecommendHelp(OnWealTimeListener wealTimeListener) {
        this.wealTimeListener = wealTimeListener;
    }

    /**
     * Without a listener no welfare timer is ever set.
     */
    public static RecommendHelp newInstance() {
        return new RecommendHelp(null);
    }

    public static RecommendHelp newInstance(OnWealTimeListener wealTimeListener) {
        return new RecommendHelp(wealTimeListener);
    }

    /**
     * 添加福利卡片状态变化的定时刷新
     * Only the earliest pending time is kept: a later time is dropped, an earlier one replaces the
     * pending task. A delay of 0 or less is ignored.
     *
     * @param delayMillis time until the card starts or ends
     */
    public void addNewWealTimeTask(long delayMillis) {
        if (wealTimeListener == null || delayMillis <= 0) {
            return;
        }
        // Uptime is the clock Handler.postAtTime expects. For example, with 10000 already pending,
        // a new time of 8000 replaces it and a new time of 12000 is dropped.
        long time = SystemClock.uptimeMillis() + delayMillis;
        if (nextWealTime != 0 && nextWealTime <= time) {
            return;
        }
        // Removing before posting keeps at most one wealTimeTask in the queue.
        handler.removeCallbacks(wealTimeTask);
        nextWealTime = time;
        handler.postAtTime(wealTimeTask, time);
    }

    public void removeTimeTask() {
        handler.removeCallbacks(wealTimeTask);
        nextWealTime = 0;
    }

    /**
     * 下一个主题卡片样式
     * Each style type cycles 1, 2, ... 5, 1 on its own, so neighbouring cards of a type differ.
     */
    public int getHomeThemeCardStyleValue(int styleType) {
        // A type not seen yet reads as 0 and gets style 1; after style 5 the type gets 5 % 5 + 1 =
        // 1 again.
        int style = themeCardStyles.get(styleType, 0) % THEME_STYLE_COUNT + 1;
        themeCardStyles.put(styleType, style);
        return style;
    }

    /**
     * Called on refresh: styles restart from the first series and the pending timer is dropped,
     * since the new data sets its own.
     */
    public void resetData() {
        themeCardStyles.clear();
        // Also sets nextWealTime back to 0, so the first delay from the new data is always
        // scheduled.
        removeTimeTask();
    }

    /**
     * 整理服务器返回的卡片
     * Changes the list in place: drops cards this build can't show (unknown types, and the user
     * data placeholders 2 welfare, 8 footprint, 10 guess-like and 13 recommend still without their
     * payload), stamps the rest with the server time, and turns the end time of flash-sale cards
     * (type 12) into device-clock terms. A null list is left alone.
     */
    public static void filterCardData(final List<CardDataBean> cards) {
        if (cards == null) {
            return;
        }
        // All filtering happens inside the callback, so the list only changes when the server time
        // is delivered.
        ServiceTimeUtils.serviceCurrentTimeSync(serviceTime -> {
            long currentTime = System.currentTimeMillis();
            // A server time of 0 is treated as missing. The device clock is used instead, which
            // makes the flash-sale adjustment below a no-op.
            long serverTime = serviceTime == 0 ? currentTime : serviceTime;
            Iterator<CardDataBean> iterator = cards.iterator();
            while (iterator.hasNext()) {
                CardDataBean card = iterator.next();
                // Iterator.remove is the only way to drop items during this loop without a
                // ConcurrentModificationException.
                if (!LocalSupportUtils.isCardSupport(card) || isEmptyPlaceholder(card)) {
                    iterator.remove();
                    continue;
                }
                card.ServerTime = serverTime;
                if (card.CardType == 12 && card.AkcThemeSpecial != null) {
                    // Keeps the time left but measures it on the device clock. With device 1000,
                    // server 1200 and end 5200, the end becomes 1000 + 4000 = 5000.
                    card.AkcThemeSpecial.EndTime = currentTime + (card.AkcThemeSpecial.EndTime - serverTime);
                }
            }
        });
    }

    /**
     * True only for types 2, 8, 10 and 13 when their payload is missing; every other type counts
     * as filled.
     */
    private static boolean isEmptyPlaceholder(CardDataBean card) {
        switch (card.CardType) {
            case 2:
                return card.MgFreeItem == null;
            case 8:
            case 10:
                return card.ItemInfo == null;
            case 13:
                return card.RecommendItem == null || card.RecommendItem.ItemInfo == null;
            default:
                return false;
        }
    }
}
