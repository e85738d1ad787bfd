/*
 * Holds the new-user offer: an expiry time, a server time and the list of offered items.
 */
package com.xk.span.zutuan.bean.home;

import java.util.List;

/**
 * 说明：新人专享
 */

public class HomeNewUserFreeBean {
    public long ExpiredTime;
    public long ServerTime;
    public List<HomeUserFreeBean> Items;

    /**
     * One offered item; ItemId, TkId and QuanActivityId are strings, while rates, prices, counts
     * and flags are ints.
     */
    public static class HomeUserFreeBean {
        public String ItemId;
        public String ItemTitle;
        public String ItemImage;
        public int ItemType;
        public int Rate;
        public int DiscountPrice;
        public int ItemNum;
        public int IsTmall;
        public int ShopJian;
        public String QuanActivityId;
        public int QuanLeftCount;
        public String TkId;
        public int QuanAmount;
        public int QuanTotalCount;
    }
}
