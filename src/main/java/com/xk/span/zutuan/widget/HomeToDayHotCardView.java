/*
 * Home card for one hot-ranked product: setGoodsInfo takes a HomeCardHotGoodsBean and its ad bean,
 * then fills the image, computed price, promoter count, rank badge, title and a promotional
 * sentence. Price figures come from a GoodsPriceCalcUtils built from the nested HomeCardGoodsBean,
 * and its presale and Tmall flags also decide the price prefix and the title decoration. The beans
 * stored by setGoodsInfo are shared with the click path, which first runs the ad jump and then
 * notifies the optional listener. The views are bound in the constructor, so setGoodsInfo can be
 * called right after the card is created.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.home.HomeCardHotGoodsBean;
import com.xk.span.zutuan.listener.OnCardViewClickListener;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeToDayHotCardView extends FrameLayout {
    private RadiusImageView ivPic;
    private TextView tvDiscountPrice, tvWatchNum;
    private LinearLayout llTopValue;
    private TextView tvTop;
    private TextView tvContext;
    private TextView tvTitle;

    /**
     * Set by setGoodsInfo and read by watchCount and the click handler; a tap before setGoodsInfo
     * passes null beans to both.
     */
    private HomeCardHotGoodsBean homeCardHotGoodsBean;
    private HomeCardGoodsBean goodsBean;
    private BaseAdBean baseAdBean;
    private OnCardViewClickListener<HomeCardHotGoodsBean> onCardViewClickListener;

    /**
     * The listener is optional; the click handler checks for null before calling it.
     */
    public void setOnCardViewClickListener(OnCardViewClickListener<HomeCardHotGoodsBean> onCardViewClickListener) {
        this.onCardViewClickListener = onCardViewClickListener;
    }

    private Context mCtx;

    public HomeToDayHotCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeToDayHotCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        // Runs in the constructor so every view field is bound before setGoodsInfo can write to
        // it.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_home_new_goods_today_card, this, true);

        setOnClickListener(v -> handlerDefaultEvent(context));
        ivPic = findViewById(R.id.iv_pic);
        tvDiscountPrice = findViewById(R.id.tv_discount_price);
        tvWatchNum = findViewById(R.id.tv_now_push);
        llTopValue = findViewById(R.id.ll_top_value);
        tvTop = findViewById(R.id.tv_top);
        tvContext = findViewById(R.id.tv_content);
        tvTitle = findViewById(R.id.tv_title);
    }

    private void handlerDefaultEvent(Context context) {
        // The ad jump always runs first, even with no listener; the listener then receives the
        // constant 7 along with both stored beans.
        ItemClickJumpUtils.adClick(context, baseAdBean);

        if (onCardViewClickListener != null)
            onCardViewClickListener.onClick(7, baseAdBean, homeCardHotGoodsBean);
    }

    /**
     * homeCardHotGoodsBean must not be null because its Item is read at once. Both beans are
     * stored before the Item check, so a null Item leaves the old content on screen while clicks
     * already report the new beans.
     */
    public void setGoodsInfo(HomeCardHotGoodsBean homeCardHotGoodsBean, BaseAdBean baseAdBean) {
        this.homeCardHotGoodsBean = homeCardHotGoodsBean;
        this.baseAdBean = baseAdBean;

        this.goodsBean = homeCardHotGoodsBean.Item;
        if (this.goodsBean == null)
            return;
        ImageLoaderUtils.loadImage(mCtx, this.goodsBean.ItemImage, ivPic);

        GoodsPriceCalcUtils.GoodPriceInfo priceInfoBuilder = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setDiscountPrice(this.goodsBean.DiscountPrice)
                .setItemNum(this.goodsBean.ItemNum)
                .setGoodType(this.goodsBean.ItemType)
                .setFinalPrice(this.goodsBean.FinalPrice)
                .setRate(this.goodsBean.Rate)
                .setShopJian(this.goodsBean.ShopJian)
                .setShopMan(this.goodsBean.ShopMan)
                .setQuanStartFee(this.goodsBean.QuanStartFee)
                .setQuanAmount(this.goodsBean.QuanAmount);
        // Presale flag, prices, times and the Tmall flag are passed to the calculator only when
        // TbExtInfo exists; otherwise none of them are set.
        HomeCardGoodsBean.TbExtInfoBean tbExtInfo = this.goodsBean.TbExtInfo;
        if (tbExtInfo != null) {
            priceInfoBuilder.setIsPreSale(tbExtInfo.IsPresale)
                    .setPrePrice(tbExtInfo.PresalePrice)
                    .setPreseleStartTime(tbExtInfo.PresaleStartTime)
                    .setActivityEndTime(tbExtInfo.PresaleEndTime)
                    .setIsTmall(tbExtInfo.IsTmall);
        }
        GoodsPriceCalcUtils priceCalcUtils = priceInfoBuilder.build();
        // Items with ItemNum above 1 that are not presale show getNumPrice. Everything else, such
        // as ItemNum 1 or any presale item, shows the prefix plus the final price, and the Pair's
        // integer goes to handlerTextSizeAndBold.
        if (this.goodsBean.ItemNum > 1 && !priceCalcUtils.isPreSale()) {
            tvDiscountPrice.setText(StringSpannableUtils.handlerTextSize(priceCalcUtils.getNumPrice()));
        } else {
            Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(this.goodsBean.ItemType, priceCalcUtils.isTmall(), this.goodsBean.QuanAmount);
            tvDiscountPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pricePrefix.first + priceCalcUtils.getFinalPrice(), pricePrefix.second));
        }

        tvWatchNum.setText(watchCount());

        // Only ranks 1 to 3 show the badge: TopNum 2 shows "2", while 0, negative values or 4 hide
        // it.
        if (homeCardHotGoodsBean.TopNum <= 0 || homeCardHotGoodsBean.TopNum > 3) {
            llTopValue.setVisibility(View.GONE);
        } else {
            llTopValue.setVisibility(View.VISIBLE);
            tvTop.setText(String.valueOf(homeCardHotGoodsBean.TopNum));
        }

        tvTitle.setText(StringSpannableUtils.cardTitleImage(mCtx, this.goodsBean.ItemTitle, false, this.goodsBean.ItemType, priceCalcUtils.isTmall()));

        StringBuilder builder = new StringBuilder();
        builder.append("该商品已有");

        // start and end enclose only the appended count. The lead-in has 5 characters, so
        // ExtensionCount 36 gives the range 5 to 7, which the first size module styles at 12 in
        // the main colour.
        int start = builder.length();
        builder.append(homeCardHotGoodsBean.ExtensionCount);
        int end = builder.length();

        StringSpannableUtils.SpannableSizeModule spannableSizeModule = new StringSpannableUtils.SpannableSizeModule(start, end, 12, ResUtils.getColor(R.color.color_main), true);

        builder.append("位推广者共产出");
        int start1 = builder.length();
        // Commission is divided by 100.0 before formatting, so 12345 becomes 123.45; its range is
        // captured the same way for the second span.
        builder.append(FormatUtils.formatFloorPrice(homeCardHotGoodsBean.Commission / 100.0, false));
        int end1 = builder.length();

        StringSpannableUtils.SpannableSizeModule spannableSizeModule2 = new StringSpannableUtils.SpannableSizeModule(start1, end1, 12, ResUtils.getColor(R.color.color_main), true);
        builder.append("元，加入Ta们一起推广赚钱吧 >>>");

        // The spans are applied to the finished string, so each offset has to be recorded at the
        // moment its text is appended, as done above.
        List<StringSpannableUtils.SpannableSizeModule> spannableSizeModules = new ArrayList<>(2);
        spannableSizeModules.add(spannableSizeModule);
        spannableSizeModules.add(spannableSizeModule2);
        tvContext.setText(StringSpannableUtils.getStringSizeColorSpannable(builder.toString(), spannableSizeModules));

    }

    /**
     * Counts above 10000 are shown in units of ten thousand: HotNum 25000 gives 2.5, which is
     * formatted and given the 万 suffix. Exactly 10000 or less goes through the plain count format.
     */
    private String watchCount() {
        return homeCardHotGoodsBean.HotNum > 10000 ?
                FormatUtils.formatNumberSingle(homeCardHotGoodsBean.HotNum / 10000.0f) + "万人在推"
                : FormatUtils.formatUnFloorPrice(homeCardHotGoodsBean.HotNum) + "人在推";
    }
}
