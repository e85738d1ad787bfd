/*
 * Carries a CommonGoodsDetailsBean, stored by reference from the constructor, so receivers read
 * the same goods detail object.
 */
package com.xk.span.zutuan.bean.event;

import com.xk.span.zutuan.bean.home.CommonGoodsDetailsBean;

/**
 * 商品详情开始抢购
 * */
public class GoodsDetailsPreselEndEvent {

    public CommonGoodsDetailsBean commonGoodsDetailsBean;

    public GoodsDetailsPreselEndEvent(CommonGoodsDetailsBean commonGoodsDetailsBean) {
        this.commonGoodsDetailsBean = commonGoodsDetailsBean;
    }
}
