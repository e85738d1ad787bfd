/*
 * Feeds a flow layout with tag views built from ShortCutTagBean items. The adapter keeps its own
 * list, and getItem, getCount and getView read only that list, not the one handed to the
 * superclass. Each view shows the bean's tagValue and marks the tag as selected only when selected
 * equals 1, which also switches the text to the darker colour.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.share.ShortCutTagBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShortCutTagAdapter extends TagAdapter<ShortCutTagBean> {

    private Context context;
    private ArrayList<ShortCutTagBean> mDatas = new ArrayList<>();

    public ShortCutTagAdapter(Context context, List<ShortCutTagBean> tags) {
        super(tags);
        this.context = context;
        // A null tags list is treated as empty, so a new adapter always starts with a usable list.
        mDatas.addAll(tags == null ? new ArrayList<>() : tags);
    }

    public List<ShortCutTagBean> getData() {
        return mDatas;
    }

    /**
     * Replaces the contents of the same list object, so callers holding the list from getData see
     * the new items. values must not be null.
     */
    public void setNewData(List<ShortCutTagBean> values) {
        if (mDatas != null) {
            mDatas.clear();
        }
        mDatas.addAll(values);
        notifyDataChanged();
    }

    @Override
    public ShortCutTagBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public View getView(FlowLayout parent, int position, ShortCutTagBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_shortcut_adapter, parent, false);
        TextView tvTag = view.findViewById(R.id.tv_tag);
        ImageView ivSelect = view.findViewById(R.id.iv_select);
        tvTag.setText(bean.tagValue);
        // Only the value 1 counts as selected; any other number shows the tag unselected with
        // lighter text.
        ivSelect.setSelected(bean.selected == 1);
        tvTag.setTextColor(Color.parseColor(bean.selected == 1 ? "#333333" : "#999999"));

        return view;
    }
}
