/*
 * Binds one daily-share grid cell. It computes a price from the billing scheme through
 * GoodsPriceCalcUtils, dims the cell when a goods item is sold out, and decides whether the price
 * label shows. findViews must be called before setData, because setData writes to the views that
 * findViews looks up.
 */
package com.xk.span.zutuan.module.oks.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.oks.DailyShareBean;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

public class OneKeyShareChoicePicItemViewNew extends FrameLayout {

    private DailyShareBean.ListItem data;
    private RadiusImageView squareImageView;
    private ImageView play;
    private TextView tvPrice;
    private FrameLayout ivIsEnd;

    public OneKeyShareChoicePicItemViewNew(@NonNull Context context) {
        super(context);
    }

    public OneKeyShareChoicePicItemViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OneKeyShareChoicePicItemViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void findViews() {
        squareImageView = findViewById(R.id.squareview);
        play = findViewById(R.id.play);
        tvPrice=findViewById(R.id.price);
        ivIsEnd = findViewById(R.id.iv_is_end);

    }


    /**
     * billingScheme is dereferenced at once, so it must be non-null. data.Item is read only in the
     * fallback branch, used when the calculator builds nothing.
     */
    public void setData(DailyShareBean.ListItem data,int poition, HomeCardGoodsBean billingScheme) {
        this.data = data;
        play.setVisibility(GONE);
        GoodsPriceCalcUtils.GoodPriceInfo goodPriceCalcBuilder = new GoodsPriceCalcUtils.GoodPriceInfo();
        goodPriceCalcBuilder.setGoodType(billingScheme.ItemType)//计划形式
                .setFinalPrice(billingScheme.FinalPrice)//优惠券之后的价格
                .setDiscountPrice(billingScheme.DiscountPrice)//优惠券之前的价格
                .setQuanAmount(billingScheme.QuanAmount)//优惠券金额
                .setQuanStartFee(billingScheme.QuanStartFee)//优惠券使用限制
                .setShopMan(billingScheme.ShopMan)//店铺满减
                .setShopJian(billingScheme.ShopJian)//店铺满减抵扣额
                .setItemNum(billingScheme.ItemNum)//已买件数
                .setServerTime(billingScheme.ServerTime)//服务器时间
                .setRate(billingScheme.Rate);//分佣比例
        HomeCardGoodsBean.TbExtInfoBean tbExtInfo = billingScheme.TbExtInfo;
        // Presale fields go to the calculator only when the scheme carries extended info.
        if (tbExtInfo != null) {// 预售
            goodPriceCalcBuilder.setPrePrice(tbExtInfo.PresalePrice)
                    .setIsPreSale(tbExtInfo.IsPresale)
                    .setPreseleStartTime(tbExtInfo.PresaleStartTime)
                    .setPreseleEndTime(tbExtInfo.PresaleEndTime);
        }
        GoodsPriceCalcUtils goodPriceCalc = goodPriceCalcBuilder.build();

        if (data.IsItem==1) {
            HomeCardGoodsBean Item=data.Item;

            // Uses the calculator's final price when build returns an object. Otherwise the price
            // is worked out here from the item's amounts, which are in hundredths.
            if (goodPriceCalc !=null){
                tvPrice.setText("¥" + goodPriceCalc.getFinalPrice());
            }else {
                //优惠卷后的价格
                int amount = Item.QuanAmount;
                int price = Item.DiscountPrice;

                // This is true only when the price after the coupon is a whole multiple of 100. For
                // example, 1200 - 300 gives 900, while 1250 - 300 gives 950. Whole amounts then print
                // without decimals, and 1250 - 300 prints "9.5".
                if ((price - amount) % 100 == 0) {
                    int resultPrice = price - amount;
                    tvPrice.setText("¥ " + resultPrice / 100);
                } else {
                    // For example, a price of 1234 and a coupon of 300 leave 934, shown as "¥
                    // 9.34".
                    double finalPrice = (price - amount) / 100.0;
                    tvPrice.setText("¥ " + finalPrice);
                }
            }
        } else {
            // Non-goods entries have no price, so the label is emptied and hidden.
            tvPrice.setText("");
            tvPrice.setVisibility(GONE);
        }
        // Sold-out dimming is reset when this flag is false, so a reused view returns to full
        // alpha.
        if (data.IsSaleOut==1&&data.IsItem==1) {
            ivIsEnd.setVisibility(VISIBLE);
            squareImageView.setAlpha(0.5f);
            tvPrice.setAlpha(0.5f);
        }else {
            ivIsEnd.setVisibility(GONE);
            squareImageView.setAlpha(1f);
            tvPrice.setAlpha(1f);
        }
        // This final visibility overrides the earlier calls: the price is hidden at position 0,
        // when the text is empty, and for sold-out goods. For example, a goods item at position 0
        // with a price still shows no price.
        tvPrice.setVisibility(poition==0|| TextUtils.isEmpty(tvPrice.getText().toString().trim())||(data.IsSaleOut==1&&data.IsItem==1)?GONE:VISIBLE);

    }

}
