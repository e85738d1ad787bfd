/*
 * Renders a single goods card in the home feed: image, title with a platform badge, price,
 * discount tag and, for users whose type is not 0, a rebate line. setGoodsInfo fills the views
 * from a HomeCardGoodsBean, using GoodsPriceCalcUtils for the prices, and stores the bean, the ad
 * bean and the item type that the click path reads. A click notifies the listener, applies the
 * login and channel checks, then opens the detail page chosen by item type.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.listener.OnCardViewClickListener;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class HomeFootCardView extends FrameLayout {

    private HomeCardGoodsBean homeCardGoodsBean;
    private BaseAdBean baseAdBean;
    private Context mCtx;
    /**
     * Starts at 1 and takes the bean's ItemType on each non-null bind; it picks the detail page in
     * goToDetails and decides whether the channel check applies.
     */
    private int itemType = 1;

    private RadiusImageView ivPic;
    private TextView tvTitle;
    private TextView tvDiscountPrice;
    private RadiusTextView tvDiscountType;

    private RadiusTextView tvShare;

    private OnCardViewClickListener<HomeCardGoodsBean> onCardViewClickListener;

    public HomeFootCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView(context);
    }

    public HomeFootCardView(@NonNull Context context) {
        this(context, null);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_home_new_goods_foot_card, this, true);
        ivPic = findViewById(R.id.iv_pic);
        tvTitle = findViewById(R.id.tv_title);
        tvDiscountPrice = findViewById(R.id.tv_discount_price);
        tvDiscountType = findViewById(R.id.tv_discount_type);
        tvShare = findViewById(R.id.tv_share);
        setOnClickListener(v -> handlerDefaultEvent(context));
    }

    public void setOnCardViewClickListener(OnCardViewClickListener<HomeCardGoodsBean> onCardViewClickListener) {
        this.onCardViewClickListener = onCardViewClickListener;
    }

    private void handlerDefaultEvent(final Context context) {
        // Clicks on an unbound card are ignored entirely, and the listener is not called either.
        if (homeCardGoodsBean == null) {
            return;
        }
        if (baseAdBean == null) {
            baseAdBean = new BaseAdBean(1, 0);
        }
        // The listener gets code 8 before the checks below, so it fires even when navigation is
        // then blocked.
        if (onCardViewClickListener != null) {
            onCardViewClickListener.onClick(8, baseAdBean, homeCardGoodsBean);
        }
        if (baseAdBean.NeedLogin == 1 && MGUserUtils.needMGUserLogin(context)) {
            return;
        }
        // The channel check applies only to items of type 1, so other types go straight on to
        // goToDetails.
        if (baseAdBean.NeedAuth == 1 && itemType == 1 && MGUserUtils.needChannelRecord()) {
            // 没有渠道权限
            return;
        }
        goToDetails();
    }

    private void goToDetails() {
        // Any item type outside 1 to 5 falls to the default branch, so the click opens nothing.
        switch (itemType) {
            case 1:
                GoodsDetailsUtils.goToPage(mCtx, homeCardGoodsBean.ItemId);
                break;
            case 2:
                GoodsDetailsUtils.goToPageForJd(mCtx, homeCardGoodsBean.ItemId);
                break;
            case 3: //  商品来源 1 淘宝 2 京东 3 拼多多 4 苏宁 5 唯品会
                // 拼多多商品sign
                HomeCardGoodsBean.PddExtInfo pddExtInfo = homeCardGoodsBean.PddExtInfo;
                // Without PddExtInfo there is no goods sign to pass, so the click opens nothing.
                if (pddExtInfo != null) {
                    PddProductUtils.goGoodsDetailsPage(
                            mCtx,
                            homeCardGoodsBean.ItemId,
                            PddProductUtils.pddExtrasString(
                                    pddExtInfo.GoodsSign,
                                    pddExtInfo.ZsDuoId));
                }
                break;
            case 4:
                HomeCardGoodsBean.SnExtInfo snExtInfo = homeCardGoodsBean.SnExtInfo;
                // The Suning page needs the supplier code; without SnExtInfo nothing opens.
                if (snExtInfo != null) {
                    GoodsDetailsUtils.goToPageForSn(mCtx, homeCardGoodsBean.ItemId, snExtInfo.SupplierCode);
                }
                break;
            case 5:
                GoodsDetailsUtils.goToPageForVip(mCtx, homeCardGoodsBean.ItemId);
                break;
            default:
                break;
        }
    }

    public void setGoodsInfo(final long serverTime, HomeCardGoodsBean homeCardGoodsBean, BaseAdBean baseAdBean) {
        this.homeCardGoodsBean = homeCardGoodsBean;
        this.baseAdBean = baseAdBean;
        // A null bean replaces the stored fields but leaves the views as the previous bind drew
        // them, and later clicks are ignored.
        if (this.homeCardGoodsBean != null) {
            this.itemType = homeCardGoodsBean.ItemType;
            ImageLoaderUtils.loadImage(mCtx, this.homeCardGoodsBean.ItemImage, ivPic);

            HomeCardGoodsBean.TbExtInfoBean tbExtInfoBean = homeCardGoodsBean.TbExtInfo;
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

            // Presale and Tmall flags come only from TbExtInfo; without it they are left unset on
            // the price info.
            if (tbExtInfoBean != null) {
                goodPriceInfo
                        .setIsPreSale(tbExtInfoBean.IsPresale)
                        .setPreDepositJian(tbExtInfoBean.PresaleDepositJian)
                        .setIsTmall(tbExtInfoBean.IsTmall);
            }
            GoodsPriceCalcUtils goodPriceCalcUtils = goodPriceInfo.build();

            // Items with ItemNum above 1 show getNumPrice with size styling only; single items get
            // a prefix chosen from type, Tmall flag and coupon amount, and the pair's Integer is
            // passed on as the styling value.
            if (this.homeCardGoodsBean.ItemNum > 1) {
                tvDiscountPrice.setText(StringSpannableUtils.handlerTextSize(goodPriceCalcUtils.getNumPrice()));
            } else {
                Pair<String, Integer> result = GoodsFromUtils.getPricePrefix(
                        homeCardGoodsBean.ItemType,
                        goodPriceCalcUtils.isTmall(),
                        homeCardGoodsBean.QuanAmount
                );
                tvDiscountPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(result.first + goodPriceCalcUtils.getFinalPrice(), result.second));
            }
            // Discount is formatted by floatSingleDecimal with a factor of 100; the tag is hidden
            // when Discount is exactly 0, even though its text was still set.
            tvDiscountType.setText("低至" + FormatUtils.floatSingleDecimal(this.homeCardGoodsBean.Discount, 100) + "折");
            tvDiscountType.setVisibility(this.homeCardGoodsBean.Discount == 0 ? GONE : VISIBLE);
            tvTitle.setText(StringSpannableUtils.cardTitleImage(
                    mCtx,
                    this.homeCardGoodsBean.ItemTitle,
                    false,
                    itemType,
                    goodPriceCalcUtils.isTmall())
            );

            // The rebate shows only when a share price exists and the user type is not 0. This
            // prefix contains a space, so it is five characters long, and 5, the first value
            // passed for styling, is where the price starts, one index later than in the special
            // card.
            if (StringUtils.isNotNull(goodPriceCalcUtils.getSharePrice()) && MGUserUtils.getUserType() != 0) {
                String tempStr = "下单返 ¥";
                tempStr += goodPriceCalcUtils.getSharePrice();
                tvShare.setText(StringSpannableUtils.handlerTextSizeAndBold(tempStr, 5, 12));
                tvShare.setVisibility(VISIBLE);
            } else {
                tvShare.setVisibility(GONE);
            }
        }
    }

}
