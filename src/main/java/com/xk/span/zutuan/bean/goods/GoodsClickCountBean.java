/*
 * Request body holding ZtId, ItemId and Title. All three are set by the constructor and stay
 * public and mutable afterwards.
 */
package com.xk.span.zutuan.bean.goods;

public class GoodsClickCountBean {


    /**
     * ztId : 0
     * ItemId : 579948873227.00
     * Title : 八咖花瓣水果混合小福袋气球生日派对宝宝生日女公主宴会布置房间
     */

    public int ZtId;
    public String ItemId;
    public String Title;


    public GoodsClickCountBean(int ZtId, String ItemId, String Title) {
        this.ZtId = ZtId;
        this.ItemId = ItemId;
        this.Title = Title;

    }
}
