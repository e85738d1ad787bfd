/*
 * Gathers the mutable state for sharing one goods item: link texts, earning figures, user and app
 * identity, the item's id and type, coupon keys and fields specific to several shopping platforms.
 * It has no constructor or methods, so callers fill the public fields directly and every unset
 * field keeps its Java default (null, 0 or 0.0).
 */
package com.xk.span.zutuan.bean.share;

public class GoodsShareParam {
    public String tkl; //淘口令
    public String shareUrl; //分享链接
    //商品分享产生的收益
    public double goodsShareMoney;
    //商品分享产生的收益字符串
    public String goodsShareMaxEarnStr;

    public String appVersion;
    public String curInviteCode;
    public int mTkid;
    public String userToken;
    public int livePlanId;
    public int jumpType;

    //商品的跳转链接
    public String goodsUrl;
    public String mgGoodsUrl;
    public String dkl;

    //谭赚力度
    public double goodsShareMaxEarn;
    //正在加载中的赚佣金 较复杂字符串
    public String goodsMakeMoneyStr;

    //抖音参数
    public String dyDetailUrl;
    public int dyRate;
    //苏宁参数
    public String suningCode;

    public int mMBizSceneId;//拼多多的类型 直通车还是营销

    public String adCode;//京东活动id

    public String goodsSign;//拼多多标识

    public String zsDuoId;//拼多多渠道

    public String itemId; //商品id
    public int itemType; //loveType 商品类型 ;

    public int mJumpFromPage;
    public NewGoodsShareInfoBean mNewGoodsShareInfoBean; //component_display_type = 1 3 4分享要用的数据
    public String quanKey;
    public String quanActivityId; //券ID
    public int shakeId;
    public int isStar; //是否是买手商品
    public int IsJx;

    public  String downloadUrl;
}
