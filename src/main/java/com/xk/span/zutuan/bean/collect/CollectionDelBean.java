/*
 * Request body holding the item ids to delete; the given list is stored as is.
 */
package com.xk.span.zutuan.bean.collect;

import java.util.List;

public class CollectionDelBean {
    public CollectionDelBean(List<String> Items) {
        this.Items = Items;
    }

    public List<String> Items;

}
