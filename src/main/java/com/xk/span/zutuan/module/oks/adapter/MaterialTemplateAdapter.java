/*
 * Lists copyable text templates. Each row is a checkbox titled with the template title, followed
 * by the template content, and taps on the checkbox and the copy button go to the adapter's
 * child-click listener.
 */
package com.xk.span.zutuan.module.oks.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.oks.MaterialTemplateBean;
import com.xk.span.zutuan.utils.DensityUtil;

import java.util.List;

public class MaterialTemplateAdapter extends BaseQuickAdapter<MaterialTemplateBean, BaseViewHolder> {
    public MaterialTemplateAdapter(@Nullable List<MaterialTemplateBean> data) {
        super(R.layout.layout_material_template_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MaterialTemplateBean item) {

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Rows are spaced 15 dip apart and the last row gets no bottom margin. With three
        // templates, positions 0 and 1 get 15 dip and position 2 gets 0. The margin is set on
        // every bind because holders are recycled.
        params.bottomMargin = DensityUtil.dip2px(helper.getAdapterPosition()==getData().size()-1?0:15);
        helper.itemView.setLayoutParams(params);

        final CheckBox checkBox = helper.getView(R.id.cb_title);
        checkBox.setText(item.title);
        checkBox.setChecked(item.checked);

        helper.setText(R.id.tv_content, item.content);
        helper.addOnClickListener(R.id.tv_copy);
        helper.addOnClickListener(R.id.cb_title);
    }
}
