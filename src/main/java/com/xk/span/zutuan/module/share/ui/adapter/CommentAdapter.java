/*
 * Binds each comment's title, text and copy-button label, and reports copy-button taps through
 * BaseQuickAdapter's child-click listener. The goods share param comes from the constructor or
 * setGoodsParam.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<NewGoodsShareInfoBean.CommentsBean, BaseViewHolder> {
    private GoodsShareParam mGoodsShareParam;

    public CommentAdapter(@Nullable List<NewGoodsShareInfoBean.CommentsBean> data, GoodsShareParam param) {
        super(R.layout.item_comment_layout, data);
        mGoodsShareParam = param;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewGoodsShareInfoBean.CommentsBean item) {
        helper.setText(R.id.tv_goods_title, item.Title);
        helper.setText(R.id.tv_goods_content, item.content);
        helper.setText(R.id.rtv_goods_button, item.CopyButtonText);
        // The host's item-child-click listener must check for rtv_goods_button to act on the copy
        // button.
        helper.addOnClickListener(R.id.rtv_goods_button);
        TextView tvShopName = helper.getView(R.id.tv_goods_title);
    }

    public void setGoodsParam(GoodsShareParam param) {
        // Replaces the stored param without rebinding any row.
        this.mGoodsShareParam = param;
    }
}
