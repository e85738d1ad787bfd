/*
 * View contract for the group message list: list and base view states, plus receiving the filtered
 * items and exposing its Activity.
 */
package com.xk.span.zutuan.module.oks.view;

import android.app.Activity;

import com.xk.span.zutuan.base.mvp.IBaseView;
import com.xk.span.zutuan.base.mvp.IListView;
import com.xk.span.zutuan.bean.TkGroupItemBean;

import java.util.List;

public interface OksView extends IListView, IBaseView {
    void refreshList(List<TkGroupItemBean.DataBean> filtrationGroupList);

    Activity getActivity();
}
