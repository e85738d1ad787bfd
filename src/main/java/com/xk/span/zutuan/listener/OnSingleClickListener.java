/*
 * Callback that receives the view that was clicked once.
 */
package com.xk.span.zutuan.listener;

import android.view.View;

public interface OnSingleClickListener {
    void onClick(View view);
}
