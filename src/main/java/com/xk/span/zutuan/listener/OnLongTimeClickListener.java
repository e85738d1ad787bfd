/*
 * Long-click callback for a view, returning a boolean to its caller.
 */
package com.xk.span.zutuan.listener;

import android.view.View;

public interface OnLongTimeClickListener {
    boolean onLongClick(View view);
}
