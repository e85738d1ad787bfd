/*
 * Binds one live-stream goods record to an inflated list-item layout: picture, viewer count,
 * coupon badge, prices, title, sharing earnings and live state. The constructor inflates the
 * layout and finds the views, and then replays whatever bean and click flag are stored.
 * setDataBean can then be called once per bind. It derives a post-coupon price in hundredths,
 * which drives both the price text and the earnings shown on the share button. It also wires the
 * click listeners and, by comparing server time with start time, picks between a "starts at" state
 * and a playing state.
 */
package com.xk.span.zutuan.module.main.ui.view.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.GoodsLiveBean;
import com.xk.span.zutuan.module.main.ui.activity.GoodsLiveDetailsActivity;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.CustomLottieView;
import com.xk.span.zutuan.widget.QuanView;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

/**
 * 直播列表 item
 */
public class GoodsLiveItemView extends FrameLayout {
    private TextView tvTitle, tvDec, tvShareMoney, tvShareName, tvOpenTime, tvPrice, tvSrcPrice, tvVolume, tvLook;
    private LinearLayout llShare;
    private RadiusImageView ivPic;
    private GoodsLiveBean dataBean;
    private CustomLottieView lvTop, lvFavor;
    private QuanView quanView;
    private FrameLayout flOpenTime;
    /**
     * Kept from the last setDataBean call so initView can replay it; when false, a bind installs
     * no item click listener.
     */
    private boolean hasClickEvent = true;
    private boolean isHomePage = true;//是否是首页的数据

    public GoodsLiveItemView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsLiveItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsLiveItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.goods_live_item_view, this, true);
        ivPic = findViewById(R.id.iv_goods_pic);
        tvTitle = findViewById(R.id.tv_title);
        tvDec = findViewById(R.id.tv_dec);
        llShare = findViewById(R.id.ll_share);
        tvShareMoney = findViewById(R.id.tv_share_money);
        tvShareName = findViewById(R.id.tv_share_name);
        quanView = findViewById(R.id.quan_ticket);
        tvPrice = findViewById(R.id.tv_price);
        tvSrcPrice = findViewById(R.id.tv_src_price);
        tvVolume = findViewById(R.id.tv_volume);
        tvLook = findViewById(R.id.tv_look);
        tvOpenTime = findViewById(R.id.tv_open_time);
        flOpenTime = findViewById(R.id.fl_open_time);
        lvTop = findViewById(R.id.lott_top);
        lvFavor = findViewById(R.id.lott_favor);
        TextViewUtils.setStrikeThrough(tvSrcPrice);
        setDataBean(dataBean, hasClickEvent);
    }

    public void setHomePage(boolean homePage) {
        isHomePage = homePage;
    }

    /**
     * Binds with the item click listener enabled.
     */
    public void setDataBean(GoodsLiveBean dataBean) {
        setDataBean(dataBean, true);
    }

    public void setDataBean(final GoodsLiveBean dataBean, boolean hasClickEvent) {
        this.dataBean = dataBean;
        this.hasClickEvent = hasClickEvent;
        // Until initView has found the views, the bean and flag are only stored; initView calls
        // this method again with the stored values.
        if (ivPic == null) return;
        if (dataBean != null) {
            //图片
            ImageLoaderUtils.loadRoundedImage(getContext(), dataBean.Pic, ivPic, 5);
            // Counts above 10000 are shown in units of ten thousand, so 25000 becomes 2.5
            // formatted by formatFloorPrice; exactly 10000 takes the plain branch and reads
            // "10000人观看".
            if (dataBean.Views > 10000) {
                tvLook.setText(FormatUtils.formatFloorPrice(1.0 * dataBean.Views / 10000, false) + "万人观看");
            } else {
                tvLook.setText(dataBean.Views + "人观看");
            }
            tvDec.setText(dataBean.Recommend);
            tvVolume.setText(FormatUtils.shopSaleCount(dataBean.SaleCount));
            // Price after coupon and shop reductions, in hundredths (divided by 100 wherever
            // shown); reused below for the price text and the earnings figures.
            int nowGoodCouponPirce = GoodsShareMakeUtils.calcGoodsDiscountPrice(dataBean.DiscountPrice, dataBean.ItemNum, dataBean.QuanAmount, dataBean.ShopJian);
            if (dataBean.QuanAmount == 0) {
                // INVISIBLE rather than GONE, so the badge's space stays reserved and neighbouring
                // views don't shift.
                quanView.setVisibility(INVISIBLE);
            } else {
                quanView.setVisibility(VISIBLE);
                quanView.setValue(dataBean.QuanAmount / 100 + "元");
            }

            //优惠券后金额
            if (dataBean.ItemNum > 1) {
                // Multi-piece items get a smaller text size (13, unit 2 = scaled pixels) for the
                // longer per-piece string.
                tvPrice.setTextSize(2, 13);
                String priceString = GoodsFromUtils.getPriceStringByMulti(dataBean.ItemNum, (double) nowGoodCouponPirce / 100, dataBean.IsTmall, dataBean.QuanAmount);
                tvPrice.setText(priceString);
            } else {
                Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(1, dataBean.IsTmall, dataBean.QuanAmount);
                tvPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pricePrefix.first + FormatUtils.formatFloorPrice((double) nowGoodCouponPirce / 100, false), pricePrefix.second, 10));
            }
            // The struck-through original price appears only for a single piece with a coupon;
            // otherwise it is removed from the layout.
            if (dataBean.ItemNum == 1 && dataBean.QuanAmount > 0) {
                tvSrcPrice.setVisibility(VISIBLE);
                tvSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(1, dataBean.IsTmall) + FormatUtils.formatFloorPrice((double) dataBean.DiscountPrice / 100, false));
            } else {
                tvSrcPrice.setVisibility(GONE);
            }
            if (dataBean.IsPresale == 1) {
                SpannableString spannableString = StringSpannableUtils.getSpannableString(getContext(), "预售", dataBean.Title);
                tvTitle.setText(spannableString);
                // The presale deposit reduction is applied after the price text was set, so the
                // shown price excludes it while the earnings below include it.
                nowGoodCouponPirce -= dataBean.PresaleDepositJian;
            } else {
                tvTitle.setText(dataBean.Title);
            }
            final double nowGoodsCouponPrice = nowGoodCouponPirce;
            //任务宝赚：
            final double newCalcGoodsMakeMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney(nowGoodsCouponPrice, 0, dataBean.Rate);
            final double shopCalcGoodsMakeMoney = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(nowGoodsCouponPrice, 0, dataBean.Rate);
            if (newCalcGoodsMakeMoney > 0) {
                llShare.setVisibility(VISIBLE);
                tvShareName.setText(GoodsShareMakeUtils.getShareOrShopName());
                SpannableString spannableString = new SpannableString(FormatUtils.formatFloorPrice(newCalcGoodsMakeMoney));
                // Shrinks only the first character of the formatted amount to 80% of the text
                // size.
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvShareMoney.setText(spannableString);
                llShare.setOnClickListener(v -> {
                    // When needChannelRecord reports true, the share page is not opened.
                    if (MGUserUtils.needChannelRecord(getContext()))
                        return;
                    GoodsShareUtils.goToPage(getContext(), dataBean, newCalcGoodsMakeMoney, shopCalcGoodsMakeMoney);
                });
            } else {
                llShare.setVisibility(GONE);
            }
            if (hasClickEvent) {
                setOnClickListener(v -> {
                    GoodsLiveDetailsActivity.goToPage(getContext(), dataBean.Id);
                    // The same click is tracked under a different event name for home-page and
                    // list-page items.
                    if (isHomePage) {
                        GeTuiStatisticsUtils.trackCustomEvent("_homeCheckItemClicked", GeTuiStatisticsUtils.createParams("id", "" + dataBean.ItemId));
                    } else {
                        GeTuiStatisticsUtils.trackCustomEvent("_homeCheckListItemClicked", GeTuiStatisticsUtils.createParams("id", "" + dataBean.ItemId));
                    }
                });
            }
            //显示
            lvTop.setAnimation("zhibo.json");
            // A result of -1 for server time against start time is treated as not yet started: the
            // start time is shown, and viewers, sales and the gift animation are hidden.
            if (DateUtils.compareTime(dataBean.ServerTime, dataBean.StartTime) == -1) {
                //开播时间
                flOpenTime.setVisibility(VISIBLE);
                lvFavor.setVisibility(GONE);
                tvOpenTime.setText(dataBean.StartTime);
                tvLook.setVisibility(GONE);
                tvVolume.setVisibility(GONE);
            } else {
                //正在播放  礼物雨
                lvFavor.setAnimation("gift_favor.json");
                flOpenTime.setVisibility(GONE);
                tvVolume.setVisibility(VISIBLE);
                tvLook.setVisibility(VISIBLE);
                lvFavor.setVisibility(VISIBLE);
            }
        }
    }
}
