/*
 * Handles the PDD buy-link response. In copy mode it copies share text built around the returned
 * link and stops. Otherwise it stores the link as the product's buy URL and builds a collection
 * record from the product's details. It passes the response and the record to
 * PddProductUtils.buyGoods, whose callback marks the product as collected in the activity.
 * Failures end in an empty onException, so nothing is shown from this subscriber.
 */
package com.xk.span.zutuan.module.product.ui.activity;

import android.content.Context;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.PddBuyBean;
import com.xk.span.zutuan.bean.collect.CollectionListBean;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StringUtils;

class PddBuySubscriber extends ProgressSubscriber<PddBuyBean> {
    final boolean isCopy;
    final int copyType;
    final NewGoodsDetailsActivity activity;

    PddBuySubscriber(NewGoodsDetailsActivity activity, Context context, boolean isCopy, int copyType) {
        super(context);
        this.activity = activity;
        this.isCopy = isCopy;
        this.copyType = copyType;
    }

    @Override
    public void onSuccess(PddBuyBean bean) {
        //复制
        if (isCopy) {
            // The returned msg is used as the link. copyType 0 picks the link text and any other
            // value picks the recommend text.
            if (copyType == 0) {
                AppClipboardUtils.copyText(activity.mGoodsDetailBean.getLinkCopy(bean.msg), "复制成功");
            } else {
                AppClipboardUtils.copyText(activity.mGoodsDetailBean.getRecommendCopy(bean.msg), "复制成功");
            }
            return;
        }
        //购买前处理
        if (activity.mGoodsDetailBean == null) {
            return;
        }
        // The returned link replaces the product's BuyUrl, so later reads of BuyUrl get this
        // value.
        activity.mGoodsDetailBean.BuyUrl = bean.msg;
        // When the title fails StringUtils.isNotNull, the item id as text is used instead, for
        // example 12345 becomes "12345".
        bean.itemTitle = StringUtils.isNotNull(activity.mGoodsDetailBean.ItemTitle) ? activity.mGoodsDetailBean.ItemTitle : String.valueOf(activity.mGoodsDetailBean.ItemId);
        // Profit is the product's share earnings formatted by formatUnFloorPrice.
        bean.profit = FormatUtils.formatUnFloorPrice(activity.mGoodsDetailBean.getShareGet());
        // The record copies the product fields. The star flag is fixed at 0, the platform comes
        // from ItemType and the item type from SourceType.
        CollectionListBean.CollectionBean.Builder builder = new CollectionListBean.CollectionBean.Builder();
        builder.setItemId(activity.mGoodsDetailBean.ItemId)
                .setSellerNick(activity.mGoodsDetailBean.ShopName)
                .setTitle(activity.mGoodsDetailBean.ItemTitle)
                .setPic(activity.mGoodsDetailBean.getGoodsUrl())
                .setPrice(activity.mGoodsDetailBean.DiscountPrice)
                .setQuanPrice(activity.mGoodsDetailBean.getQuanPriceValue(activity.productPlatform))
                .setQuanMoney(activity.mGoodsDetailBean.QuanAmount)
                .setSellerId(activity.mGoodsDetailBean.SellerId)
                .setPlatForm(activity.mGoodsDetailBean.ItemType)
                .setRate(activity.mGoodsDetailBean.Rate)
                .setItemNum(
                        activity.mGoodsDetailBean.ItemNum)
                .setSaleCount(activity.mGoodsDetailBean.SaleCount)
                .setIsStarItem(
                        0)
                .setItemType(
                        activity.mGoodsDetailBean.SourceType
                );
        builder.setIsTmall(activity.mGoodsDetailBean.IsTmall);
        builder.setIsPresale(activity.mGoodsDetailBean.IsPresale);
        builder.setPresaleDeposit(activity.mGoodsDetailBean.PresaleDeposit);
        builder.setPresalePrice(activity.mGoodsDetailBean.PresalePrice);
        builder.setPresaleDepositJian(activity.mGoodsDetailBean.PresaleDepositJian);
        builder.setGoodsSign(activity.mGoodsDetailBean.GoodsSign);
        builder.setZsDuoId(activity.mGoodsDetailBean.ZsDuoId);
        builder.setSupplierCode(activity.mGoodsDetailBean.SnSupplierCode);
        builder.setManJian(activity.mGoodsDetailBean.SnManJianPrice);
        //购买逻辑
        PddProductUtils.buyGoods(activity, bean, builder.build(), true, () -> {
            activity.tbGoodsIsCollection = 1;
            activity.mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_goods_sc_select, 0, 0);
        });
    }

    /**
     * Empty override: the base onException is not called and no message is shown.
     */
    @Override
    public void onException(Throwable e, int code) {}
}
