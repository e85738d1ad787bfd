/*
 * Bundles four separately typed results in one object: NewPddGoodsDetailsBean, PddBuyBean, a
 * bottom notice and a collection status. Each field stays null until it is assigned.
 */
package com.xk.span.zutuan.bean.goods;

import com.xk.span.zutuan.bean.PddBuyBean;
import com.xk.span.zutuan.bean.collect.CollectionStatusBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;

public class PddCommonDataBean {

    public NewPddGoodsDetailsBean mNewPddGoodsDetailsBean;

    public PddBuyBean mPddBuyBean;

    public HomeBannersBean.NoticeBean.BottomNoticeBean mBottomNoticeBean;

    public CollectionStatusBean mCollectionStatusBean;
}
