/*
 * Feeds a RecyclerView of material share entries, with an optional banner row first. As in the
 * choice list, position 0 is the banner when banners exist, and data indexes are shifted down by
 * one when counting, typing and binding. Entry rows get their bean, the adapter position and an
 * update tag that clear replaces.
 */
package com.xk.span.zutuan.module.oks.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseRecyclerAdapter;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.oks.MaterailShareBean;
import com.xk.span.zutuan.module.oks.weight.OKSHeaderBannerLay;
import com.xk.span.zutuan.module.oks.weight.OneKeyShareMaterialItemLay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OKSMaterialRecyclerAdapter extends BaseRecyclerAdapter<MaterailShareBean> {

    private ArrayList<CommonBannerAdJumpBean> headerBanners;
    private static final int TYPE_ITEM_HEADER = 100;
    private HashMap<String, String> mMaterialPicMap = new HashMap<>();
    /**
     * Handed to every entry row; clear swaps in a new timestamp.
     */
    private String updateTimeTag = String.valueOf(System.currentTimeMillis());

    public OKSMaterialRecyclerAdapter(Context context, List<MaterailShareBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM_HEADER) {
            return new OneKeyShareHeaderViewHolder(mInflater.inflate(R.layout.oks_header_item, parent, false));
        } else {
            return new OneKeyShareMaterialViewHolder(mInflater.inflate(R.layout.oks_material_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM_HEADER) {
            ((OKSHeaderBannerLay) holder.itemView).setData(headerBanners);
            ((OKSHeaderBannerLay) holder.itemView).setType(2);
        } else {
            // With banners present, position 4 reads data index 3.
            int pos = position;
            if (hasHeaderBanners()) {
                pos = position - 1;
            }
            MaterailShareBean data = getItemData(pos);
            if (data != null) {
                ((OneKeyShareMaterialItemLay) holder.itemView).setData(data, position, updateTimeTag);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeaderBanners()) {
            return TYPE_ITEM_HEADER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int dataSize = super.getItemCount();
        // No entries means no rows, even when banners are set. Otherwise banners add one row, so 5
        // entries give 6.
        if (dataSize == 0) return 0;
        int count = dataSize;
        if (hasHeaderBanners()) {
            count++;
        }
        return count;
    }

    private boolean hasHeaderBanners() {
        return headerBanners != null && !headerBanners.isEmpty();
    }

    static class OneKeyShareMaterialViewHolder extends RecyclerView.ViewHolder {

        /**
         * findViews runs once per holder, before any binding.
         */
        public OneKeyShareMaterialViewHolder(View itemView) {
            super(itemView);
            ((OneKeyShareMaterialItemLay) itemView).findViews();
        }
    }

    static class OneKeyShareHeaderViewHolder extends RecyclerView.ViewHolder {

        public OneKeyShareHeaderViewHolder(View itemView) {
            super(itemView);
            ((OKSHeaderBannerLay) itemView).findViews();
        }
    }

    /**
     * Resets the base list first, then the picture map and the update tag, so rows bound
     * afterwards get the new tag.
     */
    @Override
    public void clear() {
        super.clear();
        mMaterialPicMap.clear();
        updateTimeTag = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Stores the banners without notifying. The banner row and the shifted positions appear only
     * after the caller refreshes the adapter.
     */
    public void setHeaderBanners(ArrayList<CommonBannerAdJumpBean> headerBanners) {
        this.headerBanners = headerBanners;
    }
}
