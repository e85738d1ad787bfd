/*
 * Models a paged search result of goods with a code, a result flag, page index and size, a total
 * count and a list of DySearchBean entries. Each entry carries item, coupon, pricing and sales
 * fields plus an optional itemUrl wrapper. Each entry also implements MultiItemEntity, so a
 * multi-type list adapter can pick its view type from getItemType.
 */
package com.xk.span.zutuan.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class GoodsDySearchBean implements Serializable {

    public int code;
    public int pageIndex;
    public int pageSize;
    public boolean result;
    public int totalCount;
    public List<DySearchBean> data;

    public static class DySearchBean implements Serializable, MultiItemEntity {
        public String cTime;
        public int discount;
        public int id;
        public String itemId;
        public String itemImage;
        public int itemNum;
        public String itemTitle;
        public int itemType;
        public int oneDaySaleCount;
        public int quanAmount;
        public int saleCount;
        public int sellerId;
        public String shopName;
        public int sort;
        public int twoHoursSaleCount;
        public int QuanDiscountType;
        public int finalPrice;
        public int quanTotalCount;
        public int quanLeftCount;
        public int quanStartFee;
        public int reservePrice;
        public int mgCid;
        public int mgSecondCid;
        public int rate;
        public String sellerIdStr;
        public long serverTime;
        public String itemIdStr;
        public int jumpType;
        public TikTokExtInfoBean tikTokExtInfo;

        /**
         * getItemType returns this private value, not the public itemType field. Nothing shown
         * changes it from 103, so every entry reports the same view type.
         */
        private int itemTypes = 103;

        @Override
        public int getItemType() {
            return itemTypes;
        }

        public static class TikTokExtInfoBean implements Serializable{
            public String itemUrl;
        }

        public List<String> imageList;
        public int sortValue;
        public String saleCountText;
        public int shopMan;
        public int shopJian;
        public int kuaDianMan;
        public int kuaDianJian;
        public int discountPrice;


    }
}
