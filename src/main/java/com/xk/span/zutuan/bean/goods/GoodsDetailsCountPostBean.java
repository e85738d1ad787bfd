/*
 * Request body that carries planId, itemId and platForm together with the current user token.
 */
package com.xk.span.zutuan.bean.goods;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;

public class GoodsDetailsCountPostBean {



    public int planId;
    public String itemId;
    public int platForm;

    public GoodsDetailsCountPostBean(int planId, String itemId, int platForm) {
        this.planId = planId;
        this.itemId = itemId;
        this.platForm = platForm;

    }

    /**
     * The token is read from MGUserUtils when the instance is created, before the constructor body
     * runs. A body built before a login therefore keeps the older token.
     */
    public String userToken = MGUserUtils.getUserToken();

}
