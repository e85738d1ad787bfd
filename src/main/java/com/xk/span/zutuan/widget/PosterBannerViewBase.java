/*
 * Abstract base for looping poster carousels in which subclasses build each page view and decide
 * the result type T kept per page. The constructor inflates the pager layout and attaches it at
 * once. addUrl then installs a BannerPagerAdapter over the data items S, chooses a start position
 * and registers this view as page listener. The adapter delegates page creation to the abstract
 * initItem, and onPageSelected keeps lastPos, currentRealPosition and outPut in step with the
 * pager, reading outPut from the adapter's mPaintSA. isLoop and enableAlpha are read when addUrl
 * builds the pager.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.share.util.SharePainterHelper;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.widget.loopviewpager.PageLooperIndicator;
import com.xk.span.zutuan.widget.transformer.MZScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

public abstract class PosterBannerViewBase<S, T> extends RelativeLayout implements ViewPager.OnPageChangeListener {

    protected List<S> mList = new ArrayList<>();
    private ViewPager mViewPager;
    private View mPosterView;
    protected BannerPagerAdapter<S, T> mPagerAdapter;
    protected boolean isScorll = false;
    /**
     * Last adapter position selected; a non-zero value makes getStartItem resume there when addUrl
     * runs again.
     */
    private int lastPos = 0;
    protected Context mContext;
    /**
     * When true the adapter exposes 500 copies of the list; when false only one, and pager
     * positions equal list indexes.
     */
    public boolean isLoop = true;
    private boolean enableAlpha = true;
    /**
     * Result for the selected page, taken from mPaintSA; null until that page's result is stored.
     */
    public T outPut;

    /**
     * Index into mList of the shown page; a non-zero value present when addUrl runs is kept rather
     * than recomputed.
     */
    private int currentRealPosition;

    private int auto_width = 275;
    private int auto_height = 489;

    public PosterBannerViewBase(Context context) {
        this(context, null);
    }

    public PosterBannerViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterBannerViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setEnableAlpha(boolean enableAlpha) {
        this.enableAlpha = enableAlpha;
    }

    private void initView(Context context) {
        mPosterView = LayoutInflater.from(context).inflate(R.layout.view_task_poster_view, null);
        mViewPager = mPosterView.findViewById(R.id.view_pager);
        mPosterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (auto_width > 0 && auto_height > 0) {
                    int itemWidth = (int) (getHeight() * ((float) auto_width * 1.0f / (float) auto_height));
                    int margin = DensityUtil.getDisplayRealWidthPixels() - itemWidth;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
                    layoutParams.leftMargin = layoutParams.rightMargin = margin / 2;
                    mViewPager.setLayoutParams(layoutParams);
                }

                mPosterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Detached first because a View that already has a parent cannot be added to another.
        if (mPosterView.getParent() != null) {
            ((ViewGroup)mPosterView.getParent()).removeView(mPosterView);
        }

        addView(mPosterView);
    }

    /**
     * 用于设置图片的宽高
     */
    public void setAutoInfo(int auto_width, int auto_height) {
        this.auto_width = auto_width;
        this.auto_height = auto_height;
        requestLayout();
    }

    /**
     * 加入URL 数据
     */
    public void addUrl(List<S> data, Context context) {
        this.mContext = context;
        // Empty or null data leaves the previous adapter and pages in place; only the context is
        // updated.
        if (ListUtils.isEmpty(data)) {
            return;
        }

        this.mList.clear();
        this.mList.addAll(data);
        this.mPagerAdapter = new BannerPagerAdapter<S, T>(getContext(), data);
        this.mViewPager.setAdapter(mPagerAdapter);

        //设置当前显示的item
        int startItem = getStartItem();
        // A position set earlier through setCurrentRealPosition survives; otherwise it comes from
        // the start item, e.g. lastPos 752 with 3 items gives 2.
        if (currentRealPosition == 0) {
            currentRealPosition = getRealCount() == 0 ? 0 : startItem % getRealCount();
        }
        // Without looping the adapter has only getRealCount pages, so the real index is itself the
        // pager position.
        int item = !isLoop ? currentRealPosition : startItem;
        this.mViewPager.setCurrentItem(item, true);
        this.mViewPager.setOffscreenPageLimit(2);
        this.mViewPager.setPageTransformer(true, new MZScaleInTransformer(mViewPager, enableAlpha));
        // 20 dp gap between pages, converted to pixels for the current density.
        this.mViewPager.setPageMargin(DensityUtil.dip2px(20));
        this.mViewPager.addOnPageChangeListener(this);
    }

    public BannerPagerAdapter<S, T> getPagerAdapter() {
        return mPagerAdapter;
    }

    public int getCurrentRealPosition() {
        return currentRealPosition;
    }

    /**
     * Reaches the pager only through the next addUrl, which keeps a non-zero value.
     */
    public int setCurrentRealPosition(int currentRealPosition) {
        this.currentRealPosition = currentRealPosition;
        return currentRealPosition;
    }

    public S getCurrentRealHaiBaoInfo() {
        if (mList.isEmpty()) {
            return null;
        }

        if (currentRealPosition < 0 || currentRealPosition >= mList.size()) {
            return null;
        }
        return mList.get(currentRealPosition);
    }

    /**
     * Resumes lastPos if a page was selected before; otherwise takes the middle of the virtual
     * range, a multiple of the real count so item 0 shows, e.g. 4 items give 4 * 500 / 2 = 1000.
     */
    public int getStartItem() {
        if (getRealCount() == 0) return 0;//防止除0
        // 已有选中位置时直接返回lastPos
        if (lastPos != 0) {
            return lastPos;
        }
        int currentItem = getRealCount() * BannerPagerAdapter.mLooperCount / 2;
        if (currentItem % getRealCount() == 0) return currentItem;
        while (true) {
            if (currentItem % getRealCount() == 0) {
                return currentItem;
            } else {
                currentItem++;
            }
        }
    }

    public int getRealCount() {
        return this.mList == null ? 0 : this.mList.size();
    }

    public void setScorll(boolean isScorll) {
        this.isScorll = isScorll;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        isScorll = true;
        lastPos = i;
        currentRealPosition = getRealCount() == 0 ? 0 : i % getRealCount();
        // outPut becomes null for pages whose result has not been stored.
        outPut = this.mPagerAdapter.mPaintSA.get(i);
    }

    /**
     * Lets an indicator follow the same pager, alongside this view's own listener.
     */
    public void addOnPageChangeListener(PageLooperIndicator indicator) {
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(indicator);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public int getPHeight() {
        return super.getHeight();
    }

    /**
     * Builds the page view for an adapter position; the adapter does not add it to the container
     * itself and returns it as the page key, which isViewFromObject compares by identity.
     */
    public abstract View initItem(ViewGroup container, int position);

    /**
     * Inner, non-static adapter so that getCount can read the outer isLoop and instantiateItem can
     * call initItem; it declares its own S and T.
     */
    public class BannerPagerAdapter<S, T> extends PagerAdapter {

        public static final int mLooperCount = 500;
        public List<S> mList = new ArrayList<>();

        protected Context mContext;
        protected SharePainterHelper sharePainterHelper;
        protected String updateTimeTag = String.valueOf(System.currentTimeMillis());
        protected SparseArray<String> mPicUrlMD5KeySA = new SparseArray<>();
        /**
         * Per-position result that onPageSelected copies into outPut; nothing in this class writes
         * to it.
         */
        protected SparseArray<T> mPaintSA = new SparseArray<>();

        public BannerPagerAdapter(Context context, List<S> data) {
            this.mContext = context;
            this.mList.addAll(data);
            sharePainterHelper = SharePainterHelper.newPainterHelper("goodsShareCache");
        }

        @Override
        public int getCount() {
            // E.g. 4 items give 2000 pages when looping and 4 otherwise.
            return isLoop ? getRealCount() * mLooperCount : getRealCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return initItem(container, position);
        }
        

        public int getRealCount() {
            return mList == null ? 0 : mList.size();
        }
    }
}
