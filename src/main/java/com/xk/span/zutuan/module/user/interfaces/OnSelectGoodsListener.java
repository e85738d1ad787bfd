/*
 * Goods list callbacks: select mode, selection change and query by id, and item clicks.
 */
package com.xk.span.zutuan.module.user.interfaces;

public interface OnSelectGoodsListener {
    int getSelectModel();

    boolean onSelectChange(String id);

    boolean isGoodsSelected(String id);

    void onGoodsClick(int type, String goodsId, long relationId, String shopName);
}
