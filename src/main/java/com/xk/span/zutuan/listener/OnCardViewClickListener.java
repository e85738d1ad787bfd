/*
 * Callback for a card click, carrying a type code, an ad bean and a payload.
 */
package com.xk.span.zutuan.listener;

import com.xk.span.zutuan.bean.home.BaseAdBean;

public interface OnCardViewClickListener<T> {
    void onClick(int type, BaseAdBean adBean, T object);
}
