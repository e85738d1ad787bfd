/*
 * Title row whose only state is the inherited TYPE_GUESS_LIKE_TITLE type code.
 */
package com.xk.span.zutuan.bean.extension;

/**
 * 底部猜你喜欢
 * */
public class GuessLikeTitleItem extends GoodsListItem {
    public GuessLikeTitleItem() {
        super(GoodsListItem.TYPE_GUESS_LIKE_TITLE);
    }
}
