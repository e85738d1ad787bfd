/*
 * Callback that receives the view that was double-clicked.
 */
package com.xk.span.zutuan.listener;

import android.view.View;

public interface OnDoubleClickListener {
    void onDoubleClick(View view);
}
