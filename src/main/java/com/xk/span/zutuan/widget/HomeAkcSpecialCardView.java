/*
 * Renders a home-feed card for a special: logo, title, tag row, a banner of goods, a countdown to
 * its end and a rebate line for the goods item in view. setCardInfo binds the bean, restarts the
 * countdown through handlerTime and computes the rebate for item 0, then again for each banner
 * page selected. The countdown keeps its remaining milliseconds in countDownTimeValue, and
 * alreadyStopTimer records whether the timer was stopped; the detach and attach hooks use both to
 * stop and resume it. A click notifies the listener, then opens the ad target unless a login or
 * channel check blocks it.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeCardAkcSpecialBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.listener.OnCardViewClickListener;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.TimeTaskUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.banner.BannerView;
import com.xk.span.zutuan.widget.banner.CardBannerImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.TimerTask;

import me.grantland.widget.AutofitTextView;

public class HomeAkcSpecialCardView extends FrameLayout {

    private CircleImageView civLogo;
    private TextView tvTitle;
    private TagFlowLayout tflLabel;
    private BannerView bannerView;
    private TextView tvDesc;
    LinearLayout llEndTime;
    AutofitTextView tvEndTime;
    private ImageView ivCar;

    private LinearLayout llShareMoney;
    private TextView tvShare;

    private HomeCardAkcSpecialBean akcSpecialCardBean;
    private BaseAdBean baseAdBean;
    private OnCardViewClickListener<HomeCardAkcSpecialBean> onCardViewClickListener;

    TimeTaskUtils timeTaskUtils;
    /**
     * True after the timer is stopped by a detach, a rebind or the countdown ending, and false
     * once a new timer starts; onAttachedToWindow restarts the countdown only while it is true.
     */
    boolean alreadyStopTimer = false;
    /**
     * Milliseconds left, set from the device clock at each bind and lowered by 1000 per tick; it
     * is kept across a detach, so a restart continues from the stored value.
     */
    long countDownTimeValue = 0;

    public void setOnCardViewClickListener(OnCardViewClickListener<HomeCardAkcSpecialBean> onCardViewClickListener) {
        this.onCardViewClickListener = onCardViewClickListener;
    }

    public HomeAkcSpecialCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeAkcSpecialCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_home_akc_special_card, this, true);
        civLogo = findViewById(R.id.civ_logo);
        tvTitle = findViewById(R.id.tv_title);
        tflLabel = findViewById(R.id.tfl_label);
        bannerView = findViewById(R.id.banner_view);
        tvDesc = findViewById(R.id.tv_desc);
        llEndTime = findViewById(R.id.ll_end_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        ivCar = findViewById(R.id.iv_car);
        llShareMoney = findViewById(R.id.ll_share_money);
        tvShare = findViewById(R.id.tv_share);
        bannerView.setImageLoader(new CardBannerImageLoader());
        bannerView.setViewPagerIsScroll(false);
        bannerView.setTouchStopPlay(false);
        setOnClickListener(v -> handlerClickEvent(context));
    }

    private void handlerClickEvent(Context context) {
        // With no ad bean bound, a default BaseAdBean(1, 0) is created and kept in the field, so
        // later clicks reuse it.
        if (baseAdBean == null) {
            baseAdBean = new BaseAdBean(1, 0);
        }
        // The listener gets code 12 before the login and channel checks, so it fires even when
        // navigation is then blocked.
        if (onCardViewClickListener != null) {
            onCardViewClickListener.onClick(12, baseAdBean, akcSpecialCardBean
            );
        }
        if (baseAdBean.NeedLogin == 1 && MGUserUtils.needMGUserLogin(context)) {
            return;
        }
        if (baseAdBean.NeedAuth == 1 && MGUserUtils.needChannelRecord()) {
            // 没有渠道权限
            return;
        }
        ItemClickJumpUtils.adClick(context, baseAdBean);
    }

    /**
     * If the bean is null, the fields are still replaced but no view is touched, so the card keeps
     * whatever the previous bind drew.
     */
    public void setCardInfo(final long serverTime, HomeCardAkcSpecialBean akcSpecialCardBean, BaseAdBean baseAdBean) {
        this.akcSpecialCardBean = akcSpecialCardBean;
        this.baseAdBean = baseAdBean;
        if (this.akcSpecialCardBean != null) {
            ImageLoaderUtils.loadImage(getContext(), akcSpecialCardBean.Logo, civLogo);
            tvTitle.setText(akcSpecialCardBean.SpecialName);
            tvDesc.setText(akcSpecialCardBean.Recommend);


            // A missing tag list is replaced on the bean itself with an empty list, so the adapter
            // always gets a list and simply shows no tags.
            if (akcSpecialCardBean.TagList == null) {
                akcSpecialCardBean.TagList = new ArrayList<>();
            }
            tflLabel.setAdapter(new TagAdapter<String>(akcSpecialCardBean.TagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout
                            .item_home_love_special_card_label, parent, false);
                    textView.setText(s);
                    return textView;
                }
            });


            // Shown on every bind because the countdown hides this row when it runs out, and a
            // rebind must bring it back.
            llEndTime.setVisibility(VISIBLE);
            // Example: an EndTime 90,000 ms ahead of the device clock gives 90000; 89 ticks show
            // text while stepping it down to 1000, and the 90th tick hides the row.
            countDownTimeValue = akcSpecialCardBean.EndTime - System.currentTimeMillis();

            handlerTime();

            bannerView.setData(akcSpecialCardBean.ItemList);
            bannerView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // This reads the field, not the captured parameter, so the position indexes
                    // the ItemList of whichever bean is bound when the page is selected.
                    if (MGUserUtils.isUserLogin()) {
                        HomeCardGoodsBean homeCardGoodsBean = HomeAkcSpecialCardView.this.akcSpecialCardBean.ItemList
                                .get(position);
                        calcShareMoney(homeCardGoodsBean, serverTime);
                    } else {
                        ivCar.setVisibility(GONE);
                        tvShare.setText("登录立享返现");
                    }
                }
            });
            // 第一个商品的分享利润计算显示
            if (MGUserUtils.isUserLogin()) {
                // A logged-in user with an empty goods list leaves the rebate line as the previous
                // bind set it.
                if (ListUtils.notEmpty(this.akcSpecialCardBean.ItemList)) {
                    HomeCardGoodsBean homeCardGoodsBean = this.akcSpecialCardBean.ItemList.get(0);
                    calcShareMoney(homeCardGoodsBean, serverTime);
                }
            } else {
                ivCar.setVisibility(GONE);
                tvShare.setText("登录立享返现");
            }
        }
    }

    public void calcShareMoney(HomeCardGoodsBean homeCardGoodsBean, long serverTime) {
        ivCar.setVisibility(VISIBLE);
        GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setDiscountPrice(homeCardGoodsBean.DiscountPrice)
                .setRate(homeCardGoodsBean.Rate)
                .setGoodType(homeCardGoodsBean.ItemType)
                .setItemNum(homeCardGoodsBean.ItemNum)
                .setQuanAmount(homeCardGoodsBean.QuanAmount)
                .setShopJian(homeCardGoodsBean.ShopJian)
                .setShopMan(homeCardGoodsBean.ShopMan)
                .setFinalPrice(homeCardGoodsBean.FinalPrice)
                .setServerTime(serverTime)
                .setQuanStartFee(homeCardGoodsBean.QuanStartFee);

        if (homeCardGoodsBean.AkcExtInfo!=null){
            goodPriceInfo.setAkcProfit(homeCardGoodsBean.AkcExtInfo.Profit);
        }

        GoodsPriceCalcUtils goodPriceCalcUtils = goodPriceInfo
                .build();
        // The prefix is four characters long, so index 4, the first value passed for styling, is
        // where the share price starts; a price of 3.50 gives 下单返¥3.50 with the price at indices 4
        // to 7.
        if (StringUtils.isNotNull(goodPriceCalcUtils.getSharePrice())) {
            String tempStr = "下单返¥";
            tempStr += goodPriceCalcUtils.getSharePrice();
            tvShare.setText(StringSpannableUtils.handlerTextSizeAndBold(tempStr, 4, 11));
            llShareMoney.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the empty rebate line still takes its layout space.
            llShareMoney.setVisibility(INVISIBLE);
        }
    }

    private void handlerTime() {

        // A timer left from an earlier bind or attach is stopped first, so its task cannot keep
        // lowering countDownTimeValue alongside the new one.
        if (timeTaskUtils != null) {
            timeTaskUtils.stop();
            timeTaskUtils = null;
            alreadyStopTimer = true;
        }

        timeTaskUtils = new TimeTaskUtils(1000, 0, new TimerTask() {
            @Override
            public void run() {
                // post() moves each tick onto the view's UI thread, so the counter and views are
                // only changed there, whatever thread runs the task.
                post(() -> {
                    if (countDownTimeValue > 1000) {
                        int[] times = DateUtils.convertTimeToDHMS(countDownTimeValue / 1000);

                        countDownTimeValue = countDownTimeValue - 1000;
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("距结束: ");
                        // Zero days, hours or minutes are left out, but seconds always show: slots
                        // {0, 2, 0, 5} become 距结束: 2时5秒.
                        if (times[0] > 0) {
                            stringBuilder.append(times[0]).append("天");
                        }
                        if (times[1] > 0) {
                            stringBuilder.append(times[1]).append("时");
                        }
                        if (times[2] > 0) {
                            stringBuilder.append(times[2]).append("分");
                        }
                        stringBuilder.append(times[3]).append("秒");
                        tvEndTime.setText(stringBuilder.toString());
                    } else {
                        // 关闭计时器
                        if (timeTaskUtils != null) {
                            timeTaskUtils.stop();
                            timeTaskUtils = null;
                        }
                        alreadyStopTimer = true;
                        llEndTime.setVisibility(INVISIBLE);
                    }
                });
            }
        });
        alreadyStopTimer = false;
        timeTaskUtils.start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The countdown restarts only if the timer was stopped and time remains; the counter was
        // not lowered while the view was detached.
        if (alreadyStopTimer && countDownTimeValue > 0) {
            try {
                handlerTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the task from posting updates while the view is off screen, and
        // the flag lets the attach hook restart it.
        if (timeTaskUtils != null) {
            timeTaskUtils.stop();
            timeTaskUtils = null;
        }
        alreadyStopTimer = true;
    }

}
