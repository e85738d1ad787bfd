/*
 * Request parameters pairing a user token with one id and an isLike value.
 */
package com.xk.span.zutuan.bean.oks;

public class ItemGoodsSetMarkPara {
    
    public String userToken;
    public int id; // 详情ID
    public int isLike; // 待定 1
}
