/*
 * Describes one flash-sale item in the current session and can be Java-serialized. Identity rests
 * on ItemId and Title only. equals and hashCode ignore price, coupon, stock and timing fields, so
 * two snapshots of the same item with different prices count as equal. This matters when these
 * beans are deduplicated or used as map keys.
 */
package com.xk.span.zutuan.bean.home;

import java.io.Serializable;
import java.util.Objects;

/**
 * 说明：限时抢购 当前场次抢购数据bean
 */
public class StarGoodsBean implements Serializable{
    /**
     * IsPresale : 0
     * Id : 43313796062
     * ItemId : 43313796062
     * Rate : 1500
     * DiscountPrice : 21500
     * IsTmall : 0
     * ShopJian : 3500
     * QuanAmount : 0
     * ItemNum : 400000
     * Title : 商务密码本PU时尚韩国软皮大笔记本商务A5笔记本
     * IsJHS : 0
     * QuanPrice : 1500
     * QuanTotalCount : 330000
     * QuanStartTime : 2018-10-29
     * QuanEndTime : 2018-11-01
     * QuanStartFee : 199
     * ShowPrice : 6500
     * ServerTime : 1540818350
     */

    public int IsPresale;
    public String Id;
    public String ItemId;
    public int Rate;
    public int DiscountPrice;
    public int IsTmall;
    public int ShopJian;
    public String ShopName;
    public int QuanAmount;
    public int ItemNum;
    public String Title;
    public String SellerId;
    public String Recommend;
    public String IsJHS;
    public String QuanPrice;
    public String QuanActivityId;
    public String QuanTotalCount;
    public String Pic;
    public String QuanStartTime;
    public String QuanEndTime;
    public int QuanStartFee;
    public int ShowPrice;
    public String QuanUrl;
    public String ServerTime; //服务器时间（秒）
    public int LeftSeconds;//距离开始或结束时间
    public int PresaleDeposit;
    public int PresaleDepositJian;
    public int SaleCount;

    public double goodsMakeMoney;//商品赚钱

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // The getClass check means a subclass instance never equals a StarGoodsBean, even with the
        // same ItemId and Title.
        if (o == null || getClass() != o.getClass()) return false;
        StarGoodsBean starBean = (StarGoodsBean) o;
        // Objects.equals treats two nulls as equal, so two items with null ItemId and null Title
        // are equal to each other.
        return Objects.equals(ItemId, starBean.ItemId) &&
                Objects.equals(Title, starBean.Title);
    }

    @Override
    public int hashCode() {

        // Objects.hash over the same two fields keeps hashCode consistent with equals, and null
        // fields hash without throwing.
        return Objects.hash(ItemId, Title);
    }
}
