/*
 * Request body for cancelling one collected item.
 */
package com.xk.span.zutuan.bean.collect;

public class CollectionCancelBean {
    /**
     * A null id becomes the text "null" through String.valueOf.
     */
    public CollectionCancelBean(String itemId) {
        ItemId = String.valueOf(itemId);
    }

    public String ItemId;

}
