/*
 * Single-click callback for items. Its overloads carry one, two or three position values, and an
 * implementer must supply all three.
 */
package com.xk.span.zutuan.listener;

import android.view.View;

/**
 * item点击
 */
public interface OnItemSingleClickListener {
    void onItemClick(View view, int position);

    void onItemClick(View view, int position1, int position2);

    void onItemClick(View view, int position1, int position2, int position3);
}
