package com.xk.span.zutuan.bean.goods;

import com.xk.span.zutuan.module.share.ShareDataBean;

/**
 * 商品详情分享字图片 类型对象
 */
public class GoodsDetailsMultiTypeShareBean {



    /**
     * BuyUseType starts at 1 and Item is never null, so callers only need to fill in its fields.
     */
    public int BuyUseType = 1;


    /**
     * Item is a fresh instance on every object.
     */
    public ShareDataBean.UpdateItemBean Item = new ShareDataBean.UpdateItemBean();


    /**
     * 淘客id
     */
    public int TkId;

    /**
     * 平台id
     */
    public int Platform;

    public String UserToken;

    public String Version;

    public String RelationId;
    public String RelationPId;
    /**
     * 商品类型 1.普通商品 2.超级折扣
     */
    public int ItemType;
    /**
     * 0 返回小程序 | 1返回字符串
     */
    public int IsTkSelf;

    /**
     * 券后价都要大于  #币值#  红包数
     */
    public int IsNotChannel;



    public String QuanKey;
    public String InviteCode;

    /**
     * 是否生成淘口令 1-不生成淘口令 0-生成淘口令 （默认0 必须生成； 仅自定义图片时，可设置为1）
     */
    public int IsHideInviteCode;

    /**
     * 1-设置要输出二维码 0-不设置输出二维码
     */
    public int IsWxCode;

}
