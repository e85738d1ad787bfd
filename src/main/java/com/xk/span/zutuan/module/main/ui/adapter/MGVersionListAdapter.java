/*
 * Shows a list of app versions, one row per record, with each record's title and time string.
 */
package com.xk.span.zutuan.module.main.ui.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.update.AppVersionListBean;

/**
 * Describe 版本列表
 */
public class MGVersionListAdapter extends BaseQuickAdapter<AppVersionListBean.PDataBean, BaseViewHolder> {

    public MGVersionListAdapter() {
        super(R.layout.about_mg_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AppVersionListBean.PDataBean item) {
        // The title and CTime strings are set as they are. Any date formatting must already be
        // done when the bean is built.
        holder.setText(R.id.tv_version, item.Title);
        holder.setText(R.id.tv_time, item.CTime);
    }
}
