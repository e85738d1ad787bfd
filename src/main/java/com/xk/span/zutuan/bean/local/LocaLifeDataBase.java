/*
 * Base for local-life list rows: each row carries an int type taken from the constants here and
 * set once through the constructor.
 */
package com.xk.span.zutuan.bean.local;

public class LocaLifeDataBase {
    public static final int TYPE_LOCAL_LOCATION = 1;// 顶部地址栏
    public static final int TYPE_LOCAL_LIST = 2;// 列表栏
    public static final int TYPE_LOCAL_EMPTY = 3;// 空视图栏
    //-------------------------商户数据---------------------------------------
    public static final int TYPE_LOCAL_SHOP_DETAIL_HEAD = 4;// 商户详情顶部
    public static final int TYPE_LOCAL_SHOP_DETAIL_LABEL = 5; //商品标签
    public static final int TYPE_LOCAL_SHOP_DETAIL_ITEM = 6;// 商品条目

    /**
     * There is no no-argument constructor, so each subclass must pass one of these codes to super.
     */
    public int type;

    public LocaLifeDataBase(int type) {
        this.type = type;
    }
}
