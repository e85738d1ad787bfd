/*
 * Receives a banner click as an item index from 0 to count - 1.
 */
package com.xk.span.zutuan.widget.banner;

/**
 * 轮播图点击回调, with the index of the clicked item in the data list.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
