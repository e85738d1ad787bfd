/*
 * Binds a list of local-life entries into RecyclerView rows, picking an empty-page row, a
 * location-permission row or a shop card from each entry's type field. For shop cards,
 * handleListData fills the name, score, per-person price, rate, category and region, distance and
 * a gradient rank label. It then builds two nested horizontal lists: feedback tags, and combos
 * capped at five deals plus a trailing more entry. Clicks from the permission button, the card
 * root and the nested combo rows all reach the one OnItemClickListener with the outer row
 * position. Each bind creates a fresh ComboListAdapter that copies that listener, so set it before
 * rows are bound.
 */
package com.xk.span.zutuan.module.local.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.local.LocaLifeDataBase;
import com.xk.span.zutuan.bean.local.LocalLoadMoreBean;
import com.xk.span.zutuan.bean.local.MTListWrapperBean;
import com.xk.span.zutuan.bean.local.MTPageInfo;
import com.xk.span.zutuan.module.aop.annotation.SingleClick;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.ArrayList;
import java.util.List;

public class MTListAdapter extends SingleDelegateAdapter<LocaLifeDataBase> {

    /**
     * Read live by onClick, but copied into each ComboListAdapter at bind time, so rows bound
     * before it is set keep no listener for combo clicks.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View v,int position);
    }

    public void setNewData(@Nullable List<LocaLifeDataBase> data) {
        setDataList(data);
    }

    public MTListAdapter(Context context) {
        super(context, 0, 2);
    }

    // view type 3: empty page, 1: no location permission, otherwise a shop item
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, which reads the entry's type field.
        if (viewType == LocaLifeDataBase.TYPE_LOCAL_EMPTY) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.page_status_empty, parent, false));
        } else if (viewType == LocaLifeDataBase.TYPE_LOCAL_LOCATION) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.no_permission_location, parent, false));
        }else {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_mt_list_item, parent, false));
        }
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder helper, int position, @NonNull LocaLifeDataBase item) {
        // Empty rows show only their inflated layout and bind nothing.
        if (getItemViewType(position) == LocaLifeDataBase.TYPE_LOCAL_EMPTY) {
            return;
        }
        else if(getItemViewType(position) == LocaLifeDataBase.TYPE_LOCAL_LOCATION){
            // The settings button reports through onClick with this row's position, so the
            // listener tells it apart by view id.
            helper.setOnClickListener(R.id.rtv_open_setting, view -> onClick(view,position));
        }else {
            // Every other type is cast to MTListWrapperBean, so entries of those types must be
            // that subclass or the cast throws ClassCastException.
            handleListData(helper, (MTListWrapperBean) item,position);
        }
    }

    /**
     * Yields 0 for no label, 1 for isMustEat and 2 for isBlackPearl; the checks run in that order,
     * so a shop with both flags gets 2.
     */
    private int getMarkLabelType(MTPageInfo.MsgBean.RecordsBean.ShopInfoBean shopInfoBean){
        int type = 0;
        if(shopInfoBean.isMustEat){
            type = 1;
        }
        if(shopInfoBean.isBlackPearl){
            type = 2;
        }
        return type;
    }


    /**
     * Start color of the label gradient for that type; type 0 gives a fully transparent color, and
     * the label is hidden then anyway.
     */
    private int getStartColor(MTPageInfo.MsgBean.RecordsBean.ShopInfoBean shopInfoBean){
        int type = getMarkLabelType(shopInfoBean);
        int color;
        switch (type){
            case 1:
                color = Color.parseColor("#F4C377");
                break;
            case 2:
                color = Color.parseColor("#847A6B");
                break;
            default:
                color = Color.parseColor("#00000000");
                break;
        }
        return color;
    }


    /**
     * End color of the same gradient, using the same type mapping as getStartColor.
     */
    private int getEndColor(MTPageInfo.MsgBean.RecordsBean.ShopInfoBean shopInfoBean){
        int type = getMarkLabelType(shopInfoBean);
        int color;
        switch (type){
            case 1:
                color = Color.parseColor("#DC8B45");
                break;
            case 2:
                color = Color.parseColor("#27180B");
                break;
            default:
                color = Color.parseColor("#00000000");
                break;
        }
        return color;
    }

    private void handleListData(BaseViewHolder helper, MTListWrapperBean item, int position) {
        // A wrapper without mRecordsBean binds nothing, so none of this row's views are updated.
        if (item.mRecordsBean == null) {
            return;
        }
        MTPageInfo.MsgBean.WrapperShopBean bean = item.mRecordsBean;
        // With a null shopInfo the text views stay untouched, while the image, tags, combos and
        // root click still bind.
        if (bean.shopInfo != null) {
            helper.setText(R.id.tv_title, bean.shopInfo.shopName);
            // shopPower is divided by ten, so 45 passes 4.5 to formatNumberSingle; a value of 0
            // shows a fixed text instead of a score.
            helper.setText(R.id.tv_mark,
                    bean.shopInfo.shopPower / 10. == 0. ? "新店" :
                            FormatUtils.formatNumberSingle(bean.shopInfo.shopPower / 10.) + "分");
            // pricePerson is in hundredths, so 3550 becomes 35.5 before formatFloorPrice; setGone
            // then hides the price when it is 0.
            helper.setText(R.id.tv_average_fee,
                    FormatUtils.formatFloorPrice(bean.shopInfo.pricePerson / 100., true) + "/人");
            helper.setGone(R.id.tv_average_fee, bean.shopInfo.pricePerson != 0);
            // commissionRatioHigh is scaled by 10000 before shopMTRate; setVisible hides the rate
            // box when the result is 0 but keeps its space.
            double rate = GoodsShareMakeUtils.shopMTRate(bean.commissionRatioHigh * 10000.);
            helper.setVisible(R.id.rll_rate_root,rate != 0.);
            helper.setText(R.id.tv_rate, rate + "%");
            // Category and region are joined by four spaces; a part for which StringUtils.isNull
            // is true becomes empty, but the spaces remain.
            helper.setText(R.id.tv_style_district,
                    (StringUtils.isNull(bean.shopInfo.cateName) ? "" : bean.shopInfo.cateName) + "    "
                            + (StringUtils.isNull(bean.shopInfo.regionName) ? "" : bean.shopInfo.regionName));
            // Below 1000 the metres are shown as is, such as 850m; 2350 becomes 2.35 passed to
            // formatNumberSingle with a km suffix. A distance of 0 hides the view.
            helper.setText(R.id.tv_distance,
                    bean.shopInfo.distance < 1000 ? bean.shopInfo.distance + "m" :
                            FormatUtils.formatNumberSingle(bean.shopInfo.distance / 1000.) + "km");
            helper.setGone(R.id.tv_distance, bean.shopInfo.distance != 0);
            RadiusTextView rtvMarkLabel = helper.getView(R.id.rtv_mark_label);
            rtvMarkLabel.setShaderInfo(10,new int[]{getStartColor(bean.shopInfo),getEndColor(bean.shopInfo)},110);
            helper.setGone(R.id.rtv_mark_label,getMarkLabelType(bean.shopInfo)!=0);
            // Type 1 selects the first label text, and any other type the second; type 0 gets the
            // second text too, but its view is gone.
            helper.setText(R.id.rtv_mark_label,getMarkLabelType(bean.shopInfo) ==1 ? "必吃榜" :"黑珍珠榜");
        }
        ImageView mIvPpl = helper.getView(R.id.riv_img);
        ImageLoaderUtils.loadImage(helper.itemView.getContext(),bean.shopImg, mIvPpl);
        final RecyclerView recyclerLabel = helper.getView(R.id.recycler_label);
        // A new layout manager and adapter are set on each bind; with no tags the old adapter
        // stays and the list is only hidden.
        if (ListUtils.notEmpty(bean.feedBackTags)) {
            recyclerLabel.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            recyclerLabel.setAdapter(new FeedBackAdapter(bean.feedBackTags));
        }
        recyclerLabel.setVisibility(ListUtils.notEmpty(bean.feedBackTags) ? View.VISIBLE : View.GONE);
        final RecyclerView recyclerCombo = helper.getView(R.id.recycler_combo);
        // Combos show only for three or more deals; dealBaseInfoList must be non-null, since
        // size() is called without a check.
        if (bean.dealBaseInfoList.size() >= 3) {
            recyclerCombo.setVisibility(View.VISIBLE);
            recyclerCombo.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            // Each combo adapter gets the current listener and the outer position, so combo clicks
            // report the shop row position, not the deal index.
            ComboListAdapter adapter = new ComboListAdapter(getComboList(bean.dealBaseInfoList));
            adapter.setOnItemClickListener(mOnItemClickListener);
            adapter.setPos(position);
            recyclerCombo.setAdapter(adapter);
        } else {
            recyclerCombo.setVisibility(View.GONE);
        }
        helper.setOnClickListener(R.id.rrl_root, view -> onClick(view,position));
    }

    /**
     * Lists of up to five are returned as the same instance; longer ones are copied to their first
     * five plus a LocalLoadMoreBean, so 8 deals give 6 entries.
     */
    private List<MultiItemEntity> getComboList(List<MultiItemEntity> dealBaseInfoList) {
         if(dealBaseInfoList.size() <= 5){
             return dealBaseInfoList;
         }
        List<MultiItemEntity> list = new ArrayList<>();
         list.addAll(dealBaseInfoList.subList(0,5));
         list.add(new LocalLoadMoreBean());
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the entry's type field; position must be a valid index into mDataList.
        return mDataList.get(position).type;
    }

    /**
     * Returns the backing list itself, so changes made through it alter the adapter's data without
     * any notify call.
     */
    public List<LocaLifeDataBase> getDatas() {
        return mDataList;
    }

    /**
     * All outer clicks go through here; nothing happens while no listener is set.
     */
    @SingleClick
    public void onClick(View view ,int position){
        if(mOnItemClickListener != null){
            mOnItemClickListener.onClick(view,position);
        }
    }

    /**
     * Nested adapter for a shop's combo row, which inflates the deal layout or the more layout by
     * each entry's item type.
     */
    public static class ComboListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>{

        /**
         * Registered in the constructor; every entry must report one of these values from
         * getItemType.
         */
        public static int ITEM_TYPE_COMBO = 1;
        public static int ITEM_TYPE_MORE = 2;

        MTListAdapter.OnItemClickListener mOnItemClickListener;

        /**
         * Outer row position that every click in this nested list reports.
         */
        private int mPosition;

        public ComboListAdapter(@Nullable List<MultiItemEntity> data) {
            super(data);
            addItemType(ITEM_TYPE_COMBO, R.layout.local_life_combo_item);
            addItemType(ITEM_TYPE_MORE, R.layout.local_life_combo_more);
        }

        public void setOnItemClickListener(MTListAdapter.OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }


        @Override
        protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
            // The more entry and the deals both report mPosition, so the listener can tell them
            // apart only by the view id, tv_more or ll_deal_root.
            if(item.getItemType() == ITEM_TYPE_MORE){
                helper.setOnClickListener(R.id.tv_more, view->{
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onClick(view,mPosition);
                    }
                });
            }else{
                ImageView mIvCombo = helper.getView(R.id.iv_combo_img);
                TextView marketPriceTv = helper.getView(R.id.tv_original_price);
                TextViewUtils.setStrikeThrough(marketPriceTv);
                // Deal prices are in hundredths, like the outer per-person price, and are divided
                // by 100 before formatting.
                ImageLoaderUtils.loadRoundedImage(helper.itemView.getContext().getApplicationContext(),
                        ((MTPageInfo.MsgBean.RecordsBean.DealBaseInfoBean) item).defaultPic, mIvCombo, 8);
                helper.setText(R.id.tv_combo_name, ((MTPageInfo.MsgBean.RecordsBean.DealBaseInfoBean) item).dealTitle);
                helper.setText(R.id.tv_final_price,
                        FormatUtils.formatFloorPrice(((MTPageInfo.MsgBean.RecordsBean.DealBaseInfoBean) item).finalPrice / 100., true));
                marketPriceTv.setText(
                        FormatUtils.formatFloorPrice(((MTPageInfo.MsgBean.RecordsBean.DealBaseInfoBean) item).marketPrice / 100., true));
                helper.setOnClickListener(R.id.ll_deal_root, view->{
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onClick(view,mPosition);
                    }
                });
            }

        }

        /**
         * Read when a click happens; until it is called, clicks report 0.
         */
        public void setPos(int position) {
            this.mPosition = position;
        }


    }

}
