/*
 * Binds the brand-special rows of the vertical list. Each SpecialRecommendBean gets one of two
 * layouts, chosen by its ShowType, and each row holds a nested horizontal RecyclerView of its
 * goods. The view types come from the BrandFragment passed in, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on the same two constants. Share clicks go
 * back to that fragment, and header clicks open NewSpecialListActivity, both keyed by the bean's
 * SpecialId.
 */
package com.xk.span.zutuan.module.brand;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.special.SpecialRecommendBean;
import com.xk.span.zutuan.module.product.utils.BuyToastUtils;
import com.xk.span.zutuan.module.special.NewSpecialListActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.CircleImageView;
import com.xk.span.zutuan.widget.GoodsThreeHalf2View;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;

import java.util.List;

public class BrandAdapter extends SingleDelegateAdapter<SpecialRecommendBean> {

    /**
     * Supplies the view-type constants and handles share clicks; it is held for the adapter's
     * whole lifetime.
     */
    private BrandFragment brandFragment;

    public BrandAdapter(Context context, BrandFragment fragment) {
        super(context, 0, 2);
        brandFragment = fragment;
    }

    /**
     * ShowType 1 selects the image-headed layout (ITEM_SPECIAL_TWO, value 3); any other value,
     * including 0, falls back to ITEM_SPECIAL_ONE (value 2).
     */
    @Override
    public int getItemViewType(int position) {
        SpecialRecommendBean bean = mDataList.get(position);
        if (bean.ShowType == 1) {
            return brandFragment.ITEM_SPECIAL_TWO;
        } else {
            return brandFragment.ITEM_SPECIAL_ONE;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only ITEM_SPECIAL_TWO gets the second layout; every other type inflates
        // special_recommend_item, matching the fallback in getItemViewType.
        if (viewType == brandFragment.ITEM_SPECIAL_TWO) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.special_recommend_item2, parent, false));
        } else {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.special_recommend_item, parent, false));
        }
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull SpecialRecommendBean bean) {
        // The type is recomputed from the bean rather than read from the holder, so it follows the
        // same ShowType rule used at creation and picks the binder whose view ids exist in that
        // layout.
        int itemViewType = getItemViewType(position);
        if (itemViewType == brandFragment.ITEM_SPECIAL_TWO) {
            bindViewHolderTwo(holder, position, bean);
        } else {
            bindViewHolderOne(holder, position, bean);
        }
    }

    private void bindViewHolderTwo(BaseViewHolder holder, int position, SpecialRecommendBean bean) {

        ImageView brandImg = (ImageView) holder.getView(R.id.riv_brand_img);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        CircleImageView people1 = (CircleImageView) holder.getView(R.id.civ_brand_people1);
        CircleImageView people2 = (CircleImageView) holder.getView(R.id.civ_brand_people2);
        CircleImageView people3 = (CircleImageView) holder.getView(R.id.civ_brand_people3);
        View shareView = holder.getView(R.id.iv_brand_share);

        ImageLoaderUtils.loadImage(mContext, bean.SpecialImage, brandImg);

        // Avatars come from getRandomImage on every bind, so the faces can change when a row is
        // rebound after scrolling.
        ImageLoaderUtils.loadImage(mContext, BuyToastUtils.getRandomImage(), people1);
        ImageLoaderUtils.loadImage(mContext, BuyToastUtils.getRandomImage(), people2);
        ImageLoaderUtils.loadImage(mContext, BuyToastUtils.getRandomImage(), people3);
        holder.setText(R.id.tv_buy_number, watchCount(bean.HotNum));

        // Visibility is set in both branches because holders are recycled; without the GONE
        // branch, a row bound while logged in could keep a visible share button after logout.
        if (MGUserUtils.isUserLogin()) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(v -> {
                brandFragment.shareSpecial(bean.SpecialId, bean.SpecialName,
                        bean.Recommend, bean.ShareImage, bean.PosterId, bean.shareNeedAuth);
            });
        } else {
            shareView.setVisibility(View.GONE);
        }

        // A fresh layout manager and goods adapter are attached on each bind, so the nested list
        // always shows this bean's ItemList and nothing carries over from the row's previous bean.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        SpecialGoodsListAdapter adapter = new SpecialGoodsListAdapter(bean.ItemList, bean.SpecialId);
        recyclerView.setAdapter(adapter);

        // In this layout the special image itself is the entry to the special's list page.
        brandImg.setOnClickListener(v -> {
            NewSpecialListActivity.goPage(mContext, bean.SpecialId);
        });

    }

    /**
     * Text-headed variant with the same avatars, counter, share button and goods strip as
     * bindViewHolderTwo, but the header shows the name and recommendation text, and a separate go
     * button opens the list page.
     */
    private void bindViewHolderOne(BaseViewHolder holder, int position, SpecialRecommendBean bean) {
        TextView nameView = (TextView) holder.getView(R.id.tv_brand_name);
        TextView descView = (TextView) holder.getView(R.id.tv_brand_desc);
        RadiusLinearLayout goView = (RadiusLinearLayout) holder.getView(R.id.tv_go_brand);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        CircleImageView people1 = (CircleImageView) holder.getView(R.id.civ_brand_people1);
        CircleImageView people2 = (CircleImageView) holder.getView(R.id.civ_brand_people2);
        CircleImageView people3 = (CircleImageView) holder.getView(R.id.civ_brand_people3);
        View shareView = holder.getView(R.id.iv_brand_share);

        nameView.setText(bean.SpecialName);
        descView.setText(bean.Recommend);

        ImageLoaderUtils.loadImage(mContext, BuyToastUtils.getRandomImage(), people1);
        ImageLoaderUtils.loadImage(mContext, BuyToastUtils.getRandomImage(), people2);
        ImageLoaderUtils.loadImage(mContext, BuyToastUtils.getRandomImage(), people3);
        holder.setText(R.id.tv_buy_number, watchCount(bean.HotNum));

        if (MGUserUtils.isUserLogin()) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(v -> {
                brandFragment.shareSpecial(bean.SpecialId, bean.SpecialName,
                        bean.Recommend, bean.ShareImage, bean.PosterId, bean.shareNeedAuth);
            });
        } else {
            shareView.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        SpecialGoodsListAdapter adapter = new SpecialGoodsListAdapter(bean.ItemList, bean.SpecialId);
        recyclerView.setAdapter(adapter);

        goView.setOnClickListener(v -> {
            NewSpecialListActivity.goPage(mContext, bean.SpecialId);
        });
    }

    /**
     * Horizontal goods adapter for one special; BaseQuickAdapter inflates
     * spectial_recommend_item_item for each item and treats a null list as empty.
     */
    static class SpecialGoodsListAdapter extends BaseQuickAdapter<HomeCardGoodsBean, BaseViewHolder> {

        private int specialId;

        public SpecialGoodsListAdapter(@Nullable List<HomeCardGoodsBean> data, int id) {
            super(R.layout.spectial_recommend_item_item, data);
            specialId = id;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, HomeCardGoodsBean item) {
            // The item layout's root must be a GoodsThreeHalf2View, or this cast throws.
            GoodsThreeHalf2View itemView = (GoodsThreeHalf2View) helper.itemView;
            // Writes the owning special's id into each goods bean before handing it to the view,
            // so every card carries the special it was shown under; this changes the bean held in
            // ItemList.
            item.SpecialId = specialId;
            itemView.setGoodsInfo(item);
        }
    }


    /**
     * Counts above 10000 are shown in units of ten thousand, so 25000 becomes
     * formatNumberSingle(2.5f) plus the 万 suffix. Exactly 10000 and anything below, including 0 or
     * negative values, go through formatUnFloorPrice unchanged.
     */
    protected String watchCount(int watchTime) {
        if (watchTime > 10000) {
            return FormatUtils.formatNumberSingle(watchTime / 10000f) + "万人在抢";
        } else {
            return FormatUtils.formatUnFloorPrice(watchTime) + "人在抢";
        }
    }

    /**
     * 12dp insets left and right with none at top or bottom, returned to the base adapter for this
     * section.
     */
    @Override
    protected Rect getMargin() {
        int dp12 = DensityUtil.dip2px(12);
        return new Rect(dp12, 0, dp12, 0);
    }

    /**
     * Row spacing of 12dp, the same as the side margin.
     */
    @Override
    protected int getDividerHeight() {
        return DensityUtil.dip2px(12);
    }
}
