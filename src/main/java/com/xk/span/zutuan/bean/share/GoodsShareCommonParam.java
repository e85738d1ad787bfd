/*
 * Holds an immutable set of goods-share parameters: every field is private, set once by the
 * sixteen-argument constructor and read back through getters, with no setters. Besides the common
 * item, page and coupon values it carries platform-specific fields whose names carry dy, wph, sn,
 * pdd and jd prefixes. It implements Serializable, so instances can be written out with standard
 * Java serialization.
 */
package com.xk.span.zutuan.bean.share;

import com.xk.span.zutuan.utils.StringUtils;

import java.io.Serializable;

public class GoodsShareCommonParam implements Serializable {

    private String itemId;
    private int itemType;
    private int livePlanId;
    private int jumpFromPage; //来那一页跳转过去的
    private String quanKey;   //优惠券相关的key
    private int shakeId;      //摇一摇活动id

    private String quanActivityId;
    private int isStar;
    private int bizSceneId;
    private int rate; //拼多多佣金比例

    private String dy_detailUrl;
    private String wph_adCode;
    private String sn_supplierCode;
    private String pdd_goodsSign;
    private String pdd_zsDuoId;
    private int jd_isJx;

    /**
     * Arguments are positional and several neighbours share a type (livePlanId and jumpFromPage
     * are adjacent ints, as are isStar, bizSceneId and rate), so swapping two of them still
     * compiles; check the order against the field list when calling.
     */
    public GoodsShareCommonParam(String itemId, int itemType, int livePlanId, int jumpFromPage, String quanKey, int shakeId, String quanActivityId, int isStar, int bizSceneId, int rate, String dyDetailUrl, String wphAdCode, String snSupplierCode, String pddGoodsSign, String pddZsDuoId, int jdIsJx) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.livePlanId = livePlanId;
        this.jumpFromPage = jumpFromPage;
        // quanKey is the only argument passed through StringUtils.handlerString before being
        // stored; all other Strings, nulls included, are kept as given, so getQuanKey may return a
        // value different from the argument.
        this.quanKey = StringUtils.handlerString(quanKey);
        this.shakeId = shakeId;
        this.quanActivityId = quanActivityId;
        this.isStar = isStar;
        this.bizSceneId = bizSceneId;
        this.rate = rate;
        dy_detailUrl = dyDetailUrl;
        wph_adCode = wphAdCode;
        sn_supplierCode = snSupplierCode;
        pdd_goodsSign = pddGoodsSign;
        pdd_zsDuoId = pddZsDuoId;
        jd_isJx = jdIsJx;
    }

    public String getItemId() {
        return itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public int getLivePlanId() {
        return livePlanId;
    }

    public int getJumpFromPage() {
        return jumpFromPage;
    }

    public String getQuanKey() {
        return quanKey;
    }

    public int getShakeId() {
        return shakeId;
    }

    public String getQuanActivityId() {
        return quanActivityId;
    }

    public int getIsStar() {
        return isStar;
    }

    public int getBizSceneId() {
        return bizSceneId;
    }

    public int getRate() {
        return rate;
    }

    public String getDy_detailUrl() {
        return dy_detailUrl;
    }

    public String getWph_adCode() {
        return wph_adCode;
    }

    public String getSn_supplierCode() {
        return sn_supplierCode;
    }

    public String getPdd_goodsSign() {
        return pdd_goodsSign;
    }

    public String getPdd_zsDuoId() {
        return pdd_zsDuoId;
    }

    public int getJd_isJx() {
        return jd_isJx;
    }
}
