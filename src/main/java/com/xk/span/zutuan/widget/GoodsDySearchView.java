/*
 * Shows one search-result goods card with image, title, shop, sales, price, coupon and commission,
 * and turns taps into navigation or callbacks. setGoodsInfo stores the click mode and the bean,
 * forces itemType to 7, and fills the views from a price calculator built from the bean. A tap on
 * the card runs the default details navigation, the custom listener, or both, depending on the
 * stored mode. A separate button fetches a password through GoodsFromUtils.dyGoodsBuy and, once it
 * arrives, shows it in a DyKlDialog filled from a configured template. Both tap paths read the
 * bean stored by the last setGoodsInfo call.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.GoodsDySearchBean;
import com.xk.span.zutuan.listener.OnGoodsClickListener;
import com.xk.span.zutuan.listener.OnGoodsItemListener;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.search.dialog.DyKlDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusFrameLayout;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

/**
 * 抖音搜索商品展示view，包括单品以及多件展示
 */

public class GoodsDySearchView extends FrameLayout{

    private RadiusImageView ivSinglePic;//单个商品主图
    private TextView tvSingleTitle;//单个商品标题
    private TextView tvSingleShop;//单个商品店铺名
    private TextView tvSingleSaleCount;//单个商品销量
    private TextView tvSinglePrice;//单个商品价格
    private QuanView mQuanView;//优惠券
    private TextView tvDiscountView;//优惠券折扣
    private RadiusFrameLayout rflCommissionRoot;
    private TextView tvCommission;//赚返利价格

    /**
     * Set to 7 by every setGoodsInfo call and passed to the click listener and to the title and
     * price-prefix helpers.
     */
    private int itemType = 1;
    /**
     * Click mode from setGoodsInfo: 1 opens details, 2 calls the listener, 3 does both; any other
     * value ignores taps.
     */
    private int defaultClickEvent = 1;
    private GoodsDySearchBean.DySearchBean mDySearchBean;
    private int index;
    private OnGoodsClickListener onGoodsClickListener;
    private OnGoodsItemListener onGoodsItemListener;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        this.onGoodsClickListener = onGoodsClickListener;
    }

    public void setOnGoodsItemListener(OnGoodsItemListener onGoodsItemListener) {
        this.onGoodsItemListener = onGoodsItemListener;
    }

    public GoodsDySearchView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsDySearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor reaches init, so the views are bound whichever one is used to create the
     * view.
     */
    public GoodsDySearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Available only from API 21, matching the four-argument FrameLayout constructor it calls.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GoodsDySearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        // Attaching to this view means the lookups below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.goods_search_dy_view,this,true);
        ivSinglePic = findViewById(R.id.iv_single_pic);
        tvSingleTitle = findViewById(R.id.tv_single_title);
        tvSingleShop = findViewById(R.id.tv_single_shop);
        tvSinglePrice = findViewById(R.id.tv_single_price);
        tvSingleSaleCount = findViewById(R.id.tv_single_sale_count);
        tvCommission = findViewById(R.id.tv_commission);
        rflCommissionRoot = findViewById(R.id.rfl_commission_root);
        mQuanView = findViewById(R.id.qv_quan);
        tvDiscountView = findViewById(R.id.tv_discount);

        setOnClickListener(v -> {
            if (defaultClickEvent == 1) {
                handlerDefaultEvent(context);
            } else if (defaultClickEvent == 2) {
                handlerCustomEvent(0);
            } else if (defaultClickEvent == 3) {
                // Mode 3 runs navigation first, then the listener; a login gate or missing data
                // stops only the navigation, not the listener.
                handlerDefaultEvent(context);
                handlerCustomEvent(0);
            }
        });

        // The password button has its own login and data checks and does not depend on the click
        // mode.
        findViewById(R.id.rfl_cp_kl).setOnClickListener(v -> {
            //抖口令
            if (MGUserUtils.needMGUserLogin(getContext())) {
                return;
            }
            if (mDySearchBean == null) {
                return;
            }
            if (mDySearchBean.tikTokExtInfo == null) {
                return;
            }
            GoodsFromUtils.dyGoodsBuy(context,
                    mDySearchBean.tikTokExtInfo.itemUrl,
                    mDySearchBean.itemId,
                    bean -> {
                        // The dialog is shown only when the returned password is non-empty;
                        // otherwise the tap ends without feedback.
                        if (StringUtils.isNotNull(bean.password)) {
                            // Rebuilds the price calculator from the stored bean because the
                            // dialog needs a plain coupon price string, not the card's formatted
                            // text.
                            GoodsPriceCalcUtils goodsPriceCalcUtils =
                                    new GoodsPriceCalcUtils.GoodPriceInfo()
                                            .setDiscountPrice(mDySearchBean.discountPrice)
                                            .setRate(mDySearchBean.rate)
                                            .setGoodType(mDySearchBean.itemType)
                                            .setItemNum(mDySearchBean.itemNum)
                                            .setQuanAmount(mDySearchBean.quanAmount)
                                            .setShopJian(mDySearchBean.shopJian)
                                            .setShopMan(mDySearchBean.shopMan)
                                            .setFinalPrice(mDySearchBean.finalPrice)
                                            .setServerTime(mDySearchBean.serverTime)
                                            .setQuanStartFee(mDySearchBean.quanStartFee)
                                            .build();

                            String couponPrice;
                            //判断是否是多件商品
                            if (mDySearchBean.itemNum > 1) {
                                // Multi-piece goods use the combined price string built from the
                                // final price; single goods use ¥ plus the formatted final price.
                                couponPrice = GoodsFromUtils.getPriceStringByMulti(
                                        mDySearchBean.itemNum,
                                        goodsPriceCalcUtils.getFinalPriceDouble(),
                                        mDySearchBean.itemType,
                                        0, mDySearchBean.quanAmount,
                                        true,
                                        false);

                            } else {
                                couponPrice = "¥" + goodsPriceCalcUtils.getFinalPrice();
                            }
                            // The template comes from app config under the key dyKl and is filled
                            // with the title, the discount price divided by 100.0, the coupon
                            // price and the password.
                            String dyklText = AppConfigUtils.getString
                                    ("dyKl");
                            DyKlDialog.newInstance(getContext())
                                    .setCustomText(GoodsShareMakeUtils.getDyklTemplate(dyklText,
                                            GoodsShareMakeUtils
                                                    .replaceTitleNum(mDySearchBean.itemTitle),
                                            FormatUtils.formatFloorPrice(mDySearchBean
                                                    .discountPrice / 100.0, true),
                                            couponPrice,
                                            bean.password)).show();
                        }
                    });
        });
    }

    /**
     * 自定义事件
     */
    private void handlerCustomEvent(int goodsClick) {
        // Always called with goodsClick 0 from the card tap; does nothing when no listener is set.
        if (onGoodsClickListener != null) {
            onGoodsClickListener.onClick(goodsClick, itemType, mDySearchBean);
        }
    }

    /**
     * 默认点击事件
     */
    private void handlerDefaultEvent(Context context) {
        // Stops before navigation when the user must log in, when no bean is bound, or when the
        // bean lacks TikTokExtInfo, since the page parameters need its itemUrl.
        if (MGUserUtils.needMGUserLogin(getContext())) {
            return;
        }
        if (mDySearchBean == null) {
            return;
        }
        if (mDySearchBean.tikTokExtInfo == null) {
            return;
        }
        // jumpFromPage 1, detailUrl and rate are serialized to JSON as the details page
        // parameters.
        MapUtils mapUtils = new MapUtils<>()
                .put("jumpFromPage", 1)
                .put("detailUrl", mDySearchBean.tikTokExtInfo.itemUrl)
                .put("rate", mDySearchBean.rate);

        String params = JsonUtils.mapToJson(mapUtils.getMap());
        GoodsDetailsUtils.goToPageForDy(context,
                mDySearchBean.itemId, params);
    }


    /**
     * 设置商品相关信息
     *
     * @param defaultClickEvent 默认点击事件
     * @param dySearchBean        商品
     */
    public void setGoodsInfo(@OnGoodsClickListener.GoodsClick int defaultClickEvent,
                             GoodsDySearchBean.DySearchBean dySearchBean) {
        // Mode and bean are stored before the null check, so a null bean disables both tap paths
        // while leaving the previous view content in place.
        this.defaultClickEvent = defaultClickEvent;
        // Fixed at 7 regardless of the bean; the calculator below still receives the bean's own
        // itemType.
        this.itemType = 7;
        this.mDySearchBean = dySearchBean;
        if (dySearchBean == null){
            return;
        }
        GoodsPriceCalcUtils goodsPriceCalcUtils = new GoodsPriceCalcUtils
                .GoodPriceInfo()
                .setDiscountPrice(dySearchBean.discountPrice)
                .setRate(dySearchBean.rate)
                .setGoodType(dySearchBean.itemType)
                .setItemNum(dySearchBean.itemNum)
                .setQuanAmount(dySearchBean.quanAmount)
                .setShopJian(dySearchBean.shopJian)
                .setShopMan(dySearchBean.shopMan)
                .setFinalPrice(dySearchBean.finalPrice)
                .setServerTime(dySearchBean.serverTime)
                .setQuanStartFee(dySearchBean.quanStartFee)
                .build();

        if (ivSinglePic != null) {
            ImageLoaderUtils.loadImage(getContext(), dySearchBean.itemImage, ivSinglePic);
        }

        //店铺名
        if (StringUtils.isNotNull(dySearchBean.shopName)){
            tvSingleShop.setText(dySearchBean.shopName);
        }
        //标题
        tvSingleTitle.setText(StringSpannableUtils.cardTitleImage(getContext().getApplicationContext(),
                dySearchBean.itemTitle, false, itemType, 0));

        //销量
        tvSingleSaleCount.setText(GoodsFromUtils.shopSaleCount(dySearchBean.saleCount));

        //到手价
        Pair<String, Integer> priceText = GoodsFromUtils.getPricePrefix(
                itemType,
                0,
                GoodsFromUtils.canUseQuan(goodsPriceCalcUtils.getOriginPriceDouble(),
                        goodsPriceCalcUtils.getFinalPriceDouble(),
                        dySearchBean.quanAmount),
                0);

        // Multi-piece goods get smaller 14sp text with a combined price built from finalPrice /
        // 100.0, e.g. 1990 becomes 19.9. Single goods get 16sp text with the prefix from
        // getPricePrefix, whose second value drives size and bold.
        if (dySearchBean.itemNum > 1) {
            tvSinglePrice.setTextSize(14);
            String finalPrice = GoodsFromUtils.getPriceStringByMulti(dySearchBean.itemNum,
                    dySearchBean.finalPrice / 100.0,
                    dySearchBean.itemType,
                    0,
                    dySearchBean.quanAmount,
                    true,
                    true);
            tvSinglePrice.setText(finalPrice);
        } else {
            tvSinglePrice.setTextSize(16);
            tvSinglePrice.setText(StringSpannableUtils.handlerTextSizeAndBold(priceText.first +
                    goodsPriceCalcUtils.getFinalPrice(), priceText.second));

        }
        //判断是否有优惠券
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvSinglePrice.getLayoutParams();
        // A nonzero coupon sets the price's top margin to 17dp to leave room for the coupon view;
        // without one the margin is 10dp.
        if (dySearchBean.quanAmount != 0) {
            layoutParams.topMargin = DensityUtil.dip2px(17);
            // Type 0 shows the amount with 元, e.g. 500 is passed as 5.0 before formatting, and
            // type 1 shows the same value with 折. Other types leave both views as they were.
            if(dySearchBean.QuanDiscountType == 0){
                mQuanView.setVisibility(View.VISIBLE);
                tvDiscountView.setVisibility(View.GONE);
                mQuanView.setValue(FormatUtils.formatUnFloorPrice(dySearchBean.quanAmount / 100.0) + "元");
            }else if(dySearchBean.QuanDiscountType == 1){
                tvDiscountView.setVisibility(View.VISIBLE);
                mQuanView.setVisibility(View.GONE);
                tvDiscountView.setText(FormatUtils.formatUnFloorPrice(dySearchBean.quanAmount / 100.0) + "折");
            }
        } else {
            layoutParams.topMargin = DensityUtil.dip2px(10);
            mQuanView.setVisibility(View.GONE);
            tvDiscountView.setVisibility(View.GONE);
        }
        // Reassigning the params makes the margin change take effect. The cast above requires the
        // price view's parent in the layout to be a RelativeLayout.
        tvSinglePrice.setLayoutParams(layoutParams);

        //佣金区域
        tvCommission.setText("约赚¥" + goodsPriceCalcUtils.getSharePrice());
        // The commission text is always written, but its container is hidden when the share price
        // is empty.
        rflCommissionRoot.setVisibility(StringUtils.isNotNull(goodsPriceCalcUtils.getSharePrice()) ? View.VISIBLE : View.GONE);
    }
}
