/*
 * Hosts a LooperViewPager and an optional PageIndicator, both declared as its own children, and
 * drives them as one looping banner. XML attributes give the defaults for auto-scroll, its first
 * delay, whether the indicator shows, and the offscreen page limit. A setViews call finds the
 * children, builds a LooperPagerAdapter with edge pages, and wires the indicator in as the pager's
 * page listener. Window visibility changes stop the timer on GONE and restart it on VISIBLE, but
 * only once setViews has created an adapter.
 */
package com.xk.span.zutuan.widget.loopviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xk.span.zutuan.R;

import java.util.List;

public class IndicatorViewPager extends LinearLayout {
    private LooperViewPager viewPager;
    private LooperPagerAdapter mPagerAdapter;
    private PageIndicator indicatorInside;

    /**
     * These defaults come from XML in init and are overwritten by each five-argument setViews
     * call. onWindowVisibilityChanged reuses whatever values were stored last.
     */
    private boolean autoScroll = false;
    private int delayTimeInMills = 3000;
    private boolean isShowIndicator = true;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Applied to the pager only once, when initView first finds it.
     */
    private int ivpViewPageLimit=1;

    /**
     * Stored only. It reaches the pager through the indicator during setViews, so a change made
     * after setViews is not passed on until setViews runs again.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public IndicatorViewPager(Context context) {
        this(context,null);
    }

    public IndicatorViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IndicatorViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IndicatorViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        // Values are read by index, so 0 to 3 must follow the attribute order of the
        // IndicatorViewPager styleable. recycle returns the array, and it must not be used after
        // that.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorViewPager);
        autoScroll = array.getBoolean(0,false);
        delayTimeInMills = array.getInteger(1,3000);
        isShowIndicator = array.getBoolean(2,true);
        ivpViewPageLimit=array.getInteger(3,1);
        array.recycle();
    }

    public <T extends View> void setViews(List<T> views) {
        setViews(views,autoScroll,delayTimeInMills);
    }

    public <T extends View> void setViews(List<T> views, View startView, View endView) {
        setViews(views,startView,endView,autoScroll,delayTimeInMills);
    }

    /**
     * A null list does nothing, and zero or one view gets no edge pages. With two or more views,
     * the first and last views are each placed in a new FrameLayout to serve as the duplicate edge
     * pages of the loop.
     */
    public <T extends View> void setViews(List<T> views, boolean autoScroll, int delayTimeInMills) {
        if(views != null) {
            if(views.size() > 1) {
                FrameLayout start = new FrameLayout(getContext());
                start.addView(views.get(0));
                FrameLayout end = new FrameLayout(getContext());
                end.addView(views.get(views.size() - 1));
                // The wrapper of the last view goes in as startView (adapter position 0), and the
                // wrapper of the first view goes in as endView (the trailing position). This
                // matches what sits beside each end of the ring.
                setViews(views, end, start, autoScroll, delayTimeInMills);
            }else{
                setViews(views, null, null, autoScroll, delayTimeInMills);
            }
        }
    }

    /**
     * Builds a fresh adapter on every call, and does nothing unless a LooperViewPager child was
     * found. The indicator becomes the pager's listener, which LooperViewPager feeds with real
     * positions. The caller's listener is handed to the indicator instead of the pager.
     */
    public <T extends View> void setViews(List<T> views,View startView,View endView, boolean autoScroll, int delayTimeInMills) {
        this.autoScroll = autoScroll;
        this.delayTimeInMills = delayTimeInMills;
        initView();
        if(views != null && viewPager != null) {
            mPagerAdapter = new LooperPagerAdapter(views);
            if(startView != null){
                mPagerAdapter.setStartView(startView);
            }
            if(endView != null){
                mPagerAdapter.setEndView(endView);
            }
            viewPager.setAdapter(mPagerAdapter);
            if(indicatorInside != null) {
                viewPager.setOnPageChangeListener(indicatorInside);
                indicatorInside.setOnPageChangeListener(onPageChangeListener);
                // Sized by the real view count, not by the adapter count that includes the two
                // edge pages.
                indicatorInside.setPageCount(views.size(), 0);
            }
            // With one view, the indicator is hidden and no timer starts, whatever isShowIndicator
            // and autoScroll say.
            if(views.size() > 1){
                if(indicatorInside != null){
                    indicatorInside.setVisibility(isShowIndicator?VISIBLE:GONE);
                }
                if (autoScroll) {
                    viewPager.startAutoScroll(delayTimeInMills);
                }
            }else{
                if(indicatorInside != null){
                    indicatorInside.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Scans direct children only while no pager is known, so it rescans on every call until one is
     * found. If several children match, the last one of each type wins.
     */
    private void initView() {
        int childCount = getChildCount();
        if(viewPager == null) {
            for(int idx = 0; idx < childCount; idx++) {
                View childAt = getChildAt(idx);
                if(childAt instanceof LooperViewPager) {
                    viewPager = (LooperViewPager) childAt;
                }else if(childAt instanceof PageIndicator){
                    indicatorInside = (PageIndicator) childAt;
                }
            }
            if(viewPager != null){
                viewPager.setOffscreenPageLimit(ivpViewPageLimit);
            }
        }
    }

    /**
     * Only GONE and VISIBLE act, so INVISIBLE leaves the timer as it is. Before setViews has
     * created an adapter, the method returns early.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(viewPager == null){
            return;
        }
        if(mPagerAdapter == null){
            return;
        }
        if(visibility == GONE) {
            viewPager.stopAutoScroll();
        }else if(visibility == VISIBLE) {
            if (autoScroll) {
                viewPager.startAutoScroll(delayTimeInMills);
            }
        }
    }
}
