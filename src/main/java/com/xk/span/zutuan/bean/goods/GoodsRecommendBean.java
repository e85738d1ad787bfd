package com.xk.span.zutuan.bean.goods;

import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;

import java.util.List;

/**
 * 商品详情推荐列表
 */
public class GoodsRecommendBean extends BaseResponseBean<List<HomeCardGoodsBean>> {

}
