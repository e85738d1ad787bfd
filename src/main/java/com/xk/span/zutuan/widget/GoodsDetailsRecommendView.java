/*
 * Shows one recommended goods card on a details screen and opens that goods' details page when
 * tapped. The constructor inflates the layout and binds the child views once. setGoodsInfo then
 * stores the goods bean, the ad settings and the item type, and fills the views from a price
 * calculator built from the bean. A tap goes through handlerDefaultEvent, which notifies the
 * optional listener and applies the login and authorization gates from the ad settings. It then
 * either hands item type 6 to ItemClickJumpUtils or lets goToDetails choose a details page by item
 * type. Until setGoodsInfo runs, the item type stays 1 and the goods bean is null.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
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
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

/**
 * 用于详情界面商品推荐
 */

public class GoodsDetailsRecommendView extends FrameLayout{

    private RadiusImageView ivPic;//推荐商品主图
    private TextView tvTitle;//推荐商品标题
    private TextView tvSale;//推荐商品销量
    private TextView tvPriceQuan;//推荐到券后
    private TextView tvDisCount;//优惠券折扣
    private TextView tvShareMoney;//推荐商品赚
    private TextView tvOriginalPrice;//推荐商品原价
    private QuanView qvQuan;//推荐商品优惠券额度

    /**
     * Selects both the details page opened on click and which price and coupon views are shown.
     * setGoodsInfo overwrites it with the bean's ItemType, and the default 1 applies until then.
     */
    private int itemType = 1;
    /**
     * Goods last passed to setGoodsInfo, possibly null; read on click to build navigation
     * arguments and to hand to the listener.
     */
    private HomeCardGoodsBean homeCardGoodsBean;
    private OnCardViewClickListener<HomeCardGoodsBean> onCardViewClickListener;
    /**
     * Ad settings whose NeedLogin and NeedAuth flags gate navigation; a default BaseAdBean(1, 0)
     * is created on the first click if none was supplied.
     */
    private BaseAdBean baseAdBean;

    public GoodsDetailsRecommendView(@NonNull Context context) {
        // Delegates with no attributes, so both constructors end in initView.
        this(context, null);
    }

    public GoodsDetailsRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        // Attaches the inflated layout directly to this FrameLayout, so the findViewById calls
        // below search its children.
        LayoutInflater.from(context).inflate(R.layout.item_recommend_goods,this,true);
        ivPic = findViewById(R.id.iv_pic);
        tvTitle = findViewById(R.id.tv_title);
        tvPriceQuan = findViewById(R.id.tv_price_quan);
        qvQuan = findViewById(R.id.qv_quan);
        tvDisCount = findViewById(R.id.tv_discount);
        tvOriginalPrice = findViewById(R.id.tv_original_price);
        tvSale = findViewById(R.id.tv_sale);
        tvShareMoney = findViewById(R.id.tv_share_money);

        // Strike-through is applied once here; setGoodsInfo only changes the text and visibility
        // of the original price.
        TextViewUtils.setStrikeThrough(tvOriginalPrice);
        // The whole card is the click target; the context captured here is the one the login check
        // and ItemClickJumpUtils receive.
        setOnClickListener(v -> handlerDefaultEvent(context));
    }

    public void setOnCardViewClickListener(OnCardViewClickListener<HomeCardGoodsBean>
                                                   onCardViewClickListener) {
        this.onCardViewClickListener = onCardViewClickListener;
    }

    /**
     * Chooses the details page by itemType and passes ItemId plus whatever extra data that type
     * needs. Types not listed, including 6, which handlerDefaultEvent routes elsewhere, open
     * nothing.
     */
    private void goToDetails() {
        switch (itemType) {
            case 1:
                GoodsDetailsUtils.goToPage(getContext(), homeCardGoodsBean.ItemId);
                break;
            case 2:
                GoodsDetailsUtils.goToPageForJd(getContext(), homeCardGoodsBean.ItemId);
                break;
            case 4:
                HomeCardGoodsBean.SnExtInfo snExtInfo = homeCardGoodsBean.SnExtInfo;
                // Without SnExtInfo there is no SupplierCode, so no page is opened.
                if (snExtInfo != null) {
                    GoodsDetailsUtils.goToPageForSn(getContext(), homeCardGoodsBean.ItemId, snExtInfo.SupplierCode);
                }
                break;
            case 3:
                HomeCardGoodsBean.PddExtInfo pddExtInfo = homeCardGoodsBean.PddExtInfo;
                // Without PddExtInfo the GoodsSign and ZsDuoId extras cannot be built, so the
                // click does nothing.
                if(pddExtInfo != null) {
                    String pddExtras = PddProductUtils.pddExtrasString(pddExtInfo.GoodsSign, pddExtInfo.ZsDuoId);
                    PddProductUtils.goGoodsDetailsPage(getContext(), homeCardGoodsBean.ItemId, pddExtras);
                }
                break;
            case 5:
                // Falls back to an empty adCode when VpExtInfo or its AdCode is missing, so the
                // page always opens with a JSON object holding the adCode key.
                String detailUrl = "";
                if(homeCardGoodsBean.VpExtInfo != null){
                    if(homeCardGoodsBean.VpExtInfo.AdCode != null){
                        detailUrl = homeCardGoodsBean.VpExtInfo.AdCode;
                    }
                }
                MapUtils mapUtils = new MapUtils<>().put("adCode", detailUrl);
                String vipParams = JsonUtils.mapToJson(mapUtils.getMap());
                GoodsDetailsUtils.goToPageForVip(getContext(), homeCardGoodsBean.ItemId, vipParams);
                break;
            case 7:
                if (homeCardGoodsBean == null) {
                    return;
                }
                // Stays empty when TikTokExtInfo is null; the page is still opened, with an empty
                // parameter string.
                String params = "";
                if (homeCardGoodsBean.TikTokExtInfo != null) {
                    MapUtils mapUtils1 = new MapUtils<>()
                            .put("detailUrl", homeCardGoodsBean.TikTokExtInfo.itemUrl)
                            .put("rate", homeCardGoodsBean.Rate);

                    params = JsonUtils.mapToJson(mapUtils1.getMap());
                }
                GoodsDetailsUtils.goToPageForDy(getContext(), homeCardGoodsBean.ItemId, params);
                break;
        }
    }

    /**
     * 点击事件
     */
    private void handlerDefaultEvent(final Context context) {
        // Creating the default here means later clicks reuse it until setGoodsInfo replaces it.
        if (baseAdBean == null) {
            baseAdBean = new BaseAdBean(1, 0);
        }
        // The listener is told about every click before the gates below, so it fires even when
        // login or authorization stops navigation.
        if (onCardViewClickListener != null) {
            onCardViewClickListener.onClick(1,
                    baseAdBean, homeCardGoodsBean);
        }
        // Navigation stops only when the ad requires login and needMGUserLogin reports true.
        if (baseAdBean.NeedLogin == 1 && MGUserUtils.needMGUserLogin(context)) {
            return;
        }
        // The authorization gate applies only to item type 1; other types skip needChannelRecord.
        if (baseAdBean.NeedAuth == 1 && itemType == 1 &&
                MGUserUtils.needChannelRecord()) {
            return;
        }
        // Type 6 uses the bean's JumpType and JumpUrl instead of a details page.
        if(itemType == 6){
            ItemClickJumpUtils.goodsClick(context, homeCardGoodsBean.JumpType, homeCardGoodsBean.ItemId, homeCardGoodsBean.JumpUrl);
        }else{
            goToDetails();
        }
    }

    /**
     * 设置商品相关信息
     *
     * @param homeCardGoodsBean 商品
     * @param serverTime        服务器时间
     */
    public void setGoodsInfo(HomeCardGoodsBean homeCardGoodsBean, long serverTime, BaseAdBean
            baseAdBean) {
        // Both fields are stored before the null check, so passing null goods also changes what a
        // later click sends to the listener.
        this.homeCardGoodsBean = homeCardGoodsBean;
        this.baseAdBean = baseAdBean;
        if (homeCardGoodsBean == null) {
            return;
        }
        // If the layout has no iv_pic, itemType keeps its previous value and nothing is drawn.
        if (ivPic == null) {
            return;
        }
        this.itemType = homeCardGoodsBean.ItemType;
        HomeCardGoodsBean.TbExtInfoBean tbExtInfo = homeCardGoodsBean.TbExtInfo;
        ImageLoaderUtils.loadImage(getContext(), homeCardGoodsBean.ItemImage, ivPic);
        // The calculator receives raw bean values; the prices, coupon and share amounts shown
        // below come from it rather than from the bean directly.
        GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo =
                new GoodsPriceCalcUtils.GoodPriceInfo()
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
        // Presale, activity and Tmall data exist only in TbExtInfo; when it is absent, the builder
        // keeps its own values for them.
        if (tbExtInfo != null) {
            goodPriceInfo.setIsPreSale(tbExtInfo.IsPresale)
                    .setPrePrice(tbExtInfo.PresalePrice)
                    .setIsActivity(tbExtInfo.IsActivity)
                    .setPreseleStartTime(tbExtInfo.PresaleStartTime)
                    .setPreseleEndTime(tbExtInfo.PresaleEndTime)
                    .setActivityStartTime(tbExtInfo.ActivityStartTime)
                    .setActivityEndTime(tbExtInfo.ActivityEndTime)
                    .setIsTmall(tbExtInfo.IsTmall);
        }
        HomeCardGoodsBean.AkcExtInfoBean akcExtInfo = homeCardGoodsBean.AkcExtInfo;
        if (akcExtInfo != null) {
            goodPriceInfo.setAkcProfit(akcExtInfo.Profit);
        }
        GoodsPriceCalcUtils goodsPriceCalcUtils = goodPriceInfo.build();
        // Title decoration depends on the presale and Tmall results from the calculator as well as
        // on the item type.
        tvTitle.setText(StringSpannableUtils.cardTitleImage(getContext(),
                homeCardGoodsBean.ItemTitle,
                goodsPriceCalcUtils.isPreSale(),
                itemType,
                goodsPriceCalcUtils.isTmall()));
        //多件商品显示方案价格
        if (homeCardGoodsBean.ItemNum > 1) {
            tvPriceQuan.setText(goodsPriceCalcUtils.getNumPrice());
        } else {
            // The prefix pair supplies label text and a size value for handlerTextSizeAndBold. For
            // type 6 the third argument is the bean's Discount; for other types it is the
            // canUseQuan result from the original price, final price and coupon amount.
            Pair<String, Integer> priceText = GoodsFromUtils.getPricePrefix(
                    homeCardGoodsBean.ItemType,
                    goodsPriceCalcUtils.isTmall(),
                    homeCardGoodsBean.ItemType == 6 ? homeCardGoodsBean.Discount :
                            GoodsFromUtils.canUseQuan(goodsPriceCalcUtils.getOriginPriceDouble(),
                                    goodsPriceCalcUtils.getFinalPriceDouble(),
                                    homeCardGoodsBean.QuanAmount));
            tvPriceQuan.setText(StringSpannableUtils.handlerTextSizeAndBold(priceText.first +
                    goodsPriceCalcUtils.getFinalPrice(), priceText.second));
        }
        // Three layouts follow. Type 6 shows a discount instead of a coupon and hides sales. Type
        // 7 distinguishes an amount coupon from a discount coupon. Every other type shows a coupon
        // amount when QuanAmount is positive.
        if (itemType == 6) {
            //无优惠券区域，显示折扣
            qvQuan.setVisibility(View.GONE);
            tvSale.setVisibility(View.GONE);
            // Discount is divided by 100.0 before formatting, e.g. a Discount of 85 is passed as
            // 0.85 and followed by 折.
            if (homeCardGoodsBean.Discount > 0) {
                tvDisCount.setVisibility(View.VISIBLE);
                tvDisCount.setText(FormatUtils.formatFloorPrice(homeCardGoodsBean
                        .Discount / 100.0, false) + "折");
                tvOriginalPrice.setVisibility(goodsPriceCalcUtils
                        .getOriginPriceDouble() == goodsPriceCalcUtils.getFinalPriceDouble() ?
                        View.GONE : View.VISIBLE);
                tvOriginalPrice.setText(goodsPriceCalcUtils.getOriginPriceString());
            } else {
                tvDisCount.setVisibility(View.GONE);
                // INVISIBLE keeps the original-price space so the card layout does not shift.
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            }
        }  else if (itemType == 7) {
            // Any nonzero QuanAmount counts as a coupon here, unlike the other-types branch, which
            // needs it to be positive.
            if (homeCardGoodsBean.QuanAmount != 0) {
                tvOriginalPrice.setVisibility(goodsPriceCalcUtils
                        .getOriginPriceDouble() == goodsPriceCalcUtils.getFinalPriceDouble() ?
                        View.GONE : View.VISIBLE);
                tvOriginalPrice.setText(goodsPriceCalcUtils.getOriginPriceString());
                // QuanDiscountType 0 shows the amount as currency, e.g. 500 is passed as 5.0
                // before formatting, and 1 shows the same value as a discount. Any other type
                // leaves both views' visibility as it was.
                if(homeCardGoodsBean.QuanDiscountType == 0){
                    qvQuan.setVisibility(View.VISIBLE);
                    tvDisCount.setVisibility(View.GONE);
                    qvQuan.setValue("¥" + FormatUtils
                            .formatUnFloorPrice(homeCardGoodsBean.QuanAmount / 100.0));
                }else if(homeCardGoodsBean.QuanDiscountType == 1){
                    tvDisCount.setVisibility(View.VISIBLE);
                    qvQuan.setVisibility(View.GONE);
                    tvDisCount.setText(FormatUtils
                            .formatUnFloorPrice(homeCardGoodsBean.QuanAmount / 100.0) + "折");
                }
            } else {
                tvOriginalPrice.setVisibility(View.GONE);
                qvQuan.setVisibility(View.GONE);
                tvDisCount.setVisibility(View.GONE);
            }
            tvSale.setVisibility(View.VISIBLE);
            tvSale.setText(GoodsFromUtils.shopSaleCount(homeCardGoodsBean.SaleCount));
        } else {
            tvDisCount.setVisibility(View.GONE);
            tvSale.setVisibility(View.VISIBLE);
            tvSale.setText(GoodsFromUtils.shopSaleCount(homeCardGoodsBean.SaleCount));
            // The original price is shown only when it differs from the final price, compared as
            // doubles.
            if (homeCardGoodsBean.QuanAmount > 0) {
                qvQuan.setVisibility(View.VISIBLE);
                qvQuan.setValue("¥" + goodsPriceCalcUtils.getQuanAmount());
                //原价和最终价格一致则不显示原价，否则显示原价
                tvOriginalPrice.setVisibility(goodsPriceCalcUtils
                        .getOriginPriceDouble() == goodsPriceCalcUtils.getFinalPriceDouble() ?
                        View.GONE : View.VISIBLE);
                tvOriginalPrice.setText(goodsPriceCalcUtils.getOriginPriceString());
            } else {
                qvQuan.setVisibility(View.GONE);
                //无优惠券时隐藏原价，使用INVISIBLE保留占位
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            }

        }
        // A non-empty share price shows the rebate; otherwise a fixed fallback label fills the
        // same view.
        String sharePrice = goodsPriceCalcUtils.getSharePrice();
        // 显示返利金额
        if (StringUtils.isNotNull(sharePrice)) {
            tvShareMoney.setText("下单返 ¥" + sharePrice);
        } else {
            tvShareMoney.setText("优惠下单");
        }
    }
}
