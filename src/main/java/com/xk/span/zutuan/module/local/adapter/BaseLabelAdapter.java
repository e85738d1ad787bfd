/*
 * Base for category label lists: each CategoryLabelBean is shown as a clickable title, and
 * subclasses add their own binding through bindData and their own close step through dismiss. A
 * click on an unselected label reports it, makes it the only selected item, and closes only when
 * it has no second-level categories. A click on the label that is already selected only closes.
 */
package com.xk.span.zutuan.module.local.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.local.CategoryLabelBean;
import com.xk.span.zutuan.utils.ListUtils;

import java.util.List;

public abstract class BaseLabelAdapter extends BaseQuickAdapter<CategoryLabelBean, BaseViewHolder> {

    /**
     * Optional; when null, clicks still change the selection and close.
     */
    protected InnerOnLabelSelectListener mOnLabelSelectListener;


    public BaseLabelAdapter( @Nullable List<CategoryLabelBean> data) {
        super(R.layout.category_label, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CategoryLabelBean item) {
        helper.setText(R.id.tv_label_title, item.label);
        // Captured at bind time and reused by the click handler below.
        int position = helper.getAdapterPosition();
        bindData(helper, item, position);
        helper.setOnClickListener(R.id.tv_label_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当未点击的时，选中该项，更新tittle,并设置selected标志
                //当点击的时候，直接dismiss
                if (item.isSelect) {
                    dismiss();
                    return;
                }
                // The listener runs before setLabelSelect, so it still sees the old isSelect
                // flags; isClassify is true when the label has children.
                if (mOnLabelSelectListener != null) {
                    mOnLabelSelectListener.onSelected(ListUtils.notEmpty(item.secondCategroies), position, item.labelId);
                }
                setLabelSelect(position);
                if (ListUtils.isEmpty(item.secondCategroies)) {
                    dismiss();
                }
            }
        });
    }

    public void dismiss() {
        //子类可以覆盖
    }

    public abstract void bindData(BaseViewHolder helper, CategoryLabelBean itemData, int position);

    /**
     * Clears every other flag, so at most one label is selected; an out-of-range position leaves
     * none selected. The whole list is redrawn afterwards.
     */
    public void setLabelSelect(int processItemPosition) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isSelect = i == processItemPosition;
        }
        notifyDataSetChanged();
    }

    public void setOnLabelSelectListener(InnerOnLabelSelectListener l) {
        mOnLabelSelectListener = l;
    }

    public interface InnerOnLabelSelectListener {
        void onSelected(boolean isClassify, int position, String labelNumber);
    }
}
