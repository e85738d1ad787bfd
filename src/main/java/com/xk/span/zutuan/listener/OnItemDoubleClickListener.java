/*
 * Callback for a double click on an item, given its view and position.
 */
package com.xk.span.zutuan.listener;

import android.view.View;

public interface OnItemDoubleClickListener {
    void onItemDoubleClick(View view, int position);
}
