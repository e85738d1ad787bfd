/*
 * Converts the shared goods-detail bean into the bean type each platform's screen expects, opens
 * the goods detail screen for a product, and reports goods-detail clicks as custom analytics
 * events. Every navigation method first asks MGUserUtils.needMGUserLogin and stops when it returns
 * true. Otherwise it builds an Intent for NewGoodsDetailsActivity carrying productId, a numeric
 * productPlatform code and optional extrasData. The shorter overloads only fill in defaults and
 * forward to the longest one. The conversion methods copy fields one by one and share no state,
 * and the tracking methods each send one fixed event name through GeTuiStatisticsUtils.
 */
package com.xk.span.zutuan.module.product.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import com.xk.span.zutuan.GoodsDetailVipBean;
import com.xk.span.zutuan.bean.SuningGoodsBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsPddBean;
import com.xk.span.zutuan.bean.goods.GoodsDyDetail;
import com.xk.span.zutuan.bean.home.CommonGoodsDetailsBean;
import com.xk.span.zutuan.bean.home.CommonJdBean;
import com.xk.span.zutuan.module.product.ui.activity.NewGoodsDetailsActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

public class GoodsDetailsUtils {
    /**
     * Copies detail fields into a new JD bean; the input must not be null. Both Price and
     * DiscountPrice take the discounted price, QuanUrl comes from JdQuanUrl, MaterialUrl from
     * BuyUrl, and Url receives the ImageList reference.
     */
    public static CommonJdBean compatibilityJdBean(CommonGoodsDetailsBean commonGoodsDetailsBean) {
        CommonJdBean commonJdBean = new CommonJdBean();
        commonJdBean.ItemId = commonGoodsDetailsBean.ItemId;
        commonJdBean.ItemTitle = commonGoodsDetailsBean.ItemTitle;
        commonJdBean.ItemImage = commonGoodsDetailsBean.ItemImage;
        commonJdBean.SaleCount = commonGoodsDetailsBean.SaleCount;
        commonJdBean.Price = commonGoodsDetailsBean.DiscountPrice;
        commonJdBean.DiscountPrice = commonGoodsDetailsBean.DiscountPrice;
        commonJdBean.QuanStartFee = commonGoodsDetailsBean.QuanStartFee;
        commonJdBean.QuanAmount = commonGoodsDetailsBean.QuanAmount;
        commonJdBean.QuanUrl = commonGoodsDetailsBean.JdQuanUrl;
        commonJdBean.MaterialUrl = commonGoodsDetailsBean.BuyUrl;
        commonJdBean.QuanStartTime = commonGoodsDetailsBean.QuanStartTime;
        commonJdBean.QuanEndTime = commonGoodsDetailsBean.QuanEndTime;
        commonJdBean.ShopId = commonGoodsDetailsBean.ShopId;
        commonJdBean.Rate = commonGoodsDetailsBean.Rate;
        commonJdBean.ShopName = commonGoodsDetailsBean.ShopName;
        commonJdBean.Rate = commonGoodsDetailsBean.Rate;
        commonJdBean.IsJx = commonGoodsDetailsBean.IsJx;
        commonJdBean.MiniProgramInfo = commonGoodsDetailsBean.MiniProgramInfo;
        commonJdBean.Url = commonGoodsDetailsBean.ImageList;


        return commonJdBean;
    }

    public static GoodsDyDetail compatibilityDyBean(CommonGoodsDetailsBean commonGoodsDetailsBean) {
        GoodsDyDetail goodsDyDetail = new GoodsDyDetail();
        // The nested item bean is created first because every later assignment writes through
        // goodsDyDetail.itemDetail.
        goodsDyDetail.itemDetail = new GoodsDyDetail.ItemDetailBean();
        goodsDyDetail.itemDetail.itemId = commonGoodsDetailsBean.ItemId;
        goodsDyDetail.itemDetail.itemTitle = commonGoodsDetailsBean.ItemTitle;
        goodsDyDetail.itemDetail.itemImage = commonGoodsDetailsBean.ItemImage;
        goodsDyDetail.itemDetail.saleCount = commonGoodsDetailsBean.SaleCount;
        goodsDyDetail.itemDetail.discountPrice = commonGoodsDetailsBean.DiscountPrice;
        // The coupon list is assigned by reference, so both beans share one list.
        goodsDyDetail.itemDetail.couponList = commonGoodsDetailsBean.CouponListBeans;
        goodsDyDetail.itemDetail.shopId = commonGoodsDetailsBean.ShopId;
        goodsDyDetail.itemDetail.rate = commonGoodsDetailsBean.Rate;
        goodsDyDetail.itemDetail.shopName = commonGoodsDetailsBean.ShopName;
        goodsDyDetail.itemDetail.finalPrice = commonGoodsDetailsBean.dyFinnalPrice;
        goodsDyDetail.itemDetail.detailUrl = commonGoodsDetailsBean.DyDetailUrl;
        goodsDyDetail.itemDetail.itemNum = commonGoodsDetailsBean.ItemNum;

        return goodsDyDetail;
    }

    /**
     * QuanUrl and PgUrl are the Suning detail's own coupon and group-buy URLs.
     */
    public static SuningGoodsBean compatibilitySnBean(CommonGoodsDetailsBean commonGoodsDetailsBean) {
        SuningGoodsBean suningGoodsBean = new SuningGoodsBean();
        suningGoodsBean.ItemId = commonGoodsDetailsBean.ItemId;
        suningGoodsBean.Title = commonGoodsDetailsBean.ItemTitle;
        suningGoodsBean.SaleCount = commonGoodsDetailsBean.SaleCount;
        // Suning prices map by role: Price takes the reserve price, QuanPrice the discounted price
        // and FinalPrice the Suning-specific final price.
        suningGoodsBean.Price = commonGoodsDetailsBean.ReservePrice;
        suningGoodsBean.QuanPrice = commonGoodsDetailsBean.DiscountPrice;
        suningGoodsBean.FinalPrice = commonGoodsDetailsBean.SnFinalPrice;
        suningGoodsBean.ManJianPrice = commonGoodsDetailsBean.SnManJianPrice;
        suningGoodsBean.QuanStartFee = commonGoodsDetailsBean.QuanStartFee;
        suningGoodsBean.QuanAmount = commonGoodsDetailsBean.QuanAmount;
        suningGoodsBean.QuanUrl = commonGoodsDetailsBean.SnQuanUrl;
        suningGoodsBean.Rate = commonGoodsDetailsBean.Rate;
        suningGoodsBean.Images = commonGoodsDetailsBean.ImageList;
        suningGoodsBean.Recommend = commonGoodsDetailsBean.Recommend;
        suningGoodsBean.IsPg = commonGoodsDetailsBean.SnIsPg;
        suningGoodsBean.PgUrl = commonGoodsDetailsBean.SnPgUrl;
        suningGoodsBean.SupplierCode = commonGoodsDetailsBean.SnSupplierCode;

        return suningGoodsBean;
    }

    /**
     * GoodsSign and ZsDid are not in the detail bean; they are copied as given into GoodsSign and
     * ZsDuoId.
     */
    public static GoodsDetailsPddBean compatibilityPddBean(CommonGoodsDetailsBean commonGoodsDetailsBean, String GoodsSign, String ZsDid) {
        GoodsDetailsPddBean goodsDetailsPddBean = new GoodsDetailsPddBean();
        goodsDetailsPddBean.ItemId = commonGoodsDetailsBean.ItemId;
        goodsDetailsPddBean.ItemTitle = commonGoodsDetailsBean.ItemTitle;
        // Image fallback: ItemImage when it is non-empty, else the first ImageList entry; if both
        // are empty, ItemImage keeps the new bean's initial value.
        if (!TextUtils.isEmpty(commonGoodsDetailsBean.ItemImage)) {
            goodsDetailsPddBean.ItemImage = commonGoodsDetailsBean.ItemImage;
        } else if (!ListUtils.isEmpty(commonGoodsDetailsBean.ImageList)) {
            goodsDetailsPddBean.ItemImage = commonGoodsDetailsBean.ImageList.get(0);
        }
        // Uses the detail bean's sale-count text from getSaleOutCountText rather than the raw
        // SaleCount field.
        goodsDetailsPddBean.SaleCount = commonGoodsDetailsBean.getSaleOutCountText();
        goodsDetailsPddBean.DiscountPrice = commonGoodsDetailsBean.DiscountPrice;
        goodsDetailsPddBean.QuanStartFee = commonGoodsDetailsBean.QuanStartFee;
        goodsDetailsPddBean.QuanAmount = commonGoodsDetailsBean.QuanAmount;
        goodsDetailsPddBean.QuanStartTime = commonGoodsDetailsBean.QuanStartTime;
        goodsDetailsPddBean.QuanEndTime = commonGoodsDetailsBean.QuanEndTime;
        // The shop id and name fill this bean's mall fields.
        goodsDetailsPddBean.MallId = commonGoodsDetailsBean.ShopId;
        goodsDetailsPddBean.MallName = commonGoodsDetailsBean.ShopName;
        goodsDetailsPddBean.Rate = commonGoodsDetailsBean.Rate;

        goodsDetailsPddBean.ImageList = commonGoodsDetailsBean.ImageList;
        goodsDetailsPddBean.GoodsSign = GoodsSign;
        goodsDetailsPddBean.Rate = commonGoodsDetailsBean.Rate;
        goodsDetailsPddBean.ZsDuoId = ZsDid;

        return goodsDetailsPddBean;
    }

    /**
     * Copies the common price, coupon, shop and rate fields into a new VIP bean; ImageList is not
     * carried over.
     */
    public static GoodsDetailVipBean compatibityVipBean(CommonGoodsDetailsBean commonGoodsDetailsBean) {
        GoodsDetailVipBean goodsDetailVipBean = new GoodsDetailVipBean();
        goodsDetailVipBean.ItemId = commonGoodsDetailsBean.ItemId;
        goodsDetailVipBean.ItemTitle = commonGoodsDetailsBean.ItemTitle;
        goodsDetailVipBean.ItemImage = commonGoodsDetailsBean.ItemImage;
        goodsDetailVipBean.SaleCount = commonGoodsDetailsBean.SaleCount;
        goodsDetailVipBean.DiscountPrice = commonGoodsDetailsBean.DiscountPrice;
        goodsDetailVipBean.QuanStartFee = commonGoodsDetailsBean.QuanStartFee;
        goodsDetailVipBean.QuanAmount = commonGoodsDetailsBean.QuanAmount;
        goodsDetailVipBean.QuanStartTime = commonGoodsDetailsBean.QuanStartTime;
        goodsDetailVipBean.QuanEndTime = commonGoodsDetailsBean.QuanEndTime;
        goodsDetailVipBean.Rate = commonGoodsDetailsBean.Rate;
        goodsDetailVipBean.ShopName = commonGoodsDetailsBean.ShopName;
        goodsDetailVipBean.Rate = commonGoodsDetailsBean.Rate;


        return goodsDetailVipBean;
    }

    /**
     * 商品标题 向右边填充padding
     *
     * @param titleTv 要填充的控件
     * @param padding padding 大小
     */
    public static void titleLeadingMargin(TextView titleTv, int padding) {
        // Reads the current text as a plain string, so any spans already on it are dropped and
        // surrounding whitespace is trimmed; titleTv must already hold its title, or an empty
        // string is indented.
        String titleStr = titleTv.getText().toString().trim();
        SpannableString focusPoint = new SpannableString(titleStr);
        // LeadingMarginSpan.Standard(first, rest) indents only the first line, so padding 40 gives
        // a 50-pixel first-line indent and no indent on wrapped lines.
        int margin = padding + 10;
        focusPoint.setSpan(new LeadingMarginSpan.Standard(margin, 0),
                0, focusPoint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleTv.setText(focusPoint);
    }

    public static void goToPageForSn(Context context, String productId, String supplierCode) {
        goToPageForSn(context, productId, supplierCode, null);
    }

    public static void goToPageForSn(Context context, String productId, String supplierCode, String extrasData) {
        // Returns without navigating whenever needMGUserLogin returns true; every navigation
        // helper below starts with this check.
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }

        // productId is passed on unchanged; no check is made for a null or empty id.
        Intent intent = new Intent(context, NewGoodsDetailsActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("supplierCode", supplierCode);
        // Suning uses productPlatform 4, while the sibling helpers use 2 for JD, 3 for Pdd, 5 for
        // VIP and 7 for Dy; only this helper also adds supplierCode.
        intent.putExtra("productPlatform", 4);
        // extrasData is attached only when StringUtils.isNotNull accepts it.
        if (StringUtils.isNotNull(extrasData)) {
            intent.putExtra("extrasData", extrasData);
        }

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context. setFlags replaces any flags already
        // on the intent.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToPageForVip(Context context, String productId) {
        goToPageForVip(context, productId, "");
    }

    public static void goToPageForVip(Context context, String productId, String extrasData) {
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }

        Intent intent = new Intent(context, NewGoodsDetailsActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productPlatform", 5);
        if (StringUtils.isNotNull(extrasData)) {
            intent.putExtra("extrasData", extrasData);
        }

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToPageForJd(Context context, String productId) {
        goToPageForJd(context, productId, null);
    }

    public static void goToPageForDy(Context context, String productId) {
        goToPageForDy(context, productId, null);
    }

    public static void goToPageForJd(Context context, String productId, String extrasData) {
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }

        // The detail screen opens only from the JD authorization success callback, so it may start
        // after this call returns. If authorization does not succeed, this method starts nothing.
        JdAuthUtils.authorization(context, new JdAuthUtils.OnJdAuthorizationListener() {
            @Override
            public void onJdAuthorizationSuccess() {
                // context, productId and extrasData are captured by the listener, so the Intent
                // uses the values passed to this call even when the callback fires later.
                Intent intent = new Intent(context, NewGoodsDetailsActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("productPlatform", 2);
                if (StringUtils.isNotNull(extrasData)) {
                    intent.putExtra("extrasData", extrasData);
                }

                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    public static void goToPageForDy(Context context, String productId, String extrasData) {
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }

        Intent intent = new Intent(context, NewGoodsDetailsActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productPlatform", 7);
        if (StringUtils.isNotNull(extrasData)) {
            intent.putExtra("extrasData", extrasData);
        }

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToPageForPdd(Context context, String productId, String extrasData) {
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }

        Intent intent = new Intent(context, NewGoodsDetailsActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productPlatform", 3);
        if (StringUtils.isNotNull(extrasData)) {
            intent.putExtra("extrasData", extrasData);
        }

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The goToPage overloads chain down to the four-argument form, defaulting isStar to 0 and
     * extrasData to an empty string.
     */
    public static void goToPage(Context context, String productId) {
        goToPage(context, productId, 0);
    }

    public static void goToPage(Context context, String productId, String extrasData) {
        goToPage(context, productId, 0, extrasData);
    }

    public static void goToPage(Context context, String productId, int isStar) {
        goToPage(context, productId, isStar, "");
    }

    /**
     * Unlike the platform helpers, this adds isStar and no productPlatform extra, and it also
     * stops when MGUserUtils.needChannelRecord returns true.
     */
    public static void goToPage(Context context, String productId, int isStar, String extrasData) {
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }

        // This check runs after the login check, so a caller who needs to log in never reaches it.
        if (MGUserUtils.needChannelRecord()) return;

        Intent intent = new Intent(context, NewGoodsDetailsActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("isStar", isStar);
        if (StringUtils.isNotNull(extrasData)) {
            intent.putExtra("extrasData", extrasData);
        }

        // The new-task decision is left to ActivityUtils.intentAddNewTask rather than the inline
        // Activity check the other helpers use.
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }

    //摇一摇
    public static void goodsDetailShakeClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailNavShakeClicked");
    }

    //分享
    public static void goodsDetailsShareClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailNavShareClicked");
    }

    //问题反馈
    public static void goodsDetailsFeedbackClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailNavFeedbackClicked");
    }

    //我的
    public static void goodsDetailsUserClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailNavMineClicked");
    }

    //收藏
    public static void goodsDetailsCollectClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailNavCollectClicked");
    }

    //商品图片点击
    public static void goodsDetailsImageClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailImageClicked");
    }

    //商品图片滚动
    public static void goodsDetailsBannerIndexClick(int index) {
        // The index is sent 1-based as text, so banner position 0 is reported as "1".
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailImageScrolled", GeTuiStatisticsUtils.createParams("index", String.valueOf(index + 1)));
    }

    //更新时间
    public static void goodsDetailsUpdateClick() {
        // Sends the same event name as goodsDetailsSpecialClick, so the two clicks are counted
        // under one event.
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailSpecialClicked");
    }

    //今天特卖
    public static void goodsDetailsSpecialClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailSpecialClicked");
    }

    //广告点击
    public static void goodsDetailsAdClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailAdClicked");
    }

    //更多商品详情
    public static void goodsDetailsMoreClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailMoreDetailClicked");
    }

    //tab点击
    public static void goodsDetailsTabClick(String type) {
        // The tab type string is sent unchanged under the key "type".
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailTabClicked", GeTuiStatisticsUtils.createParams("type", type));
    }

    //相似推荐滚动
    public static void goodsDetailsRecommndlItemScrollClick(int index) {
        // Unlike the banner event, this index is sent as passed, so position 0 is reported as "0".
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailRecommendItemScrolled", GeTuiStatisticsUtils.createParams("index", String.valueOf(index)));
    }

    //相似推荐点击
    public static void goodsDetailsRecommndlItemClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailRecommendItemClicked");
    }

    //优惠券点击
    public static void goodsDetailsCouponClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailCouponClicked");
    }

    //复制淘口令
    public static void goodsDetailsCopyTklClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailCopyTklClicked");
    }

    //复制商品详情链接
    public static void goodsDetailsCopyLinkClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailCopyLinkClicked");
    }

    //复制推荐文案
    public static void goodsDetailsCopyTextClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailCopyTextClicked");
    }

    //复制推荐文案和淘口令
    public static void goodsDetailsCopyTextAndTklClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailCopyTextTklClicked");
    }

    //底部复制淘口令
    public static void goodsDetailsBottomTklClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailBottomCopyTklClicked");
    }

    //底部收藏点击
    public static void goodsDetailsBottomCollectClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailBottomCollectClicked");
    }

    //底部分享点击
    public static void goodsDetailsBottomShareClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailBottomShareClicked");
    }

    //我自己购买
    public static void goodsDetailsMySefBuyClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailBottomBuyClicked");
    }

    //商品详情 公告显示统计
    public static void goodsDetailsNoticeShowClick() {
        // Reports a display event under _itemDetailBottomNoticeShowed, not a click.
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailBottomNoticeShowed");
    }

    //商品详情 公告点击统计
    public static void goodsDetailsNoticeClick() {
        GeTuiStatisticsUtils.trackCustomEvent("_itemDetailBottomNoticeClicked");
    }

    //通过scheme打开应用，记录打开链接
    public static void appOpenFromScheme(String schemeUrl) {
        // The full scheme URL is sent under the key "scheme".
        GeTuiStatisticsUtils.trackCustomEvent("_appOpenFromScheme", GeTuiStatisticsUtils.createParams("scheme", schemeUrl));

    }
}
