/*
 * Merges seven callback interfaces into one Serializable type, so an implementer must provide
 * every method of all seven.
 */
package com.xk.span.zutuan.listener;

import java.io.Serializable;

public interface XswOnClickListener extends OnDoubleClickListener,
        OnLongTimeClickListener,
        OnItemSingleClickListener,
        OnItemDoubleClickListener,
        OnItemLongTimeClickListener,
        OnLoadMoreListener,
        OnSingleClickListener,
        Serializable {

}
