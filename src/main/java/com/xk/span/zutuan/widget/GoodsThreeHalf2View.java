/*
 * Shows one goods card from a special-topic recommendation list at a fixed fraction of the screen
 * width, and opens that item when the card is tapped. The constructors inflate the layout once and
 * attach the click handler. setGoodsInfo then stores the bean, resizes the card and fills the
 * image, price, cashback line and title. The click handler reads the stored bean, so a tap always
 * acts on the most recently bound item.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

/**
 * <pre>
 *      desc   : 专题推荐的商品
 * </pre>
 */

public class GoodsThreeHalf2View extends FrameLayout {

    private Context mCtx;
    private RadiusImageView ivGoodsImg;
    private TextView tvGoodsTitle;
    private RadiusTextView tvShareMoney;
    private RadiusTextView tvLoginOut;
    /**
     * Auto-fitting price view; each bind resets it to 16 with a floor of 10, so text shrunk for a
     * long earlier price does not carry over.
     */
    private AutofitTextView tvFinalPrice;

    public GoodsThreeHalf2View(@NonNull Context context) {
        this(context, null);
    }

    public GoodsThreeHalf2View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors end here with null attrs and a default style of 0, so
     * every XML or code construction runs init.
     */
    public GoodsThreeHalf2View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        mCtx = context;
    }

    @RequiresApi(api = 21)
    public GoodsThreeHalf2View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Set once in init to the display width minus 24dp; resetSize derives the card width from it.
     */
    private int widthPixels;

    /**
     * Inflating with attachToRoot true makes the layout's children part of this view, which is why
     * the findViewById calls that follow resolve.
     */
    private void init(Context context, AttributeSet attrs) {
        widthPixels = DensityUtil.getDisplayWidthPixels() - DensityUtil.dip2px(24);
        LayoutInflater.from(context).inflate(R.layout.spectial_recommend_item_view, this, true);
        ivGoodsImg = findViewById(R.id.iv_goods_img);
        tvGoodsTitle = findViewById(R.id.tv_goods_title);
        tvShareMoney = findViewById(R.id.tv_share_money);
        tvLoginOut = findViewById(R.id.tv_login_out);
        tvFinalPrice = findViewById(R.id.tv_final_price);
        setOnClickListener(v -> goGoodsDetailsPage(context));
    }

    /**
     * Stops if needMGUserLogin reports that a login is needed. Otherwise, item type 6 goes through
     * the generic jump using JumpType, ItemId and JumpUrl, and every other type opens details with
     * SpecialId passed under "specialId".
     */
    private void goGoodsDetailsPage(Context context) {
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }
        if (cardGoodsBean.ItemType == 6) {
            ItemClickJumpUtils.goodsClick(context, cardGoodsBean.JumpType, cardGoodsBean.ItemId, cardGoodsBean.JumpUrl);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("specialId", cardGoodsBean.SpecialId);
            GoodsFromUtils.goToDetails(context, cardGoodsBean, params);
        }
    }

    /**
     * Written at the start of setGoodsInfo before any check, so binding null also replaces what a
     * later tap will use.
     */
    private HomeCardGoodsBean cardGoodsBean;

    /**
     * 设置商品数据
     */
    public void setGoodsInfo(HomeCardGoodsBean homeCardGoodsBean){
        cardGoodsBean = homeCardGoodsBean;
        // With no bean, or no inflated image view, the method returns and the card keeps the image
        // and texts it already showed.
        if(homeCardGoodsBean == null || ivGoodsImg == null){
            return;
        }
        // Runs on every bind because the parent may have given this view new layout params since
        // the last one.
        resetSize();
        ImageLoaderUtils.loadImage(getContext(),homeCardGoodsBean.ItemImage,ivGoodsImg);
        GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setDiscountPrice(homeCardGoodsBean.DiscountPrice)
                .setFinalPrice(homeCardGoodsBean.FinalPrice)
                .setRate(homeCardGoodsBean.Rate)
                .setGoodType(homeCardGoodsBean.ItemType)
                .setItemNum(homeCardGoodsBean.ItemNum)
                .setQuanAmount(homeCardGoodsBean.QuanAmount)
                .setShopJian(homeCardGoodsBean.ShopJian)
                .setShopMan(homeCardGoodsBean.ShopMan)
                .setQuanStartFee(homeCardGoodsBean.QuanStartFee);
        // The Tmall flag and the profit value are passed only when their extension objects are
        // present; otherwise the builder keeps its own defaults.
        if(homeCardGoodsBean.TbExtInfo != null){
            HomeCardGoodsBean.TbExtInfoBean ext = homeCardGoodsBean.TbExtInfo;
            goodPriceInfo.setIsTmall(ext.IsTmall);
        }
        if (homeCardGoodsBean.AkcExtInfo != null) {
            HomeCardGoodsBean.AkcExtInfoBean akcExt = homeCardGoodsBean.AkcExtInfo;
            goodPriceInfo.setAkcProfit(akcExt.Profit);
        }
        GoodsPriceCalcUtils priceUtil = goodPriceInfo.build();
        // Multi-piece items show the price from getNumPrice. Single items show a prefix followed
        // by the final price.
        if (homeCardGoodsBean.ItemNum > 1) {
            tvFinalPrice.setTextSize(16);
            tvFinalPrice.setMinTextSize(10);
            tvFinalPrice.setText(priceUtil.getNumPrice());
        } else {
            tvFinalPrice.setTextSize(16);
            tvFinalPrice.setMinTextSize(10);
            // Type 6 items pass Discount as the third argument and all others pass QuanAmount. The
            // pair's text is prepended to the price, and its integer goes unchanged to
            // handlerTextSizeAndBold.
            Pair<String,Integer> pair = GoodsFromUtils.getPricePrefix(homeCardGoodsBean.ItemType,priceUtil.isTmall(),
                    homeCardGoodsBean.ItemType == 6 ? homeCardGoodsBean.Discount : homeCardGoodsBean.QuanAmount);
            tvFinalPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(
                    pair.first + priceUtil.getFinalPrice(), pair.second));
        }
        // There are three cases. A logged-out user gets the login view, and the cashback view is
        // removed from layout. User type 0 gets the cashback view made invisible while still
        // taking space. Any other user gets the login view removed and the cashback amount shown,
        // made invisible when that amount is empty.
        if (!MGUserUtils.isUserLogin()) {
            tvShareMoney.setText("登录立享返现");
            tvShareMoney.setVisibility(GONE);//默认不显示
            tvLoginOut.setVisibility(VISIBLE);//退出登录的默认显示
        }else if(MGUserUtils.getUserType() == 0){
            tvShareMoney.setVisibility(INVISIBLE);
        } else {
            tvLoginOut.setVisibility(GONE);
            tvShareMoney.setText("下单返¥" + priceUtil.getSharePrice());
            tvShareMoney.setVisibility(TextUtils.isEmpty(priceUtil.getSharePrice()) ? INVISIBLE : VISIBLE);
        }
        tvGoodsTitle.setText(homeCardGoodsBean.ItemTitle);
    }

    /**
     * Example: if widthPixels is 1000, then 1000 / 3.5 = 285.7, and the int cast gives a 285 px
     * width with a wrap-content height. New params are created only when the view has none yet.
     */
    private void resetSize() {
        int cardWidth = (int) (widthPixels / 3.5);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null){
            params = new ViewGroup.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            params.width = cardWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }
}
