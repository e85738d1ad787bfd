/*
 * Turns a HomeCardGoodsBean into a ShareDataBean. It first feeds the goods' price fields into a
 * GoodsPriceCalcUtils builder, then copies raw fields and computed prices into the bean and its
 * UpdateItemBean. Platform-specific extras are copied only when the matching ext-info object is
 * present.
 */
package com.xk.span.zutuan.module.share;

import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;

public class ShareDataUtils {

    public static ShareDataBean createShareDataBean(HomeCardGoodsBean goodsBean) {
        GoodsPriceCalcUtils.GoodPriceInfo priceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setDiscountPrice(goodsBean.DiscountPrice).setRate(goodsBean.Rate)
                .setGoodType(goodsBean.ItemType).setItemNum(goodsBean.ItemNum)
                .setQuanAmount(goodsBean.QuanAmount).setShopJian(goodsBean.ShopJian)
                .setShopMan(goodsBean.ShopMan).setFinalPrice(goodsBean.FinalPrice)
                .setQuanStartFee(goodsBean.QuanStartFee);
        // Presale and Tmall inputs come only from TbExtInfo; when it is null, those builder values
        // stay at the builder's own defaults.
        if(goodsBean.TbExtInfo != null) {
            priceInfo.setIsPreSale(goodsBean.TbExtInfo.IsPresale).setPresaleDeposit(goodsBean.TbExtInfo.PresaleDeposit)
                    .setPreDepositJian(goodsBean.TbExtInfo.PresaleDepositJian).setIsTmall(goodsBean.TbExtInfo.IsTmall);
        }
        // The share and item prices below are read from this calculator rather than from
        // goodsBean's raw price fields.
        GoodsPriceCalcUtils priceCalc = priceInfo.build();

        ShareDataBean shareDataBean = new ShareDataBean();
        shareDataBean.itemType = goodsBean.ItemType;
        shareDataBean.shareMoney = priceCalc.getSharePrice();
        shareDataBean.maxMoney = priceCalc.getMaxPrice();
        ShareDataBean.UpdateItemBean updateItemBean = new ShareDataBean.UpdateItemBean();
        updateItemBean.ItemId = goodsBean.ItemId;
        updateItemBean.Pic = goodsBean.ItemImage;
        updateItemBean.Title = goodsBean.ItemTitle;
        updateItemBean.OriginalPrice = priceCalc.getOriginPrice();
        updateItemBean.QuanAmount = goodsBean.QuanAmount;
        updateItemBean.QuanActivityId = goodsBean.QuanActivityId;
        // Pid comes from the current user's relation pid, not from goodsBean.
        updateItemBean.Pid = MGUserUtils.getRelationPid();
        updateItemBean.Recommend = goodsBean.Recommend;
        updateItemBean.SaleCount = goodsBean.SaleCount;
        updateItemBean.SaleCountStr = GoodsFromUtils.shopSaleCount(goodsBean.SaleCount);
        updateItemBean.ItemPrice = priceCalc.getFinalPrice();
        updateItemBean.Price = priceCalc.getDiscontentPrice();
        updateItemBean.IsTmall = priceCalc.isTmall();
        updateItemBean.MultiItemPrice = priceCalc.getNumPrice();
        // Only ItemType 1 yields 1 here; ItemType 2 or any other value yields 0.
        updateItemBean.IsCreateKouLing = goodsBean.ItemType == 1 ? 1 : 0;
        updateItemBean.IsPresale = priceCalc.isPreSaleInt();
        // PresalePrice gets the same origin price as OriginalPrice above.
        updateItemBean.PresalePrice = priceCalc.getOriginPrice();
        updateItemBean.PresaleDeposit = priceCalc.getPresaleDeposit();
        updateItemBean.PresaleDepositJian = priceCalc.getPresaleDepositJian();
        updateItemBean.ItemNum = goodsBean.ItemNum;

        // SupplierCode, GoodsSign and ZsDuoId stay null unless the matching ext info is present;
        // fields such as tkl, JdLink and ItemUrl are never set by this method.
        if(goodsBean.SnExtInfo != null) {
            updateItemBean.SupplierCode = goodsBean.SnExtInfo.SupplierCode;
        }
        if(goodsBean.PddExtInfo != null) {
            updateItemBean.GoodsSign = goodsBean.PddExtInfo.GoodsSign;
            updateItemBean.ZsDuoId = goodsBean.PddExtInfo.ZsDuoId;
        }

        shareDataBean.updateItemBean = updateItemBean;
        return shareDataBean;
    }
}
