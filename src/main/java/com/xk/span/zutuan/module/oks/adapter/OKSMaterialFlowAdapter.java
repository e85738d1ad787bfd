/*
 * Supplies tag views to a FlowLayout, turning each material child category into a freshly inflated
 * TextView that shows its Name.
 */
package com.xk.span.zutuan.module.oks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.oks.ShareMaterialCategoryBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class OKSMaterialFlowAdapter extends TagAdapter<ShareMaterialCategoryBean.ChildBean> {
    private Context context;


    public OKSMaterialFlowAdapter(Context context, List<ShareMaterialCategoryBean.ChildBean> beanList) {
        super(beanList);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, ShareMaterialCategoryBean.ChildBean t) {
        // The cast requires the root of oks_category_item to be a TextView; OKSChoiceFlowAdapter
        // uses the same layout.
        TextView tv= (TextView) LayoutInflater.from(context).inflate(R.layout.oks_category_item,parent,false);
        tv.setText(t.Name);
        return tv;
    }
}
