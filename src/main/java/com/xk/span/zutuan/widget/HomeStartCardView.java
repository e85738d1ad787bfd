/*
 * Draws a star-recommended goods card from a HomeCardStarGoodsBean. setGoodsInfo writes the star
 * name; when ItemInfo is present, it also loads the item image and derives the title, discount
 * label, price and share rebate through a GoodsPriceCalcUtils built from the item's fields. Clicks
 * on the card and on its image both go to handlerDefaultEvent, which runs the ad jump with the
 * stored BaseAdBean and reports code 4 to the optional listener. Both stored beans are read at
 * click time, so they follow the last setGoodsInfo call.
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
import com.xk.span.zutuan.bean.home.HomeCardStarGoodsBean;
import com.xk.span.zutuan.listener.OnCardViewClickListener;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class HomeStartCardView extends FrameLayout {

    private Context mCtx;
    private HomeCardStarGoodsBean homeCardStarGoodsBean;
    private BaseAdBean mAdBean;
    private RadiusImageView ivPic;
    private TextView tvTitle;
    private TextView tvDiscountPrice;
    private TextView tvDiscountType;
    private RadiusTextView tvShare;
    private TextView tvStarText;

    private OnCardViewClickListener<HomeCardStarGoodsBean> onCardViewClickListener;

    public void setOnCardViewClickListener(OnCardViewClickListener<HomeCardStarGoodsBean> onCardViewClickListener) {
        this.onCardViewClickListener = onCardViewClickListener;
    }

    public HomeStartCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeStartCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView(context);
    }

    private void initView(Context context) {
        //获取view
        LayoutInflater.from(context).inflate(R.layout.item_home_new_goods_start_card, this, true);
        ivPic = findViewById(R.id.iv_pic);
        tvTitle = findViewById(R.id.tv_title);
        tvDiscountPrice = findViewById(R.id.tv_discount_price);
        tvDiscountType = findViewById(R.id.tv_discount_type);
        tvShare = findViewById(R.id.tv_share);
        tvStarText = findViewById(R.id.tv_start_text);

        setOnClickListener(v -> handlerDefaultEvent(context));

        // The image gets its own listener routed to the same handler, so a tap on the image
        // behaves like a tap on the card.
        ivPic.setOnClickListener(v -> handlerDefaultEvent(context));
    }

    /***
     * 默认事件处理
     */
    private void handlerDefaultEvent(Context context) {
        // Clicks do nothing, not even the listener call, until a bean with a non-null ItemInfo has
        // been set.
        if (homeCardStarGoodsBean != null && homeCardStarGoodsBean.ItemInfo != null) {
            ItemClickJumpUtils.adClick(context, mAdBean);
            if (onCardViewClickListener != null) {
                onCardViewClickListener.onClick(4, mAdBean, homeCardStarGoodsBean);
            }
        }
    }

    public void setGoodsInfo(HomeCardStarGoodsBean homeCardStarGoodsBean, BaseAdBean adBean) {
        this.mAdBean = adBean;
        this.homeCardStarGoodsBean = homeCardStarGoodsBean;
        // ItemInfo is checked below, so a bean with a null ItemInfo only sets the star text.
        if (this.homeCardStarGoodsBean == null || ivPic == null) {
            return;
        }

        tvStarText.setText(this.homeCardStarGoodsBean.StarName);

        HomeCardGoodsBean itemInfo = homeCardStarGoodsBean.ItemInfo;
        if (itemInfo == null) {
            return;
        }
        ImageLoaderUtils.loadImage(mCtx, itemInfo.ItemImage, ivPic);

        // The builder collects the price inputs. The Tmall and presale flags are set only when
        // TbExtInfo exists; otherwise those two setters are not called.
        GoodsPriceCalcUtils.GoodPriceInfo info = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setDiscountPrice(itemInfo.DiscountPrice)
                .setItemNum(itemInfo.ItemNum)
                .setRate(itemInfo.Rate)
                .setGoodType(itemInfo.ItemType)
                .setFinalPrice(itemInfo.FinalPrice)
                .setQuanAmount(itemInfo.QuanAmount);
        HomeCardGoodsBean.TbExtInfoBean tbExtInfo = itemInfo.TbExtInfo;
        if (tbExtInfo != null) {
            info.setIsTmall(tbExtInfo.IsTmall);
            info.setIsPreSale(tbExtInfo.IsPresale);
        }
        GoodsPriceCalcUtils goodsInfoPrice = info.build();

        // 设置商品标题
        tvTitle.setText(StringSpannableUtils.cardTitleImage(mCtx, itemInfo.ItemTitle, false, itemInfo.ItemType, goodsInfoPrice.isTmall()));

        // The label is built even when Discount is 0 and is then hidden on the next line. Discount
        // and 100 are passed to FormatUtils.floatSingleDecimal to produce the number shown between
        // 低至 and 折.
        tvDiscountType.setText("低至" + FormatUtils.floatSingleDecimal(itemInfo.Discount, 100) + "折");
        tvDiscountType.setVisibility(itemInfo.Discount == 0 ? View.GONE : View.VISIBLE);

        // When ItemNum is above 1, the card shows the calculator's getNumPrice. A single item
        // shows a prefix from GoodsFromUtils.getPricePrefix joined to the final price, and the
        // Integer from that pair is passed on to the size-and-bold formatter.
        if (itemInfo.ItemNum > 1) {
            tvDiscountPrice.setText(StringSpannableUtils.handlerTextSize(goodsInfoPrice.getNumPrice()));
        } else {
            Pair<String, Integer> pricePair = GoodsFromUtils.getPricePrefix(itemInfo.ItemType, goodsInfoPrice.isTmall(), itemInfo.QuanAmount);
            tvDiscountPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pricePair.first + goodsInfoPrice.getFinalPrice(), pricePair.second));
        }

        // The prefix 下单返 ¥ takes indices 0 to 4, so index 5, the first bound passed to the
        // formatter, is where the price text starts. INVISIBLE rather than GONE keeps the share
        // view's space in the layout when there is no share price.
        if (StringUtils.isNotNull(goodsInfoPrice.getSharePrice())) {
            String sharePrice = "下单返 ¥" + goodsInfoPrice.getSharePrice();
            tvShare.setText(StringSpannableUtils.handlerTextSizeAndBold(sharePrice, 5, 8));
            tvShare.setVisibility(VISIBLE);
        } else {
            tvShare.setVisibility(INVISIBLE);
        }
    }
}
