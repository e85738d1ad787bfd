/*
 * Long-click callback for an item at a position, returning a boolean to the caller.
 */
package com.xk.span.zutuan.listener;

import android.view.View;

public interface OnItemLongTimeClickListener {
    boolean onItemLongClick(View view, int position);
}
