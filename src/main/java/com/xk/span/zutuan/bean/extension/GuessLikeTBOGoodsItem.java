/*
 * List row of type TYPE_GUESS_LIKE_OPTIMUS_GOODS holding a left and a right goods bean; both start
 * null.
 */
package com.xk.span.zutuan.bean.extension;

import com.xk.span.zutuan.bean.HomeLikeGoodsBean;

public class GuessLikeTBOGoodsItem extends GoodsListItem {

    public HomeLikeGoodsBean leftGoodsItem;//单独一行最优商品
    public HomeLikeGoodsBean rightGoodsItem;

    public GuessLikeTBOGoodsItem() {
        super(GoodsListItem.TYPE_GUESS_LIKE_OPTIMUS_GOODS);
    }
}
