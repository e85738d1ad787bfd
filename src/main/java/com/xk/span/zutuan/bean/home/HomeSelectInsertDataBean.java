/*
 * Holds a list of banners and a list of guess-you-like goods.
 */
package com.xk.span.zutuan.bean.home;

import java.util.List;

public class HomeSelectInsertDataBean {
    public List<BaseAdBean> Banners;
    public List<CommonGoodsBean> GuessLike;
}
