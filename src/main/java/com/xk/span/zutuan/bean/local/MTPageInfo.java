/*
 * Holds the nested response for one page of local deals: a status code and a msg body with paging
 * values and a list of records, each pairing a shop with its deal, detail and coupon data. Deal
 * entries implement MultiItemEntity, so they can go straight into a multi-type list adapter.
 * WrapperShopBean groups one shop with such entries and extra display fields.
 */
package com.xk.span.zutuan.bean.local;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.module.local.adapter.MTListAdapter;

import java.util.List;

public class MTPageInfo {

    public int code;
    public MsgBean msg;

    public static class MsgBean {

        public int limit;
        public int offset;
        public int page;
        public int pageSize;
        public int recordCount;
        /**
         * Entries of this page; the int fields beside it carry the paging values sent with the
         * same response.
         */
        public List<RecordsBean> records;

        public static class RecordsBean {

            public ShopInfoBean shopInfo;
            public DealBaseInfoBean dealBaseInfo;
            public DealDetailBean dealDetail;
            public CouponInfoBean couponInfo;
            /**
             * Holds the grouped form of this record's shop, next to the raw parts above.
             */
            public WrapperShopBean mWrapperShopBean;

            public static class ShopInfoBean {

                public String shopUuid;
                public String shopName;
                public String branchName;
                public String cityName;
                public String regionName;


                public int shopPower;
                public int distance;
                public int pricePerson;
                public String bizHourDesc;
                public String cateName;
                public String brandName;


                public String distanceToShow;
                public boolean isMustEat;
                public boolean isBlackPearl;
                public String address;
                public String gradeIcon;
                public String shopId;


                public int ninetyDaysSaleCount;

            }

            public static class DealBaseInfoBean implements MultiItemEntity {

                public int dealGroupId;

                public String dealTitle;
                public String description;
                public String defaultPic;
                public int marketPrice;
                public int finalPrice;
                public int dealType;

                @Override
                public int getItemType() {
                    // Every deal returns the same combo constant, so a multi-type adapter picks
                    // the view type registered under it for each deal, whatever its dealType.
                    return MTListAdapter.ComboListAdapter.ITEM_TYPE_COMBO;
                }

                /**
                 * These are plain fields even though they follow getItemType; couponInfo lets a
                 * deal carry its own coupon apart from the record-level couponInfo.
                 */
                public int realPrice;
                public CouponInfoBean couponInfo;
            }

            public static class DealDetailBean {

                public int halfYearSale;
                public String menu;
                public int menuType;
                public String positiveRatio;
                public String feedbackTag;
            }

            public static class CouponInfoBean {

                public String miniProgramUrl;
                public String couponPageUrl;

                public double commissionRatio;
                public String validEndDate;
                public int priceLimit;
                public int discountPrice;
                public String validStartDate;
                /**
                 * Each entry has its own discountPrice and priceLimit, separate from the single
                 * pair on the enclosing coupon.
                 */
                public List<MarketingCouponsBean> marketingCoupons;

                public static class MarketingCouponsBean {
                    public int discountPrice;
                    public String marketingCouponName;
                    public int priceLimit;
                }
            }
        }

        public static class WrapperShopBean {
            public RecordsBean.ShopInfoBean shopInfo;
            /**
             * Typed as MultiItemEntity rather than DealBaseInfoBean so the list can feed a
             * multi-type adapter, which reads getItemType from each entry.
             */
            public List<MultiItemEntity> dealBaseInfoList;
            public List<MultiItemEntity> quanBaseInfoList;
            public String shopImg;
            public double commissionRatioHigh;
            public List<String> feedBackTags;

        }
    }



}
