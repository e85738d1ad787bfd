/*
 * Hot-sale response whose payload type is a list of HomeCardGoodsBean; it adds no members.
 */
package com.xk.span.zutuan.bean.collect;

import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;

import java.util.List;

public class HotSaleGoodsListBean extends BaseResponseBean<List<HomeCardGoodsBean>> {
}
