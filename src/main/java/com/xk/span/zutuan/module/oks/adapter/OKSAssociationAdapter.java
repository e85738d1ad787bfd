/*
 * Shows a list of groups, loading each group's logo and setting its alias and today's collection
 * count; it registers no click targets.
 */
package com.xk.span.zutuan.module.oks.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.TkGroupWxBean;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

public class OKSAssociationAdapter extends BaseQuickAdapter<TkGroupWxBean.DataBean,BaseViewHolder> {

    public OKSAssociationAdapter(@Nullable List<TkGroupWxBean.DataBean> data) {
        super(R.layout.item_association_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TkGroupWxBean.DataBean item) {
        final ImageView ivPic = helper.getView(R.id.iv_pic);

        final TextView tvTitle = helper.getView(R.id.tv_title);
        final TextView tvDec = helper.getView(R.id.tv_dec);
        final TextView tvCount = helper.getView(R.id.tv_count);

        ImageLoaderUtils.loadImage(mContext,item.GroupLogo,ivPic);
        tvTitle.setText(item.GroupAlias);
        // String.valueOf hands setText text rather than a number, so the count is never taken as a
        // string resource id.
        tvCount.setText(String.valueOf(item.TodayCollection));
    }
}
