/*
 * Feeds a RecyclerView of daily share entries, with an optional banner row at the top. When header
 * banners exist, adapter position 0 is the banner and each data index is the position minus one.
 * The counting, view-type and binding methods all apply that same shift. Every entry row receives
 * one shared picture cache map, one SharePainterHelper and an update tag, and clearData replaces
 * the cache and tag together with the data.
 */
package com.xk.span.zutuan.module.oks.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseRecyclerAdapter;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.oks.DailyShareBean;
import com.xk.span.zutuan.module.oks.weight.OKSHeaderBannerLay;
import com.xk.span.zutuan.module.oks.weight.OneKeyShareChoiceItemLayout;
import com.xk.span.zutuan.module.share.util.SharePainterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OKSChoiceRecyclerAdapter extends BaseRecyclerAdapter<DailyShareBean.Data> {


    /**
     * Shared by every entry row through setSinglePicCacheMap and emptied together with the list in
     * clearData.
     */
    private HashMap<String,String> mShareSinglePicPaintMap = new HashMap<>();
    /**
     * One helper serves all rows; it is built under the oksCache name and its thread pool is
     * released by closePool.
     */
    private SharePainterHelper sharePainterHelper;
    private ArrayList<CommonBannerAdJumpBean> headerBanners;
    /**
     * View type of the banner row, checked both when creating and when binding holders.
     */
    private static final int TYPE_ITEM_HEADER = 100;
    /**
     * Passed to each row at bind time. clearData replaces it with a new timestamp, so rows bound
     * after a clear see a different value than before.
     */
    private String updateTimeTag = String.valueOf(System.currentTimeMillis());

    public OKSChoiceRecyclerAdapter(Context context, List<DailyShareBean.Data> list) {
        super(context, list);
        this.mList = list;
        sharePainterHelper = SharePainterHelper.newPainterHelper("oksCache");
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM_HEADER){
            return new OneKeyShareHeaderViewHolder(mInflater.inflate(R.layout.oks_header_item, parent, false));
        }else {
            return new OneKeyShareViewHolder(mInflater.inflate(R.layout.oks_choice_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_ITEM_HEADER) {
            ((OKSHeaderBannerLay) holder.itemView).setData(headerBanners);
            ((OKSHeaderBannerLay) holder.itemView).setType(1);
        } else {
            // With banners and 10 entries, position 0 binds the banner and position 3 binds entry
            // 2, and index 2 is also what the row receives.
            int pos = position;
            if (hasHeaderBanners()) {
                pos = position - 1;
            }
            DailyShareBean.Data itemData = getItemData(pos);
            if (itemData != null) {
                ((OneKeyShareChoiceItemLayout) holder.itemView).setSinglePicCacheMap(mShareSinglePicPaintMap);
                ((OneKeyShareChoiceItemLayout) holder.itemView).setData(itemData, sharePainterHelper,updateTimeTag,pos);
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
        // An empty data list yields no rows at all, so banners stay hidden until entries exist.
        // Otherwise banners add one row, so 10 entries give 11.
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

    /**
     * Shuts down the painter helper's pool. The helper is never rebuilt in this class, so this
     * belongs to tearing the adapter down.
     */
    public void closePool() {
        sharePainterHelper.shutDownThreadPool();
    }

    /**
     * Empties the list and the picture cache, requests a refresh, and then issues a new update
     * tag.
     */
    public void clearData() {
        mList.clear();
        mShareSinglePicPaintMap.clear();
        notifyDataSetChanged();
        updateTimeTag = String.valueOf(System.currentTimeMillis());
    }

    /**
     * The banner row shifts every item down by one, so the shown rows are bound again.
     */
    public void setHeaderBanners(ArrayList<CommonBannerAdJumpBean> headerBanners) {
        this.headerBanners = headerBanners;
        notifyDataSetChanged();
    }

    static class OneKeyShareViewHolder extends RecyclerView.ViewHolder {



        /**
         * findViews runs once per holder, so binding only fills the views the item layout has
         * already looked up.
         */
        public OneKeyShareViewHolder(View itemView) {
            super(itemView);
            ((OneKeyShareChoiceItemLayout) itemView).findViews();
        }
    }

    static class OneKeyShareHeaderViewHolder extends RecyclerView.ViewHolder {

        public OneKeyShareHeaderViewHolder(View itemView) {
            super(itemView);
            ((OKSHeaderBannerLay) itemView).findViews();
        }
    }

}
