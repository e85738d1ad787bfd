/*
 * Wraps a ViewPager in a frame with two indicator layers, a dot row and a bar with a sliding
 * thumb, and keeps them in step with a looping page index. With more than one item the adapter
 * adds a copy of the last item before the first and a copy of the first after the last.
 * toRealPosition maps pager positions back to item indexes, and when scrolling settles on a copy
 * the pager jumps silently to the real page. update resets everything, so set the loader and
 * styles before it or call it again. Auto play is a self-reposting Runnable that attach, window
 * visibility, touches and update start and stop.
 */
package com.xk.span.zutuan.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.widget.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: pages through its items in an endless loop (auto play every DELAY_TIME ms while shown
 * and more than one item), builds each page with the ViewLoaderInterface, reports clicks with the
 * item index and shows an indicator by style: none, dots, or a bar with a sliding thumb.
 */
public class BannerView extends AutoFrameLayout {
    /**
     * Values for mStyle; any other value hides both indicators.
     */
    public static final int STYLE_NOT_INDICATOR = 0;
    public static final int STYLE_CIRCLE_INDICATOR = 1;
    public static final int STYLE_BAR_INDICATOR = 2;
    /**
     * Pause in ms between automatic page turns, and also before the first turn after play starts.
     */
    private static final int DELAY_TIME = 3000;

    private final BannerViewPager mViewPager;
    private final LinearLayout mDotLayout;
    private final FrameLayout mBarLayout;
    private final View mBarThumb;
    /**
     * Items as given to setData; getRealCount is its size, and each element is handed to the image
     * loader for its page.
     */
    private final List<Object> mData = new ArrayList<>();
    private final BannerPagerAdapter mAdapter = new BannerPagerAdapter();

    /**
     * Builds each page; when null, pages are empty Views that still take clicks.
     */
    @SuppressWarnings("rawtypes")
    private ViewLoaderInterface mImageLoader;
    /**
     * Passed to the loader on every display, for this and all later data sets; null makes loaders
     * fall back to the context.
     */
    private Fragment mFragment;
    private OnBannerListener mOnBannerListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private List<BaseAdBean> mBaseAdData;
    private List<CommonBannerAdJumpBean> mCommonBannerAdData;

    private int mStyle = STYLE_CIRCLE_INDICATOR;
    private boolean mAutoPlay = true;
    private boolean mTouchStopPlay = true;
    private int mSelectedRes;
    private int mUnselectedRes;
    /**
     * Bottom margin in px of both indicators; starts at 8dp.
     */
    private int mIndicatorPaddingBottom;
    /**
     * Bar width in px from setIndicatorBgSize; while it is zero or less, applyStyle sizes the bar
     * itself.
     */
    private int mBarWidth;
    /**
     * True only inside silentJump, so the outside listener misses the selection that the jump
     * causes.
     */
    private boolean mSilentJump;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Checked on every run, so once the data drops to one item or none the task stops
            // reposting itself.
            if (getRealCount() > 1) {
                // Always steps forward; from the last real page this reaches the copy of the
                // first, and the idle state then jumps back to position 1.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                // Reposts itself, so a single post keeps play going until stopAutoPlay removes it.
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before the layers are added because applyStyle at the end of the constructor reads
        // it as the bottom margin.
        mIndicatorPaddingBottom = dp(8);
        mViewPager = new BannerViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The pager is added first, so the indicators added after it draw on top of the pages.
        mDotLayout = new LinearLayout(context);
        mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mDotLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mBarLayout = new FrameLayout(context);
        // Default id for the bar; setIndicatorBgSize replaces it.
        mBarLayout.setId(R.id.indicatorBg);
        mBarLayout.setBackground(roundRect(Color.parseColor("#1A000000")));
        mBarThumb = new View(context);
        mBarThumb.setBackground(roundRect(ContextCompat.getColor(context, R.color.color_main)));
        // The thumb starts zero wide; applyStyle or setIndicatorBgSize gives it a width.
        mBarLayout.addView(mBarThumb, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        // The bar starts zero wide and gets 10dp per item from applyStyle or a fixed width from
        // setIndicatorBgSize; its height is 3dp.
        addView(mBarLayout, new LayoutParams(0, dp(3), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = toRealPosition(position);
                // The offset is zeroed on the last item, so the thumb does not slide past the
                // bar's end while the pager moves onto the copy of the first item. It returns to
                // the start once the jump lands on position 1.
                updateBar(real, real == getRealCount() - 1 ? 0 : positionOffset);
                if (mOnPageChangeListener != null) {
                    // The outside listener gets the item index, but the offset and pixels are the
                    // pager's own, including moves between a copy and its neighbour.
                    mOnPageChangeListener.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toRealPosition(position);
                // Dots follow every selection, silent jumps included, since a jump keeps the same
                // real index.
                updateDots(real);
                if (!mSilentJump && mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Leaving a copy page at either end jumps to the real page it copies.
                if (state == ViewPager.SCROLL_STATE_IDLE && getRealCount() > 1) {
                    int current = mViewPager.getCurrentItem();
                    // With 3 items the pager has positions 0 to 4: position 0 copies item 2 and
                    // jumps to position 3, and position 4 copies item 0 and jumps to position 1.
                    if (current == 0) {
                        silentJump(getRealCount());
                    } else if (current == getRealCount() + 1) {
                        silentJump(1);
                    }
                }
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        applyStyle();
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 3dp at density 2.75 is 8.25 + 0.5, truncated to 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(2));
        return drawable;
    }

    private void silentJump(int item) {
        // setCurrentItem without animation fires the selection callback during the call, so the
        // flag must be set before it and cleared after it.
        mSilentJump = true;
        mViewPager.setCurrentItem(item, false);
        mSilentJump = false;
    }

    @SuppressWarnings("rawtypes")
    public void setImageLoader(ViewLoaderInterface imageLoader) {
        // Pages already built keep the old loader's views; the new loader is used only for pages
        // built later, such as after the next update.
        mImageLoader = imageLoader;
    }

    public void setData(List<?> data) {
        update(data);
    }

    public void setData(List<?> data, Fragment fragment) {
        mFragment = fragment;
        update(data);
    }

    /**
     * 更新数据并从第一项开始
     */
    public BannerView update(List<?> data) {
        // Play is stopped here and restarted at the end, so the first wait counts from the new
        // data.
        stopAutoPlay();
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // getItemPosition returns POSITION_NONE, so the pager drops every old page and builds new
        // ones from mData.
        mAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mAdapter);
        // Starts on position 1, the real first item, so a copy page sits on each side; with one
        // item or none there are no copies and position 0 is used.
        silentJump(getRealCount() > 1 ? 1 : 0);
        // applyStyle rebuilds the dots for the new count before updateDots paints them.
        applyStyle();
        updateDots(0);
        // Puts the thumb back at the bar's start.
        updateBar(0, 0);
        // Posts only when auto play is on, there are at least two items and the view is attached.
        startAutoPlay();
        return this;
    }

    public BannerView setBannerStyle(int style) {
        mStyle = style;
        applyStyle();
        return this;
    }

    public BannerView setBannerStyle(int style, boolean autoPlay) {
        // Turning auto play on starts nothing now; play begins at the next attach, window becoming
        // visible, touch release or update.
        mAutoPlay = autoPlay;
        if (!autoPlay) {
            stopAutoPlay();
        }
        return setBannerStyle(style);
    }

    /**
     * Bar indicator: the bar view gets the id and the width (px); the thumb is 1/count of it.
     */
    public BannerView setIndicatorBgSize(int count, @IdRes int id, int width) {
        mBarLayout.setId(id);
        mBarWidth = width;
        LayoutParams params = (LayoutParams) mBarLayout.getLayoutParams();
        params.width = width;
        mBarLayout.setLayoutParams(params);
        LayoutParams thumbParams = (LayoutParams) mBarThumb.getLayoutParams();
        // Integer division: width 100 and count 3 give a 33px thumb whose last step ends at 99px.
        // A count of zero or less makes the thumb fill the bar, and count is not compared with the
        // data size.
        thumbParams.width = count > 0 ? width / count : width;
        mBarThumb.setLayoutParams(thumbParams);
        return this;
    }

    public void setIndicatorPaddingBottom(int paddingBottom) {
        mIndicatorPaddingBottom = paddingBottom;
        applyStyle();
    }

    public void setIndicatorRes(@DrawableRes int selectedRes, @DrawableRes int unselectedRes) {
        mSelectedRes = selectedRes;
        mUnselectedRes = unselectedRes;
        applyStyle();
        // Repaints at once with the current item, because updateDots reads the resources only when
        // it runs.
        updateDots(toRealPosition(mViewPager.getCurrentItem()));
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mOnBannerListener = listener;
        refreshPageClickable();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // Pages already built switch their clickability here; pages built later read it in
        // instantiateItem.
        refreshPageClickable();
    }

    /**
     * Pages take clicks only while someone listens, so otherwise a tap reaches the views behind.
     */
    private boolean isPageClickable() {
        return mOnBannerListener != null || hasOnClickListeners();
    }

    private void refreshPageClickable() {
        // Called from the super constructor before the pager exists.
        if (mViewPager == null) {
            return;
        }
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            mViewPager.getChildAt(i).setClickable(isPageClickable());
        }
    }

    /**
     * Positions given to the listener are item indexes (the loop's copy pages are hidden).
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * 手指按下时是否暂停轮播
     */
    public void setTouchStopPlay(boolean touchStopPlay) {
        mTouchStopPlay = touchStopPlay;
    }

    /**
     * 是否可以手动滑动
     */
    public void setViewPagerIsScroll(boolean isScroll) {
        // Takes effect with the next touch; false makes the pager refuse drags, while taps still
        // reach the pages.
        mViewPager.scrollable = isScroll;
    }

    /**
     * The ads behind the items; a click whose index lies outside them is dropped.
     */
    public void setBaseAdData(List<BaseAdBean> baseAdData) {
        mBaseAdData = baseAdData;
    }

    public void setBaseCommonBannerAdData(List<CommonBannerAdJumpBean> commonBannerAdData) {
        mCommonBannerAdData = commonBannerAdData;
    }

    private int getRealCount() {
        return mData.size();
    }

    private int toRealPosition(int position) {
        int count = getRealCount();
        if (count <= 1) {
            return 0;
        }
        // Shifts by one for the leading copy and wraps in both directions: with 3 items, position
        // 0 gives ((-1 % 3) + 3) % 3 = 2 and position 4 gives 0.
        return ((position - 1) % count + count) % count;
    }

    private void applyStyle() {
        int count = getRealCount();
        // An indicator shows only for its matching style and at least two items.
        mDotLayout.setVisibility(mStyle == STYLE_CIRCLE_INDICATOR && count > 1 ? VISIBLE : GONE);
        mBarLayout.setVisibility(mStyle == STYLE_BAR_INDICATOR && count > 1 ? VISIBLE : GONE);
        ((LayoutParams) mDotLayout.getLayoutParams()).bottomMargin = mIndicatorPaddingBottom;
        ((LayoutParams) mBarLayout.getLayoutParams()).bottomMargin = mIndicatorPaddingBottom;
        // A width from setIndicatorBgSize is never overwritten here.
        if (mBarWidth <= 0 && count > 0) {
            // Without setIndicatorBgSize the bar is 10dp per item.
            LayoutParams params = (LayoutParams) mBarLayout.getLayoutParams();
            // For example, 4 items at density 2 give an 80px bar with a 20px thumb.
            params.width = dp(10) * count;
            ((LayoutParams) mBarThumb.getLayoutParams()).width = dp(10);
        }
        // Dots are rebuilt only when the count changes, and stay blank until updateDots sets their
        // images.
        if (mDotLayout.getChildCount() != count) {
            mDotLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = params.rightMargin = dp(3);
                mDotLayout.addView(dot, params);
            }
        }
        // Margins and widths were changed on the existing params in place, so a layout pass is
        // needed to apply them.
        requestLayout();
    }

    private void updateDots(int selected) {
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) mDotLayout.getChildAt(i);
            boolean isSelected = i == selected;
            // A resource of 0 means none was set for that state, so a drawn 6dp dot is used
            // instead: white when selected, translucent white otherwise. Each state is checked on
            // its own.
            int res = isSelected ? mSelectedRes : mUnselectedRes;
            if (res != 0) {
                dot.setImageResource(res);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(isSelected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
                drawable.setSize(dp(6), dp(6));
                dot.setImageDrawable(drawable);
            }
        }
    }

    private void updateBar(int real, float offset) {
        // Reads the thumb width from its params, so it follows the latest applyStyle or
        // setIndicatorBgSize; a 20px thumb with real 1 and offset 0.5 is moved 30px.
        int thumbWidth = mBarThumb.getLayoutParams().width;
        mBarThumb.setTranslationX((real + offset) * thumbWidth);
    }

    private void startAutoPlay() {
        // Removing first keeps at most one pending post, so repeated starts from attach,
        // visibility and touches never speed play up.
        removeCallbacks(mAutoPlayTask);
        if (mAutoPlay && getRealCount() > 1 && isAttachedToWindow()) {
            postDelayed(mAutoPlayTask, DELAY_TIME);
        }
    }

    private void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each press pauses play, and each release or cancel restarts the full wait; the event
        // then goes on unchanged, so the pager still scrolls.
        if (mTouchStopPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden or gone window pauses play; when it is visible again play resumes, subject to
        // startAutoPlay's checks.
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    private void onPageClick(int real) {
        if (mOnBannerListener == null) {
            // Without a banner listener the click belongs to the banner itself.
            performClick();
            return;
        }
        // The index is checked against each ad list that is set; if it falls outside either, the
        // click is dropped without calling the listener.
        if (mBaseAdData != null && real >= mBaseAdData.size()) {
            return;
        }
        if (mCommonBannerAdData != null && real >= mCommonBannerAdData.size()) {
            return;
        }
        // real is always an item index from 0 to count - 1, also for clicks on copy pages.
        mOnBannerListener.OnBannerClick(real);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 3 items give 5 pages; a single item gives one page and no looping.
            int count = getRealCount();
            // Two copy pages (last item first, first item last) make the loop seamless.
            return count > 1 ? count + 2 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // real is computed once and captured by the click lambda, so a copy page reports the
            // item it shows.
            final int real = toRealPosition(position);
            View view;
            if (mImageLoader != null) {
                view = mImageLoader.createView(getContext());
                // Copy pages call display with the same item as the real page they copy.
                mImageLoader.display(mFragment, getContext(), mData.get(real), view);
            } else {
                view = new View(getContext());
            }
            view.setOnClickListener(v -> onPageClick(real));
            view.setClickable(isPageClickable());
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged treat every page as gone, so update rebuilds all of them
            // with the new data.
            return POSITION_NONE;
        }
    }

    private static class BannerViewPager extends ViewPager {
        boolean scrollable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With scrollable false the pager never intercepts, so touches stay with the page
            // under the finger.
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // With scrollable false the pager consumes nothing and cannot be dragged.
            return scrollable && super.onTouchEvent(ev);
        }
    }
}
