/*
 * A response whose payload type is the class itself. It carries four separate lists of
 * CardDataBean, one for each named section.
 */
package com.xk.span.zutuan.bean.home;

import com.xk.span.zutuan.bean.BaseResponseBean;

import java.util.List;

public class HomeCardUserDataListBean extends BaseResponseBean<HomeCardUserDataListBean> {
    public List<CardDataBean> RecommendItemList;
    public List<CardDataBean> FootItemList;
    public List<CardDataBean> MgFreeItemList;
    public List<CardDataBean> GuessLikeList;
}
