/*
 * Holds the data for one goods share as a Serializable object, with the amounts at the top level
 * and the item's display and price fields in the nested UpdateItemBean. All fields are public and
 * there are no methods; @Deprecated makes the compiler warn at each use.
 */
package com.xk.span.zutuan.module.share;

import java.io.Serializable;

@Deprecated
public class ShareDataBean implements Serializable {
    public int itemType;
    public int livePlanId;
    public int isActivity;
    public String tkl;
    public String JdLink;
    public String shareMoney;
    public String maxMoney;
    public String JdMaterialUrl;

    /**
     * Stays null until a caller assigns it, as ShareDataUtils does.
     */
    public UpdateItemBean updateItemBean;

    public static class UpdateItemBean implements Serializable {
        public String ItemId;
        public String ItemUrl;     //商品链接
        public String Recommend;
        public String Pic;         //图片
        public String Title;       //标题
        public int SaleCount;       //销量
        public String SaleCountStr;  //销量拼接值
        public String OriginalPrice;  //原价
        public String ItemPrice;     //券后价
        public int QuanAmount;
        public String QuanActivityId;  //券ID
        public String Pid;
        public int ItemNum;           //购买数量
        public String Price;
        public int IsPresale;             //是否是预售
        public String PresalePrice;        //预售原价
        public String PresaleDeposit;      //预售定金
        public String PresaleDepositJian;
        public String MultiItemPrice;       //多件券后总价表示（如3件130元）
        public int IsCreateKouLing;        //是否可以生成淘口令
        public int IsTmall;                //是否是天猫
        public String ZsDuoId;             //多多CPS活动ID
        public String GoodsSign;
        public String SupplierCode;
    }
}
