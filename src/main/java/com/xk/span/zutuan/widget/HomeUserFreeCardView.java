/*
 * Card for a single new-user free item: initInfo reads a stored JSON string through MGUserUtils,
 * parses it and passes the nested ItemInfo to setGoodsInfo, which fills the image, title, coupon
 * and original price. The displayed price is the fixed text ¥0, and prices come from a
 * GoodsPriceCalcUtils built with the fixed itemType rather than a type read from the bean. The id
 * getters read the bean stored by setGoodsInfo, so a successful setGoodsInfo call has to come
 * first.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.CardDataBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.Objects;

/**
 * 首页新用户免单卡片
 */
public class HomeUserFreeCardView extends FrameLayout {
    private RadiusImageView ivImagePic;

    private TextView tvTitle;

    private TextView tvDiscountPrice;

    private TextView tvOriginalPrice;

    private QuanView qvQuan;

    private RadiusTextView tvShare;

    private HomeCardGoodsBean homeCardGoodsBean;
    private BaseAdBean baseAdBean;

    /**
     * Fixed at 1 and never reassigned in this class; the price calculator and the title builder
     * both receive it.
     */
    private int itemType = 1;

    private Context mCtx;

    public HomeUserFreeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView(context);
    }

    public HomeUserFreeCardView(@NonNull Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_home_new_goods_free_card, this, true);
        ivImagePic = findViewById(R.id.iv_image_pic);

        tvTitle = findViewById(R.id.tv_title);

        tvDiscountPrice = findViewById(R.id.tv_discount_price);

        tvOriginalPrice = findViewById(R.id.tv_original_price);

        qvQuan = findViewById(R.id.qv_quan);

        tvShare = findViewById(R.id.tv_share);

        // The strike-through is set once when the view is inflated, so every original price shown
        // later keeps it.
        TextViewUtils.setStrikeThrough(tvOriginalPrice);

    }

    public void setGoodsInfo(HomeCardGoodsBean cardDataBean) {
        // A null bean returns early and leaves the item already shown and the stored bean
        // unchanged.
        if (cardDataBean == null)
            return;
        homeCardGoodsBean = cardDataBean;
        ImageLoaderUtils.loadImage(mCtx, homeCardGoodsBean.ItemImage, ivImagePic);


        GoodsPriceCalcUtils priceCalcUtils = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setGoodType(itemType)
                .setFinalPrice(homeCardGoodsBean.FinalPrice)
                .setDiscountPrice(homeCardGoodsBean.DiscountPrice)
                .setQuanAmount(homeCardGoodsBean.QuanAmount)
                .setItemNum(homeCardGoodsBean.ItemNum)
                .setRate(homeCardGoodsBean.Rate)
                .build();

        tvTitle.setText(StringSpannableUtils.cardTitleImage(mCtx, homeCardGoodsBean.ItemTitle, false, itemType, 0));

        tvDiscountPrice.setText("¥0");

        // The coupon value is set even when it is empty; the view is then hidden two steps below
        // if getQuanAmount is empty.
        qvQuan.setValue("¥" + priceCalcUtils.getQuanAmount());

        tvOriginalPrice.setText(priceCalcUtils.getOriginPriceString());

        qvQuan.setVisibility(TextUtils.isEmpty(priceCalcUtils.getQuanAmount()) ? GONE : VISIBLE);

        // The share text is filled, but the view is hidden on the next line.
        tvShare.setText("下单返¥" + priceCalcUtils.getFinalPrice());
        tvShare.setVisibility(GONE);
    }

    public void initInfo() {
        CardDataBean cardDataBean = getNewUserFree();
        // If no goods string is stored, getNewUserFree returns null and requireNonNull throws a
        // NullPointerException here, so no empty card is shown.
        setGoodsInfo(Objects.requireNonNull(cardDataBean).ItemInfo);
    }


    private CardDataBean getNewUserFree() {
        String goodStr = MGUserUtils.getNewUserGoods();
        if (TextUtils.isEmpty(goodStr))
            return null;

        HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean newUserFreeItemListBean = JsonUtils.parseObject(goodStr, HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean.class);
        return newUserFreeItemListBean.getNewUserFree();
    }

    /**
     * Both id getters need setGoodsInfo to have stored a bean. For a null ItemId, getItemId
     * returns the text "null" and getItemIdL returns null itself.
     */
    public String getItemId() {
        return String.valueOf(homeCardGoodsBean.ItemId);
    }

    public String getItemIdL() {
        return homeCardGoodsBean.ItemId;
    }

    public String getActivityId() {
        return String.valueOf(homeCardGoodsBean.QuanActivityId);
    }
}
