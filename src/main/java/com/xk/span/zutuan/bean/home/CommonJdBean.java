/*
 * Holds one goods search result with price, coupon window, group-buy fields and a mini-program
 * block, shown through a multi-item adapter with default item type 102. Unlike CommonGoodsBean, it
 * keeps JumpType as a String and does not override equals, so instances compare by identity.
 */
package com.xk.span.zutuan.bean.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.bean.SearchResponseData;

import java.io.Serializable;
import java.util.List;

public class CommonJdBean implements Serializable, MultiItemEntity {
    private int itemType = 102;

    public int Comments;
    public String ItemTitle;     //商品标题
    public int DiscountPrice;     //价格
    public String ItemImage;     //商品图片
    public int Price;
    public int SaleCount;
    public String ShopName;
    public long ShopId;
    public List<String> Url;
    public SearchResponseData.JdExtension.MiniProgramInfo MiniProgramInfo;
    public String JumpType;
    public String JumpUrl;
    public String QuanUrl;
    public int IsHot;
    public int IsBest;
    public int PingouTmCount;
    public String PingouUrl;
    public long PingouStartTime;
    public int PingouPrice;
    public String MaterialUrl;
    public String Owner;
    public String BrandName;
    public int IsJx;
    public long InOrderCount30Days;
    public String ItemId;
    public long UseEndTime;
    public long UseStartTime;
    public int QuanAmount;
    public long QuanEndTime;
    public int QuanStartFee;
    public long QuanStartTime;
    public int Rate;

    /**
     * Returns Price when it is positive, otherwise DiscountPrice. Price 0 with DiscountPrice 1990
     * gives 1990, while Price 2500 gives 2500 regardless of DiscountPrice.
     */
    public int getDiscountPrice() {
        return Price > 0 ? Price : DiscountPrice;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
