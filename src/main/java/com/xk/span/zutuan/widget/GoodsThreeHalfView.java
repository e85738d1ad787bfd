/*
 * Shows one goods card at a fixed fraction of the screen width, bound from either of two bean
 * types. setGoodsInfo fills it from a CommonGoodsBean for the home hot list, and setStartGoodsInfo
 * fills it from a HomeCardGoodsBean for the start-shopping recommendations. Each stores its bean
 * in its own field. On a tap, handlerDefaultEvent uses the common bean whenever it is non-null,
 * and otherwise uses the card bean. Both binders share resetSize and the same price and cashback
 * logic.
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
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import me.grantland.widget.AutofitTextView;

public class GoodsThreeHalfView extends FrameLayout {

    private Context mCtx;
    private RadiusImageView ivThreeHalfPic;
    /**
     * Auto-fitting price view; both binders reset its size to 16 with a minimum of 10 before
     * setting text.
     */
    private AutofitTextView tvThreeHalfPrice;
    private TextView tvHotFlag;
    private TextView tvThreeHalfTitle;
    private RadiusTextView tvThreeShareMoney;

    public GoodsThreeHalfView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsThreeHalfView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here with null attrs and style 0. init uses the context
     * argument directly because mCtx is assigned only afterwards.
     */
    public GoodsThreeHalfView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        mCtx = context;
    }

    @RequiresApi(api = 21)
    public GoodsThreeHalfView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Computed once in init as display width minus 24dp, and used by resetSize.
     */
    private int widthPixels;

    private void init(Context context, AttributeSet attrs) {
        widthPixels = DensityUtil.getDisplayWidthPixels() - DensityUtil.dip2px(24);
        LayoutInflater.from(context).inflate(R.layout.goods_three_half_view, this, true);
        ivThreeHalfPic = findViewById(R.id.iv_three_half_pic);
        tvHotFlag = findViewById(R.id.tv_hot_flag);
        tvThreeHalfTitle = findViewById(R.id.tv_three_half_title);
        tvThreeHalfPrice = findViewById(R.id.tv_three_half_price);
        tvThreeShareMoney = findViewById(R.id.tv_three_share);
        // The lambda captures the constructor's context, so navigation starts from that context
        // rather than from one given at bind time.
        setOnClickListener(v -> handlerDefaultEvent(context));
    }

    // 默认事件
    private void handlerDefaultEvent(Context context){
        // The common bean takes precedence. setStartGoodsInfo does not clear it, so after a
        // setGoodsInfo call with a non-null bean, taps follow the common bean even if a card bean
        // was bound later.
        if (commonGoodsBean != null) {
            // The tap is dropped if either login or channel recording is still required.
            // needChannelRecord is not evaluated when the login check already returns true.
            if (MGUserUtils.needMGUserLogin(getContext()) || MGUserUtils.needChannelRecord(getContext())) {
                return;
            }
            // A non-zero JumpType goes through the generic jump with ItemId and JumpUrl. A
            // JumpType of 0 opens the goods detail page by ItemId.
            if (commonGoodsBean.JumpType != 0) {
                ItemClickJumpUtils.goodsClick(context, commonGoodsBean.JumpType, commonGoodsBean.ItemId, commonGoodsBean.JumpUrl);
            } else {
                GoodsDetailsUtils.goToPage(context, commonGoodsBean.ItemId);
            }
        }
        // 开始购物的点击
        else{
            if (MGUserUtils.needMGUserLogin(getContext()) || MGUserUtils.needChannelRecord(getContext())) {
                return;
            }
            // The start-shopping path passes an extra argument of 1 to both navigation calls,
            // which the common-bean path does not.
            if (cardGoodsBean.JumpType != 0) {
                ItemClickJumpUtils.goodsClick(context, cardGoodsBean.JumpType, cardGoodsBean.ItemId, cardGoodsBean.JumpUrl, 1);
            } else {
                GoodsDetailsUtils.goToPage(context, cardGoodsBean.ItemId, 1);
            }
        }
    }

    private CommonGoodsBean commonGoodsBean;
    /**
     * 首页热门数据的设置
     */
    public void setGoodsInfo(CommonGoodsBean commonGoodsBean) {
        // Stored before the null check, so binding null resets the tap behaviour to the card bean
        // path.
        this.commonGoodsBean = commonGoodsBean;
        if (commonGoodsBean == null || ivThreeHalfPic == null) {
            return;
        }
        resetSize();
        ImageLoaderUtils.loadImage(getContext(), commonGoodsBean.ItemImage, ivThreeHalfPic);
        tvThreeHalfTitle.setText(commonGoodsBean.ItemTitle);
        // Goods type is fixed at 1 and no final price or Tmall flag is supplied, so both come from
        // the builder's defaults.
        GoodsPriceCalcUtils priceUtil = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setDiscountPrice(commonGoodsBean.DiscountPrice)
                .setRate(commonGoodsBean.Rate)
                .setGoodType(1)
                .setItemNum(commonGoodsBean.ItemNum)
                .setQuanAmount(commonGoodsBean.QuanAmount)
                .setShopJian(commonGoodsBean.ShopJian)
                .setShopMan(commonGoodsBean.ShopMan)
                .setQuanStartFee(commonGoodsBean.QuanStartFee)
                .build();
        // More than one piece shows the price from getNumPrice. Otherwise the prefix from
        // getPricePrefix for type 1 is joined to the final price.
        if (commonGoodsBean.ItemNum > 1) {
            tvThreeHalfPrice.setTextSize(16);
            tvThreeHalfPrice.setMinTextSize(10);
            tvThreeHalfPrice.setText(priceUtil.getNumPrice());
        } else {
            tvThreeHalfPrice.setTextSize(16);
            tvThreeHalfPrice.setMinTextSize(10);
            Pair<String,Integer> pair = GoodsFromUtils.getPricePrefix(1,priceUtil.isTmall(),commonGoodsBean.QuanAmount);
            tvThreeHalfPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(
                    pair.first + priceUtil.getFinalPrice(), pair.second));
        }

        // Logged out, the login prompt is always visible. Logged in, the cashback text is shown,
        // and the view is removed from layout when the share price string is empty.
        if (!MGUserUtils.isUserLogin()){
            tvThreeShareMoney.setText("登录立享返现");
            tvThreeShareMoney.setVisibility(VISIBLE);
        }else{
            tvThreeShareMoney.setText("下单返¥" + priceUtil.getSharePrice());
            tvThreeShareMoney.setVisibility(TextUtils.isEmpty(priceUtil.getSharePrice()) ? GONE : VISIBLE);
        }
    }

    /**
     * Read by the tap handler only when commonGoodsBean is null.
     */
    private HomeCardGoodsBean cardGoodsBean;
    /**
     * 开始购物，推荐列表的设置
     */
    public void setStartGoodsInfo(HomeCardGoodsBean homeCardGoodsBean) {
        // As in setGoodsInfo, it is assigned before the null check, so a null bind clears it.
        cardGoodsBean = homeCardGoodsBean;
        if(homeCardGoodsBean == null || ivThreeHalfPic == null){
            return;
        }
        resetSize();
        ImageLoaderUtils.loadImage(getContext(),homeCardGoodsBean.ItemImage,ivThreeHalfPic);
        // Unlike the common-bean path, this builder gets FinalPrice. Goods type is still fixed at
        // 1, while the prefix lookup below uses the bean's real ItemType.
        GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setDiscountPrice(homeCardGoodsBean.DiscountPrice)
                .setFinalPrice(homeCardGoodsBean.FinalPrice)
                .setRate(homeCardGoodsBean.Rate)
                .setGoodType(1)
                .setItemNum(homeCardGoodsBean.ItemNum)
                .setQuanAmount(homeCardGoodsBean.QuanAmount)
                .setShopJian(homeCardGoodsBean.ShopJian)
                .setShopMan(homeCardGoodsBean.ShopMan)
                .setQuanStartFee(homeCardGoodsBean.QuanStartFee);
        // Defaults to 0 when TbExtInfo is missing. It is not given to the price builder and only
        // feeds the title decoration at the end.
        int isTmall = 0;
        if(homeCardGoodsBean.TbExtInfo != null){
            HomeCardGoodsBean.TbExtInfoBean ext = homeCardGoodsBean.TbExtInfo;
            isTmall = ext.IsTmall;
        }
        GoodsPriceCalcUtils priceUtil = goodPriceInfo.build();
        if (homeCardGoodsBean.ItemNum > 1) {
            tvThreeHalfPrice.setTextSize(16);
            tvThreeHalfPrice.setMinTextSize(10);
            tvThreeHalfPrice.setText(priceUtil.getNumPrice());
        } else {
            tvThreeHalfPrice.setTextSize(16);
            tvThreeHalfPrice.setMinTextSize(10);
            // The prefix comes from the bean's ItemType, the builder's Tmall result and
            // QuanAmount. The prefix text is prepended to the final price and its integer goes to
            // the span helper.
            Pair<String,Integer> pair = GoodsFromUtils.getPricePrefix(homeCardGoodsBean.ItemType,priceUtil.isTmall(),homeCardGoodsBean.QuanAmount);
            tvThreeHalfPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(
                    pair.first + priceUtil.getFinalPrice(), pair.second));
        }

        if (!MGUserUtils.isUserLogin()){
            tvThreeShareMoney.setText("登录立享返现");
            tvThreeShareMoney.setVisibility(VISIBLE);
        }else{
            tvThreeShareMoney.setText("下单返¥" + priceUtil.getSharePrice());
            tvThreeShareMoney.setVisibility(TextUtils.isEmpty(priceUtil.getSharePrice()) ? GONE : VISIBLE);
        }
        // The title is set last, built by cardTitleImage from mCtx, the item title and isTmall,
        // and not as plain text.
        tvThreeHalfTitle.setText(StringSpannableUtils.cardTitleImage(mCtx,homeCardGoodsBean.ItemTitle,false,1,isTmall));
    }


    /**
     * Example: with widthPixels of 1008, 1008 / 3.5 = 288, so the card is 288 px wide with a
     * wrap-content height. Existing params are edited in place, and new ones are made only when
     * there are none.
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
