/*
 * Renders category chips from a CatListBean list, styling each chip by its isSelect flag and
 * forwarding chip taps to the child-click listener.
 */
package com.xk.span.zutuan.module.oks.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.ShareCatClassBean;

import java.util.List;

public class OKSChoiceFlowAdapter extends BaseQuickAdapter<ShareCatClassBean.DataBean.CatListBean, BaseViewHolder> {

    private Context context;

    public OKSChoiceFlowAdapter(Context context, List<ShareCatClassBean.DataBean.CatListBean> data) {
        super(R.layout.oks_category_item, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShareCatClassBean.DataBean.CatListBean item) {
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.Name);
        // Both branches set the text color and the background, so a recycled chip never keeps the
        // previous item's look. Selection is changed outside this adapter and shows on the next
        // bind.
        if (item.isSelect){
            tvContent.setTextColor(ContextCompat.getColor(mContext,R.color.color_red_3e));
            tvContent.setBackgroundResource(R.drawable.selector_oks_second_class);
        }else {
            tvContent.setTextColor(ContextCompat.getColor(mContext,R.color.textColor));
            tvContent.setBackgroundResource(R.drawable.selector_oks_second_category_un);
        }
        helper.addOnClickListener(R.id.tv_content);
    }
}
