/*
 * Response holding a result flag, message, code and a list of goods, where each DataBean turns its
 * raw numbers into display text. Prices and coupon amounts are in cents and are divided by 100
 * before formatting. The methods build separate pieces: share earnings, a sale count label, a
 * price after coupon with a prefix, a struck-through original price and a title led by an inline
 * icon. They read only the item's own fields plus the Context passed in for resources.
 */
package com.xk.span.zutuan.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Pair;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.widget.VerticalImageSpan;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;

import java.util.List;

public class NewSnGoodsDetailsRecommendBean {

    public boolean Result;
    public String Msg;
    public int Code;
    public List<DataBean> Data;


    public static class DataBean {
        /**
         * Id : 234780200
         * SupplierCode : 066
         * ItemId : 000000010177581083
         * ItemTitle : 特仑苏全脂纯牛奶（新老包装随机发货）250ml*20
         * ReservePrice : 789
         * DiscountPrice : 688
         * Rate : 5900
         * QuanAmount : 30
         * QuanStartFee : 300
         * QuanStartTime : 2018-07-11 10:00:00
         * QuanEndTime : 2018-07-16 10:00:00
         * QuanLeftCount : 92
         * QuanTotalCount : 450
         * ItemImage : og1/M00/08/53/rBEaG1zoYFiAUYWxAAbp8aBMlR0142.jpg
         * ShopName : 中粮福临门旗舰店          //自营，联采
         * SaleCount : 528            //销量
         */

        public int Id;
        public String SupplierCode;
        public String ItemId;
        public String ItemTitle;
        public int ReservePrice;
        public int DiscountPrice;
        public int Rate;
        public int QuanAmount;
        public int QuanStartFee;
        public String QuanStartTime;
        public String QuanEndTime;
        public int QuanLeftCount;
        public int QuanTotalCount;
        public String ItemImage;
        public String ShopName;
        public int SaleCount;

        /**
         * Passes discount price, coupon amount and rate, in that order, to the shared earnings
         * formula.
         */
        public double getShareGet() {
            return GoodsShareMakeUtils.newCalcGoodsSuningMakeMoney(DiscountPrice, QuanAmount, Rate);
        }

        public String getSaleOutCountText() {
            return GoodsFromUtils.shopSaleCount(SaleCount);
        }


        /**
         * @return SpannableString UTF-8 "领券 ¥11"
         */
        public SpannableString getQuanItemPrice() {


            // The String half is the prefix text; the Integer half is handed on to
            // handlerTextSizeAndBold with the combined string.
            Pair<String, Integer> quanPrefixPair = GoodsFromUtils.getPricePrefix(4,0,QuanAmount);

            // The coupon comes off first, then the result is divided by 100: with DiscountPrice
            // 688 and QuanAmount 30, formatFloorPrice receives 658 / 100 = 6.58.
            SpannableString mTextDiscountPrice = StringSpannableUtils
                    .handlerTextSizeAndBold(
                            quanPrefixPair.first + FormatUtils.formatFloorPrice(((double) (DiscountPrice - QuanAmount)) / 100, false),
                            quanPrefixPair.second);

            return mTextDiscountPrice;
        }

        /**
         * @return String UTF-8 "原价 ￥480"
         */
        public SpannableStringBuilder getDiscountPrice() {
            String orignPrefix = GoodsFromUtils.getOriginalPricePrefix(4,0);

            // The string starts with a space and the prefix; DiscountPrice 688 gives 6.88 before
            // formatting.
            String originPrice = " " + orignPrefix +
                    FormatUtils.formatFloorPrice(((double) DiscountPrice / 100), false);

            //设置中划线
            SpannableStringBuilder taobaoPriceSSB = new SpannableStringBuilder(originPrice);
            // The strike-through covers the whole string, leading space included;
            // EXCLUSIVE_EXCLUSIVE keeps text added at either end unstruck.
            taobaoPriceSSB.setSpan(new StrikethroughSpan(), 0, originPrice.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            return taobaoPriceSSB;

        }


        public SpannableString getTitleIcon(Context context) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.suning_icon);
            if (drawable != null) {
                // An image span draws from the drawable's bounds, so they are set here to a 13dp
                // square converted to pixels.
                drawable.setBounds(0, 0, DensityUtil.dip2px(13), DensityUtil.dip2px(13));
            }
            // The two characters "ic" are covered by the icon span, and the space keeps the title
            // apart; a null ItemTitle appears as the word null.
            String itemTitle = "ic" + " " + ItemTitle;
            SpannableString stringSpan = new SpannableString(itemTitle);
            // The span covers indexes 0 to 2, the "ic" placeholder; INCLUSIVE_EXCLUSIVE lets text
            // inserted at the start join the icon span, but not text at its end.
            stringSpan.setSpan(new VerticalImageSpan(drawable), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return stringSpan;
        }
    }
}
