/*
 * Extends FixedViewPager to loop over a LooperPagerAdapter and to advance on a timer. Public
 * positions are data indices. Calls convert them to pager positions that include the head and tail
 * pages, and an internal page listener converts them back before passing them to the single user
 * listener. When a scroll settles on the head or tail page, the listener jumps without animation
 * to the real page for the same item, so the loop looks seamless. An RxJava interval drives
 * scrollToNext on the main thread; it pauses while a finger is down and stops when the window is
 * gone.
 */
package com.xk.span.zutuan.common.ui.widget.loopviewpager;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xk.span.zutuan.common.rx.observer.base.SimpleObserver;
import com.xk.span.zutuan.common.rx.observer.base.UnbindableObserver;
import com.xk.span.zutuan.common.ui.widget.FixedViewPager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LooperViewPager extends FixedViewPager {

    private LooperPagerAdapter pagerAdapter;

    /**
     * Delay between auto-scroll steps in milliseconds; a change takes effect at the next
     * startAutoScroll call.
     */
    private int interval = 4000;
    // 0 向前滚动，其他值向后滚动
    private int direction = 1;

    /**
     * wrapAround and smoothScroll only affect the wrap branches of scrollToNext; pauseOnTouch
     * controls the pause during touch.
     */
    private boolean wrapAround = true;
    private boolean touchBlocked;
    private boolean pauseOnTouch = true;
    private boolean smoothScroll = true;
    /**
     * Means auto-scroll is wanted. A touch pause drops the timer but keeps this true, so releasing
     * the touch restarts it.
     */
    private boolean autoScrolling = false;

    private UnbindableObserver autoScrollSubscriber;
    private OnPageChangeListener userPageListener;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public LooperViewPager(Context context) {
        super(context);
        registerInternalListener();
    }

    public LooperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerInternalListener();
    }


    private void registerInternalListener() {
        addOnPageChangeListener(internalPageListener);
    }

    public void startAutoScroll(int delay) {
        // With one item or none there is nothing to loop, so no timer starts and autoScrolling
        // keeps its current value.
        if (pagerAdapter != null && pagerAdapter.getDataCount() > 1) {
            // Unbinding the old observer first keeps a single timer driving the pager.
            if (autoScrollSubscriber != null) {
                autoScrollSubscriber.unbind();
            }
            autoScrolling = true;
            autoScrollSubscriber = new UnbindableObserver() {
                @Override
                protected void onSuccess(Object o) {
                    onIntervalTick((Long) o);
                }

                protected void onIntervalTick(Long aLong) {
                    if (autoScrolling) {
                        scrollToNext();
                    }
                }
            };
            // Emits first after delay and then every interval ms on the io scheduler; observeOn
            // moves the ticks to the main thread because they move views.
            Observable.interval(delay, interval, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(autoScrollSubscriber);
        }
    }


    public void stopAutoScroll() {
        autoScrolling = false;
        if (autoScrollSubscriber != null) {
            autoScrollSubscriber.unbind();
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        // Any adapter other than a LooperPagerAdapter is ignored, and the previous one stays in
        // place.
        if (!(adapter instanceof LooperPagerAdapter)) {
            return;
        }
        pagerAdapter = (LooperPagerAdapter) adapter;
        super.setAdapter(pagerAdapter);
        // Data index 0 becomes pager page 1, skipping the head page; with fewer than two items
        // this does nothing.
        setCurrentItem(0, false);
    }

    public int getCurrentItem() {
        // Returns the data index, not the pager page; code that needs the page calls
        // super.getCurrentItem().
        return pagerAdapter != null ? pagerAdapter.toDataPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (pagerAdapter != null && pagerAdapter.getDataCount() > 1) {
            // Data index item becomes page item+1; with fewer than two items the call is dropped.
            super.setCurrentItem(pagerAdapter.toPagerPosition(item), smoothScroll);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Compares data indices, so selecting the item already shown does not scroll.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }


    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The listener is kept here rather than registered with ViewPager. Only one is held, and
        // it receives data indices from internalPageListener.
        userPageListener = listener;
    }

    private OnPageChangeListener internalPageListener = new OnPageChangeListener() {

        private float lastSelected = -1;

        @Override
        public void onPageSelected(int position) {
            int selectedPage = pagerAdapter.toDataPosition(position);
            // Reports only changes of data index. For n = 3, swiping onto the tail page 4 reports
            // 0; the silent jump to page 1 is also 0, so it is not reported again.
            if (lastSelected != selectedPage) {
                lastSelected = selectedPage;
                if (userPageListener != null) {
                    userPageListener.onPageSelected(selectedPage);
                }

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pagerAdapter == null || pagerAdapter.getCount() <= 1) {
                return;
            }
            int dataPosition = pagerAdapter.toDataPosition(position);
            if (userPageListener != null) {
                // position is the left page of the pair in view. When it maps to the last item,
                // the next page shows item 0, so the offset is not passed on, and past halfway the
                // report switches to item 0.
                if (dataPosition != pagerAdapter.getDataCount() - 1) {
                    userPageListener.onPageScrolled(dataPosition, positionOffset, positionOffsetPixels);
                } else {
                    // 最后一个到第一个时，视为第一张在前
                    if (positionOffset > 0.5) {
                        userPageListener.onPageScrolled(0, 0, 0);
                    } else {
                        userPageListener.onPageScrolled(dataPosition, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 不存在页面翻动，跳过
            if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
                int currentPosition = LooperViewPager.super.getCurrentItem();
                int currentPage = pagerAdapter.toDataPosition(currentPosition);
                // 在idle状态下完成首尾卡片的切换
                if (state == ViewPager.SCROLL_STATE_IDLE &&
                        (currentPosition == 0 || currentPosition == pagerAdapter.getCount() - 1)) {
                    LooperViewPager.this.setCurrentItem(currentPage, false);
                }
            }
            if (userPageListener != null) {
                userPageListener.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * 自动切换方法，处理[0, 1...n, n+1]情况
     */
    public void scrollToNext() {
        PagerAdapter adapter;
        if ((adapter = pagerAdapter) != null) {
            int pagerCount = adapter.getCount();
            if (pagerCount > 1) {
                int currentPosition = super.getCurrentItem();
                int currentPager = getCurrentItem();
                // 特殊： 向前滚动
                if (direction == 0 && currentPosition == pagerCount - 1) {
                    super.setCurrentItem(currentPosition - 1, true);
                    return;
                }
                if (direction == 0) {
                    currentPager--;
                } else {
                    currentPager++;
                }
                // 原始0...n-1
                if (currentPager < 0) {
                    if (wrapAround) {
                        setCurrentItem(pagerCount - 1, smoothScroll);
                    }
                } else if (currentPager == pagerCount) {
                    if (wrapAround) {
                        setCurrentItem(0, smoothScroll);
                    }
                } else {
                    // Forward from the last item, data index n becomes page n+1, the tail page.
                    // For n = 3, item 2 becomes 3 and then page 4, and the idle jump then returns
                    // to page 1.
                    setCurrentItem(currentPager, true);
                }
                return;
            }
        }
        // Reached with no adapter or with fewer than two pages, so the timer is stopped.
        stopAutoScroll();
    }

    private void blockTouchBriefly() {
        touchBlocked = true;
        // The timer clears the flag after 36 ms; until then dispatchTouchEvent refuses touches.
        Observable.timer(36, TimeUnit.MILLISECONDS)
                .subscribe(new SimpleObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        onTouchUnblock((Long) o);
                    }

                    protected void onTouchUnblock(Long aLong) {
                        touchBlocked = false;
                    }
                });
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Returning false declines the event, so the pager takes no touches when it has no items
        // or while touch is blocked.
        if (pagerAdapter == null || pagerAdapter.getDataCount() <= 0 || touchBlocked) {
            return false;
        }
        if (pagerAdapter.getDataCount() == 1) {
            return super.dispatchTouchEvent(ev);
        }

        int position = super.getCurrentItem();
        // A touch that lands on the head or tail page before the idle jump has run moves the pager
        // to the real page, blocks touch briefly and starts auto-scroll if it is off; the event
        // itself is dropped.
        if (position == 0 || position == pagerAdapter.getCount() - 1) {
            setCurrentItem(pagerAdapter.toDataPosition(position), false);
            blockTouchBriefly();
            if (!autoScrolling) {
                startAutoScroll(interval);
            }
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(ev);
        if (pauseOnTouch) { // 使停止使能于用户触摸时
            // A down event only unbinds the timer and leaves autoScrolling set, so up or cancel
            // restarts it with a full interval before the next step.
            if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
                if (autoScrollSubscriber != null) {
                    autoScrollSubscriber.unbind();
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (autoScrolling) {
                    startAutoScroll(interval);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // GONE clears autoScrolling through stopAutoScroll, so a later VISIBLE does not restart
        // it; INVISIBLE leaves the timer as it is.
        if (visibility == GONE) {
            stopAutoScroll();
        } else if (visibility == VISIBLE && autoScrolling) {
            startAutoScroll(interval);
        }
    }

}
