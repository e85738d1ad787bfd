/*
 * No-op XswOnClickListener so a caller overrides only the events it handles; the void callbacks do
 * nothing.
 */
package com.xk.span.zutuan.listener;

import android.view.View;

/**
 * XswOnClickListener的空实现，只需重写用到的方法
 */
public class XswClickImpl implements XswOnClickListener {

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDoubleClick(View view) {
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false reports the long press as not handled.
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemClick(View view, int position1, int position2) {
    }

    @Override
    public void onItemClick(View view, int position1, int position2, int position3) {
    }

    @Override
    public void onItemDoubleClick(View view, int position) {
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Like onLongClick, an item long press is reported as not handled.
        return false;
    }

    @Override
    public void onLoadMore() {
    }
}
