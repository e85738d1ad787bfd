/*
 * Shows the single title row of the brand list, binding each BrandLabelData's title and two
 * drawable ids into the label layout whose view type the fragment passes in.
 */
package com.xk.span.zutuan.module.brand;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;

public class BrandLabelAdapter extends SingleDelegateAdapter<BrandLabelAdapter.BrandLabelData> {

    public BrandLabelAdapter(Context context,int viewType){
        super(context, R.layout.brand_list_item_title_label,viewType);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull BrandLabelData dataModel) {
        holder.setText(R.id.tv_label_title,dataModel.title);
        holder.setImageResource(R.id.iv_label_flag,dataModel.flagImgId);
        holder.setImageResource(R.id.iv_label_txt,dataModel.txtImgId);
    }

    /**
     * Plain value holder; the two image fields are resource ids passed straight to
     * setImageResource.
     */
    public static class BrandLabelData {
        public String title;
        public int flagImgId;
        public int txtImgId;

        public BrandLabelData(String title, int flagImgId, int txtImgId) {
            this.title = title;
            this.flagImgId = flagImgId;
            this.txtImgId = txtImgId;
        }
    }
}
