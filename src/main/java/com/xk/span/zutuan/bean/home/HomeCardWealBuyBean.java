/*
 * A response whose payload type is the class itself. It describes one offer with creation time,
 * remaining count, title lines, a result type, server time, and a small item block with final
 * price, id, image and title.
 */
package com.xk.span.zutuan.bean.home;

import com.xk.span.zutuan.bean.BaseResponseBean;

public class HomeCardWealBuyBean extends BaseResponseBean<HomeCardWealBuyBean> {
    public long CTime;
    public long Id;
    public int RemainCount;
    public String SubTitleOne;
    public String SubTitleTwo;
    public String Title;
    public int ResultType;
    public long ServerTime;
    public ItemInfoBean ItemInfo;

    public static class ItemInfoBean {
        public int FinalPrice;
        public String ItemId;
        public String ItemImage;
        public String ItemTitle;
    }
}
