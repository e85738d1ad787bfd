/*
 * Renders the goods-detail header: a paged image gallery with a page counter, an optional ad
 * banner, a live badge, a video icon, and either an activity or a presale countdown strip. The
 * constructor inflates the layout and starts a repeating buy-reminder timer. addData then fills
 * the pager, resizes the root to the first image's aspect ratio and picks which countdown to run
 * from the bean's times. When a countdown finishes, the bean's flags are updated and the bean is
 * posted on EventBus as a GoodsDetailsPreselEndEvent. The reminder subscription and the
 * auto-paging runnable are both stopped in onDetachedFromWindow.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.event.GoodsDetailsPreselEndEvent;
import com.xk.span.zutuan.bean.home.CommonGoodsDetailsBean;
import com.xk.span.zutuan.module.mglive.view.GoodsDetailsActivityTimeView;
import com.xk.span.zutuan.module.mglive.view.GoodsDetailsPresellTimeView;
import com.xk.span.zutuan.module.product.ui.adapter.GoodsCommonPicsPagerAdapter;
import com.xk.span.zutuan.module.product.utils.BuyToastUtils;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.CustomScrollViewPager;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class GoodsDetailsPicView extends FrameLayout {
    private LinearLayout mLlBuy;
    private ImageView mIvBuyPic;
    private TextView mTvBuyMsg;
    /**
     * Subscriber for the buy-reminder interval; it is kept so that it is created only once and can
     * be disposed when the view detaches.
     */
    private ProgressSubscriber<Long> mBuyToastObserver;
    private ImageView mIvAdBanner;
    private TextView mTvPageIndex;
    private RelativeLayout mRlActivityLayout;
    private RelativeLayout mRlPresellLayout;
    private TextView mTvPresellTitle;
    private TextView mTvPresellDj;
    private TextView mTvPresellFj;
    private TextView mTvPresellPrice;
    private RadiusTextView mTvPresellH;
    private RadiusTextView mTvPresellM;
    private RadiusTextView mTvPresellS;
    private GoodsDetailsPresellTimeView presellTimeView;
    /**
     * Records which countdown is running: 1 means counting down to the start time, 2 means
     * counting down to the end time, 0 means none. The finish callbacks read it to decide which
     * bean flag to change.
     */
    private int isNext = 0;
    private TextView mTvActivityPrice;
    private RadiusTextView mTvActivityEveryPrice;
    private GoodsDetailsActivityTimeView activityTimeView;
    private ImageView mIvLiveBg;
    private FrameLayout mFlRoot;
    /**
     * Set by addLiveBg; the page listener uses it to show the live badge only while page 0 is
     * selected.
     */
    private boolean isLiveBg;
    private Context mCtx;
    private RadiusTextView mTvActivityDay;
    private RadiusTextView mTvActivityH;
    private RadiusTextView mTvActivityM;
    private RadiusTextView mTvActivityS;
    private ImageView ivPlayer;
    private TextView mTvActivityTitle;
    private RadiusTextView mTvPresellDay;
    private CustomScrollViewPager mPicPage;

    public GoodsDetailsPicView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsDetailsPicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * All lookups run against the inflated layout, so the layout must contain every id used here.
     * The buy reminder starts as soon as the view is built, before any data arrives.
     */
    private void initView(Context context) {
        mCtx = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_pic, this, true);
        mLlBuy = view.findViewById(R.id.ll_buy);
        mIvBuyPic = view.findViewById(R.id.imageView);
        mTvBuyMsg = view.findViewById(R.id.message);
        mIvAdBanner = view.findViewById(R.id.iv_ad_2);
        mTvPageIndex = view.findViewById(R.id.tv_pic_page);
        mRlActivityLayout = view.findViewById(R.id.rl_hot_layout);
        mRlPresellLayout = view.findViewById(R.id.rl_presell_layout);
        mTvPresellTitle = view.findViewById(R.id.tv_presell_title);
        mTvPageIndex = view.findViewById(R.id.tv_pic_page);
        mTvActivityPrice = view.findViewById(R.id.tv_activity_price);
        mTvActivityEveryPrice = view.findViewById(R.id.tv_activity_every_price);
        mIvLiveBg = view.findViewById(R.id.iv_pic_yh);
        mFlRoot = view.findViewById(R.id.fl_root);
        ivPlayer = view.findViewById(R.id.iv_video_player);
        mTvActivityTitle = view.findViewById(R.id.tv_hot_title);
        mTvPresellDj = view.findViewById(R.id.tv_presell_dj);
        mTvPresellFj = view.findViewById(R.id.tv_presell_lj);
        mTvPresellPrice = view.findViewById(R.id.tv_presell_price);
        presellTimeView = view.findViewById(R.id.time_presell);
        activityTimeView = view.findViewById(R.id.time_activity_down);
        mPicPage = view.findViewById(R.id.fvp_pics);
        showBuyToast();
    }


    /**
     * 显示购买提醒
     */
    private void showBuyToast() {
        // The null check prevents a second interval from being subscribed if this method is called
        // again.
        if (mBuyToastObserver == null) {
            mBuyToastObserver = new ProgressSubscriber<Long>() {
                WeakReference<GoodsDetailsPicView> weakReference;

                @Override
                public void onSuccess(Long aLong) {
                    weakReference = new WeakReference<>(GoodsDetailsPicView.this);
                    if (weakReference.get() != null) {
                        // Each tick shows one reminder through BuyToastUtils, using the three buy
                        // views.
                        BuyToastUtils.showToast(mLlBuy, mIvBuyPic, mTvBuyMsg);
                    }
                }
            };
            // The first tick comes after 1500 ms and later ticks every 5000 ms. Ticks are emitted
            // on a new thread and switched to the main thread because they touch views.
            Observable.interval(1500, 5000, TimeUnit.MILLISECONDS, Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mBuyToastObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops the interval, so no reminder is shown on a detached view.
        if (mBuyToastObserver != null) {
            mBuyToastObserver.dispose();
        }
        // Stops the self-reposting auto-page runnable.
        if (mPicPage != null && autoPager != null) {
            mPicPage.removeCallbacks(autoPager);
        }
    }

    public void addData(final CommonGoodsDetailsBean detailsBean) {
        // The gallery, page counter, listener and auto-paging are set up only when there is at
        // least one image. With an empty list the pager keeps no adapter.
        if (!ListUtils.isEmpty(detailsBean.ImageList)) {
            adapter = new GoodsCommonPicsPagerAdapter(mCtx, detailsBean.ImageList);
            mPicPage.setAdapter(adapter);
            // size is captured for the listener, so the counter's denominator stays fixed at the
            // list length used here.
            final int size = detailsBean.ImageList.size();
            mTvPageIndex.setText("1/" + size);

            mPicPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                private boolean bannerDragging;

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Positions are zero-based, so with 5 images position 2 shows "3/5".
                    mTvPageIndex.setText((position + 1) + "/" + size);
                    // The index is reported only when the selection came from a user drag.
                    // Auto-paging scrolls programmatically, without a dragging state, so those
                    // page changes are not reported.
                    if (bannerDragging) {
                        GoodsDetailsUtils.goodsDetailsBannerIndexClick(position);
                    }
                    if (isLiveBg && position == 0) {
                        mIvLiveBg.setVisibility(VISIBLE);
                    } else {
                        mIvLiveBg.setVisibility(GONE);
                    }

                    // The play icon is shown only on the first page and only when the bean has a
                    // video URL.
                    if (position == 0 && !TextUtils.isEmpty(detailsBean.VideoUrl)) {
                        ivPlayer.setVisibility(VISIBLE);
                    } else {
                        ivPlayer.setVisibility(GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    // 0 and 1 match ViewPager's idle and dragging scroll states. The flag is set
                    // when a drag begins and cleared once scrolling comes to rest.
                    switch (state) {
                        case 0:
                            bannerDragging = false;
                            break;
                        case 1:
                            bannerDragging = true;
                            break;
                        default:
                            break;
                    }
                }
            });
            adapter.setVideoPicInfo(detailsBean.VideoUrl);
            // Starts auto-paging after 3000 ms; the runnable then reschedules itself.
            postDelayed(autoPager, 3000);
        }

        // The first image is loaded as a bitmap only to measure it. The memory cache is skipped
        // for this request.
        if (!ListUtils.isEmpty(detailsBean.ImageList) && !ActivityUtils.isDestroy(mCtx)) {
            Glide.with(mCtx).asBitmap().load(detailsBean.ImageList.get(0)).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int clHeight;
                    int height = resource.getHeight();
                    int width = resource.getWidth();
                    // Scales the image height to the full display width, multiplying before
                    // dividing to keep integer precision. For example, an 800×1000 image on a
                    // 1080-pixel-wide screen gives 1000 × 1080 / 800 = 1350.
                    clHeight = height * DensityUtil.getDisplayRealWidthPixels() / width;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, clHeight);
                    mFlRoot.setLayoutParams(layoutParams);
                }
            });
        }

        // The activity strip is used only for activity goods that are not presale. Presale goods
        // use the presale strip below.
        if (detailsBean.IsActivity == 1 && detailsBean.IsPresale != 1) {
            mTvActivityEveryPrice.setVisibility(TextUtils.isEmpty(detailsBean.ActivityInfo) ? View.GONE : View.VISIBLE);
            mTvActivityEveryPrice.setText(detailsBean.ActivityInfo);
            // Prices are divided by 100 before formatting, so an activity price of 12990 is passed
            // as 129.9.
            mTvActivityPrice.setText("活动价：" + FormatUtils.formatFloorPrice(detailsBean.getActivityPrice() / 100d));
            mRlActivityLayout.setOnClickListener(view -> {
            });
            // A countdown runs only while the current device time is before both ActivityStartTime
            // + 8640000000 and ActivityEndTime. The remaining durations below are computed from
            // ServerTime, not from the device clock.
            if (System.currentTimeMillis() < detailsBean.ActivityStartTime + 8640000000L
                    && System.currentTimeMillis() < detailsBean.ActivityEndTime) {
                activityTimeView.setOnTimeDownFinish(new GoodsDetailsActivityTimeView.onTimeDownFinish() {
                    @Override
                    public void onTimeDownFinish() {
                        // isNext 1 (start reached) marks the bean with IsNext = 1. isNext 2 (end
                        // reached) clears IsActivity. The event then carries the updated bean.
                        if (isNext == 1) {
                            detailsBean.IsNext = 1;
                        } else if (isNext == 2) {
                            detailsBean.IsActivity = 0;
                        }
                        EventBus.getDefault().post(new GoodsDetailsPreselEndEvent(detailsBean));
                        mRlActivityLayout.setVisibility(View.GONE);
                    }
                });
                //活动未开始
                if (detailsBean.ServerTime < detailsBean.ActivityStartTime) {
                    isNext = 1;
                    mRlActivityLayout.setVisibility(View.VISIBLE);
                    mTvActivityTitle.setText("开售倒计时");
                    activityTimeView.startCountDayDown(detailsBean.ActivityStartTime - detailsBean.ServerTime);
                } else {
                    // IsNext == 1 on the bean means the start was already reached, so the strip
                    // counts down to the end.
                    if (detailsBean.IsNext == 1) {
                        isNext = 2;
                        mRlActivityLayout.setVisibility(View.VISIBLE);
                        mTvActivityTitle.setText("活动结束倒计时");
                        activityTimeView.startCountDown(detailsBean.ActivityEndTime - detailsBean.ServerTime);
                    } else {
                        //活动进行期间
                        if (detailsBean.ActivityStartTime - detailsBean.ServerTime <= 0) {
                            isNext = 2;
                            mRlActivityLayout.setVisibility(View.VISIBLE);
                            mTvActivityTitle.setText("活动结束倒计时");
                            activityTimeView.startCountDown(detailsBean.ActivityEndTime - detailsBean.ServerTime);
                        }
                    }
                }
            }

        }
        // Presale takes precedence: an activity strip left visible from earlier is hidden.
        if (detailsBean.IsPresale == 1) {
            if (mRlActivityLayout.getVisibility() == VISIBLE) {
                mRlActivityLayout.setVisibility(View.GONE);
            }
            mTvPresellDj.setText("定金:¥" + FormatUtils.formatFloorPrice((double) detailsBean.PresaleDeposit / 100d, false));
            mTvPresellFj.setText("付定金 立减" + FormatUtils.formatFloorPrice((double) detailsBean.PresaleDepositJian / 100d, false) + "元");
            // The "pay deposit, get a discount" line is hidden when the discount is zero.
            mTvPresellFj.setVisibility((double) detailsBean.PresaleDepositJian / 100d == 0 ? GONE : VISIBLE);
            mTvPresellPrice.setText("预售价" + FormatUtils.formatFloorPrice(detailsBean.getPresalePrice() / 100d, true));
            mRlPresellLayout.setOnClickListener(view -> {
            });

            // The strip is hidden at once, but the bean update and event are posted 1500 ms later.
            // The flag logic mirrors the activity callback, with IsPresale cleared instead of
            // IsActivity.
            presellTimeView.setOnTimeDownFinish(new GoodsDetailsPresellTimeView.onTimeDownFinish() {
                @Override
                public void onTimeDownFinish() {
                    mRlPresellLayout.setVisibility(View.GONE);
                    mRlPresellLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isNext == 1) {
                                detailsBean.IsNext = 1;
                            } else if (isNext == 2) {
                                detailsBean.IsPresale = 0;
                            }
                            EventBus.getDefault().post(new GoodsDetailsPreselEndEvent(detailsBean));
                        }
                    }, 1500);
                }
            });
            // Uses the same window test as the activity countdown, but applied to the presale
            // start and end times.
            if (System.currentTimeMillis() < detailsBean.PresaleStartTime + 8640000000L
                    && System.currentTimeMillis() < detailsBean.PresaleEndTime) {
                //预售未开始
                if (detailsBean.ServerTime < detailsBean.PresaleStartTime) {
                    isNext = 1;
                    mRlPresellLayout.setVisibility(VISIBLE);
                    mTvPresellTitle.setText("开售倒计时");
                    // Presale uses startDayCountDown, while the activity view uses
                    // startCountDayDown. Both receive the milliseconds left until the start.
                    presellTimeView.startDayCountDown(detailsBean.PresaleStartTime - detailsBean.ServerTime);
                } else {
                    if (detailsBean.IsNext == 1) {
                        isNext = 2;
                        mRlPresellLayout.setVisibility(VISIBLE);
                        mTvPresellTitle.setText("活动结束倒计时");
                        presellTimeView.startCountDown(detailsBean.PresaleEndTime - detailsBean.ServerTime);
                    } else {
                        //预售进行期间
                        if (detailsBean.PresaleStartTime - detailsBean.ServerTime <= 0) {
                            isNext = 2;
                            mRlPresellLayout.setVisibility(VISIBLE);
                            mTvPresellTitle.setText("活动结束倒计时");
                            presellTimeView.startCountDown(detailsBean.PresaleEndTime - detailsBean.ServerTime);
                        }
                    }
                }
            }

        }
    }

    /**
     * Shows the live badge at once and sets the flag that keeps it visible only on page 0 during
     * later page changes.
     */
    public void addLiveBg() {
        isLiveBg = true;
        mIvLiveBg.setVisibility(View.VISIBLE);
    }

    /**
     * The ad banner is never shown for activity or presale goods, so it cannot overlap a countdown
     * strip. Clicks go to ItemClickJumpUtils with the same bean.
     */
    public void addBannerImage(final CommonBannerAdJumpBean bean, int IsActivity, int IsPresale) {
        if (IsActivity == 1 || IsPresale == 1) {
            return;
        }
        mIvAdBanner.setVisibility(View.VISIBLE);
        mIvAdBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemClickJumpUtils.adClick(mCtx, bean);
            }
        });
        ImageLoaderUtils.loadImage(mCtx, bean.PicUrl, mIvAdBanner);
    }

    GoodsCommonPicsPagerAdapter adapter = null;
    /**
     * Advances one page every 3000 ms and wraps after the last page. For example, with 4 pages,
     * current item 3 goes back to 0. It reads adapter.getCount(), so it relies on addData having
     * set the adapter.
     */
    Runnable autoPager = new Runnable() {
        @Override
        public void run() {
            if (mPicPage.getCurrentItem() + 1 == adapter.getCount()) {
                mPicPage.setCurrentItem(0);
            } else {
                mPicPage.setCurrentItem(mPicPage.getCurrentItem() + 1);
            }
            postDelayed(autoPager, 3000);
        }
    };
}
