/*
 * Runs a looping ViewPager over a LooperPagerAdapter. Callers use real page indices, while the
 * pager itself moves over inner positions that include one duplicate page at each end. An internal
 * page listener translates positions back to real indices for the outer listeners. When scrolling
 * settles on a duplicate, it jumps without animation to the matching real page. Auto-scroll is an
 * RxJava interval, delivered on the main thread, that calls scrollOnce; touch pauses it and
 * release restarts it, and measuring can derive one side from the other by an XML ratio.
 */
package com.xk.span.zutuan.widget.loopviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.rxjava.DefAutoUnbindObserver;
import com.xk.span.zutuan.utils.rxjava.DefObserver;
import com.xk.span.zutuan.widget.CustomScrollViewPager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LooperViewPager extends CustomScrollViewPager {
    public static final int DEFAULT_INTERVAL = 4000;
    private int interval = DEFAULT_INTERVAL;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /**
     * These private flags are only assigned here, so their initial values hold for the pager's
     * whole lifetime.
     */
    private int direction = RIGHT;
    private boolean isCycle = true;
    private boolean stopScrollWhenTouch = true;
    private boolean isBorderAnimation = true;
    private LooperPagerAdapter mAdapter;
    private OnPageChangeListener mOuterPageChangeListener;
    /**
     * Receives only onPageSelected, with real positions.
     */
    private OnPageChangeListener getmOuterPageChangeListenerBg;

    /**
     * The current interval subscription. Each startAutoScroll unbinds the previous one before
     * replacing it.
     */
    private DefObserver looperSubscription;
    /**
     * Means auto-scroll is wanted. A touch can unbind the timer while this stays true, so that
     * release restarts it.
     */
    private boolean isAutoScroll = false;

    private int auto_height;
    private int auto_width;

    private int auto_type = 1;

    /**
     * True for a short window after a touch jumped off an edge page. dispatchTouchEvent drops all
     * events while it is set.
     */
    private boolean isScrollingEdge;

    public LooperViewPager(Context context) {
        super(context);
        init(null);
    }

    public LooperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Indices follow the AutoWidthHeightView styleable: 0 is height, 2 is width, and 1 is type. An
     * unset type reads -1, so measuring falls back to the plain ViewPager path, and the declared
     * default of 1 is always replaced. The listener field is already assigned here because
     * instance initializers run before the constructor body.
     */
    private void init(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AutoWidthHeightView);
        auto_height = array.getInt(0, 0);
        auto_width = array.getInt(2, 0);
        auto_type = array.getInt(1, -1);
        array.recycle();
        addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //自定义试图的大小(auto_type有值的时候  会按照设置的比例  来计算  宽  高   如果没有设置  则使用默认的TypeArray值 如果都不写 就是全屏)
        if (auto_type == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Default sizes are resolved first so the ratio has one known side. For example, type
            // 1 with auto_width 16, auto_height 9 and a width of 1080 gives height (int)(1080 *
            // 0.5625) = 607. Both sides are then passed on as EXACTLY.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);
            this.measureChildren(widthMeasureSpec, heightMeasureSpec);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            switch (auto_type) {
                case 0:
                    width = (int) (height * (auto_width * 1.0f / auto_height));
                    break;
                case 1:
                    height = (int) (width * (auto_height * 1.0f / auto_width));
                    break;
                // Any other type value keeps the default sizes.
                default:
                    break;
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height,
                            MeasureSpec.EXACTLY));
        }
    }


    public boolean isAutoScroll() {
        return isAutoScroll;
    }

    /**
     * The first tick comes immediately, then one every interval.
     */
    public void startAutoScroll() {
        isAutoScroll = true;
        startAutoScroll(0);
    }

    /**
     * The first tick comes after firstDelayTime and later ones every interval, with interval read
     * at this call. With no adapter or only one real page, the flag is still set but no timer
     * runs.
     */
    public void startAutoScroll(int firstDelayTime) {
        if (looperSubscription != null){
            looperSubscription.unbind();
        }
        isAutoScroll = true;
        if (mAdapter != null && mAdapter.getRealCount() > 1) {
            mAdapter.notifyDataSetChanged();
            looperSubscription = new DefObserver<Long>() {
                @Override
                protected void onSuccess(Long aLong) {
                    // Rechecked on every tick, so ticks that arrive after the flag was cleared do
                    // not scroll.
                    if (isAutoScroll) {
                        scrollOnce();
                    }
                }
            };

            // Ticks are produced on the io scheduler but handled on the main thread, where page
            // changes must happen.
            Observable.interval(firstDelayTime, interval, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(looperSubscription);
        }
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        if (looperSubscription != null){
            looperSubscription.unbind();
        }
    }

    /**
     * Does nothing before an adapter is set. Otherwise it stops auto-scroll, which also clears the
     * flag, and then refreshes the adapter.
     */
    public void notifyDataSetChanged() {
        if (mAdapter == null) {
            return;
        }
        stopAutoScroll();
        mAdapter.notifyDataSetChanged();
        if (isAutoScroll) {
            startAutoScroll();
        }
    }


    /**
     * Adapters of any other type are ignored without error. Selecting real index 0 moves to inner
     * position 1, past the leading duplicate. With one page that call is dropped, and the pager
     * stays at 0.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        if(!(adapter instanceof LooperPagerAdapter)){
            return;
        }
        this.mAdapter = (LooperPagerAdapter) adapter;
        super.setAdapter(mAdapter);
        setCurrentItem(0, false);
    }

    /**
     * Returns the real index. Code in this class that needs the inner position calls
     * super.getCurrentItem() instead. On the leading duplicate this reports the last real page.
     */
    @Override
    public int getCurrentItem() {
        return mAdapter != null ? mAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    /**
     * Adds one to skip the leading duplicate. With no adapter or only one real page, the request
     * is dropped.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter != null && mAdapter.getRealCount() > 1) {
            super.setCurrentItem(mAdapter.toInnerPosition(item), smoothScroll);
        } else {
            return;
        }
    }

    /**
     * Scrolls smoothly, and only when the real index actually changes.
     */
    @Override
    public void setCurrentItem(int item) {
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    /**
     * Does not register with ViewPager. The internal listener forwards to it, using real
     * positions.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOuterPageChangeListener = listener;
    }

    public void setOnPageChangeListenerBg(OnPageChangeListener listener) {
        getmOuterPageChangeListenerBg = listener;
    }

    /**
     * count here is the inner count, n + 2. Take 3 pages at inner 3 (real 2): moving right makes
     * real 3, which is inner 4, the duplicate of page 0. The idle snap in onPageScrollStateChanged
     * then lands on inner 1 without animation.
     */
    public void scrollOnce() {
        PagerAdapter adapter = mAdapter;
        if (adapter != null) {
            int count = adapter.getCount();
            if (count <= 1) {
                stopAutoScroll();
                return;
            }

            int currentItem = super.getCurrentItem();
            int realCurrentItem = getCurrentItem();

            // Moving left from the trailing duplicate steps back one inner page, onto the last
            // real page.
            if (direction == LEFT && currentItem == count - 1) {
                super.setCurrentItem(--currentItem, true);
                return;
            }

            if (direction == LEFT) {
                realCurrentItem--;
            } else {
                realCurrentItem++;
            }
            if (realCurrentItem < 0) {
                if (isCycle) {
                    setCurrentItem(count - 1, isBorderAnimation);
                }
            } else if (realCurrentItem == count) {
                if (isCycle) {
                    setCurrentItem(0, isBorderAnimation);
                }
            } else {
                setCurrentItem(realCurrentItem, true);
            }
        } else {
            stopAutoScroll();
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Repeats are suppressed, so the snap from a duplicate to its real page does not report
        // the same selection twice. With 3 pages, reaching inner 4 reports 0, and the jump to
        // inner 1 reports nothing.
        private float mPreviousPosition = -1;

        @Override
        public void onPageSelected(int position) {
            int realPosition = mAdapter.toRealPosition(position);
            if (mPreviousPosition != realPosition) {
                mPreviousPosition = realPosition;
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageSelected(realPosition);
                }
                if (getmOuterPageChangeListenerBg != null) {
                    getmOuterPageChangeListenerBg.onPageSelected(realPosition);
                }
            }
        }

        // On the last real page, which also covers the leading duplicate, offsets are zeroed. The
        // reported position flips to 0 once the swipe is past half, so listeners see a jump from
        // last to first rather than a fraction past the end.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mAdapter == null || mAdapter.getCount() <= 1) {
                return;
            }
            int realPosition = mAdapter.toRealPosition(position);
            if (mOuterPageChangeListener != null) {
                if (realPosition != mAdapter.getRealCount() - 1) {
                    mOuterPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        mOuterPageChangeListener.onPageScrolled(0, 0, 0);
                    } else {
                        mOuterPageChangeListener.onPageScrolled(realPosition, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mAdapter != null && mAdapter.getCount() > 1) {
                int position = LooperViewPager.super.getCurrentItem();
                int realPosition = mAdapter.toRealPosition(position);
                // snap from the duplicated edge pages back to the matching real page
                if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == mAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }
            // Forwarded for every state and adapter size, after any snap has been requested.
            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * Observable.timer uses RxJava's computation scheduler by default, so the flag is cleared off
     * the main thread 36 ms later.
     */
    private void handleScrollingEdge() {
        isScrollingEdge = true;
        Observable.timer(36, TimeUnit.MILLISECONDS).subscribe(new DefAutoUnbindObserver<Long>() {
            @Override
            protected void onSuccess(Long aLong) {
                isScrollingEdge = false;
            }
        });
    }

    /**
     * Returning false drops the event. That happens with no pages, during the edge lockout, or for
     * a touch that lands on a duplicate. In the last case the pager jumps to the matching real
     * page and starts the lockout, so the drag begins on a real page.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getRealCount() <= 0 || isScrollingEdge) {
            return false;
        }
        if (mAdapter.getRealCount() == 1) {
            return super.dispatchTouchEvent(ev);
        }
        int position = super.getCurrentItem();
        if (position == 0 || position == (mAdapter.getCount() - 1)) {
            setCurrentItem(mAdapter.toRealPosition(position), false);
            handleScrollingEdge();
            return false;
        }

        int action = MotionEventCompat.getActionMasked(ev);
        // Down unbinds the timer but leaves isAutoScroll set. Up or cancel restarts it with a full
        // interval as the first delay, so the next automatic move comes one interval after
        // release.
        if (stopScrollWhenTouch) {
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                if (looperSubscription != null){
                    looperSubscription.unbind();
                }
            } else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && isAutoScroll) {
                startAutoScroll(interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getInterval() {
        return interval;
    }

    /**
     * Takes effect the next time auto-scroll starts.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

}
