/*
 * Screen contract for searching collected goods, combining list and base view behaviour with a
 * data setter.
 */
package com.xk.span.zutuan.module.user.mvp.view;

import com.xk.span.zutuan.base.mvp.IBaseView;
import com.xk.span.zutuan.base.mvp.IListView;
import com.xk.span.zutuan.bean.extension.GoodsListItem;

import java.util.List;

public interface CollectSearchIView extends IListView, IBaseView {
    void setData(List<GoodsListItem>  data);
}
