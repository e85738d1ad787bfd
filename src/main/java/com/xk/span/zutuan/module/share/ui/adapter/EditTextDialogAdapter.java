/*
 * Supplies tag chips to a flow layout from the adapter's own copy of the list. getItem and
 * getCount read mDatas, so after construction the list passed to super no longer decides what is
 * shown. setNewData swaps the contents and asks the layout to redraw.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.share.ShortCutTagBean;
import com.xk.span.zutuan.widget.radius.RadiusTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditTextDialogAdapter extends TagAdapter<ShortCutTagBean> {

    private ArrayList<ShortCutTagBean> mDatas = new ArrayList<>();
    private Context context;

    public EditTextDialogAdapter(Context context, List<ShortCutTagBean> data) {
        super(data);
        this.context = context;
        // Copies only the element references. Later additions or removals in the caller's list are
        // not seen here.
        mDatas.addAll(data);
    }

    public List<ShortCutTagBean> getData() {
        // Returns the internal list itself, so edits through it change the adapter without
        // triggering a redraw.
        return mDatas;
    }

    public void setNewData(List<ShortCutTagBean> newData) {
        if (mDatas != null) {
            mDatas.clear();
        }
        // A null newData makes addAll throw NullPointerException after the old tags have already
        // been cleared.
        mDatas.addAll(newData);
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
    public View getView(FlowLayout parent, int position, ShortCutTagBean shortCutTagBean) {
        View tagView = LayoutInflater.from(context).inflate(R.layout.layout_goods_text_tag, parent, false);
        RadiusTextView rtv_tag = tagView.findViewById(R.id.rtv_tag);
        rtv_tag.setText(shortCutTagBean.tag);
        // selected == 1 gives a red border and red text; any other value gives grey.
        rtv_tag.setSolidColor(Color.parseColor(shortCutTagBean.selected==1?"#FF2543":"#B6BCC7"));
        rtv_tag.setTextColor(Color.parseColor(shortCutTagBean.selected==1?"#FF2543":"#606879"));
        return tagView;
    }

}
