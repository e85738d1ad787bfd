/*
 * Base list row that stores an int type code; subclasses pass one of the TYPE_ constants, values 1
 * to 6.
 */
package com.xk.span.zutuan.bean.extension;

public class GoodsListItem {

    /**
     * Chosen by the subclass constructor from the constants below; the values must stay distinct.
     */
    public int type;
    public static final int TYPE_EMPTY_ITEM_HEADER = 1;         //空Header
    public static final int TYPE_GUESS_LIKE_TITLE = 2;         //猜你喜欢标题
    public static final int TYPE_COLLECT_GOODS_ITEM = 3;       //收藏列表Item
    public static final int TYPE_GUESS_LIKE_OPTIMUS_GOODS = 4;   //猜你喜欢最优商品单独一行
    public static final int TYPE_HOT_SALE_TITLE = 5;   //热销标题
    public static final int TYPE_HOT_SALE_ITEM = 6;       //热销Item

    public GoodsListItem(int type) {
        this.type = type;
    }
}
