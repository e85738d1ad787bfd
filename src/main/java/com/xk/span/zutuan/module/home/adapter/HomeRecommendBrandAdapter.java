/*
 * Binds home-page brand cards, one per HomeRecommendBrandListBean. Each card shows either a header
 * with the brand logo and name or a wide clickable picture, plus three random avatars, a
 * popularity count, and a horizontal row of the brand's goods. The goods row, its trailing footer,
 * the picture and the buy button all go through jumpToList, which turns the card's jump fields
 * into a BaseAdBean for ItemClickJumpUtils. The nested BrandGoodsListAdapter draws each goods item
 * into the view that its layout inflates.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.home.HomeRecommendBrandListBean;
import com.xk.span.zutuan.module.product.utils.BuyToastUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.CircleImageView;
import com.xk.span.zutuan.widget.GoodsThreeHalfView;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusRelativeLayout;

import java.util.List;

public class HomeRecommendBrandAdapter extends SingleDelegateAdapter<HomeRecommendBrandListBean> {

    public HomeRecommendBrandAdapter(Context mContext) {
        super(mContext,R.layout.home_fragment_brand_item);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull HomeRecommendBrandListBean model) {
        RadiusImageView itemImg=(RadiusImageView)holder.getView(R.id.riv_brand_img);
        RadiusRelativeLayout rlTopLayout=(RadiusRelativeLayout)holder.getView(R.id.rl_brand_top);
        CircleImageView civTopAuthorImg=(CircleImageView)holder.getView(R.id.civ_brand_top);
        TextView tvTopTitle=(TextView) holder.getView(R.id.civ_brand_name);
        TextView tvBuy=(TextView) holder.getView(R.id.tv_brand_buy);
        RecyclerView goodsListView=(RecyclerView)holder.getView(R.id.recycler_view);
        CircleImageView peopleImg1=(CircleImageView)holder.getView(R.id.civ_brand_people1);
        CircleImageView peopleImg2=(CircleImageView)holder.getView(R.id.civ_brand_people2);
        CircleImageView peopleImg3=(CircleImageView)holder.getView(R.id.civ_brand_people3);
        TextView tvShare=(TextView)holder.getView(R.id.tv_brand_share);
        // SpecialType 1 shows the header with logo and name, and the picture is then hidden and
        // gets no click handler. Any other value shows AcrossPic as a clickable picture.
        if(model.SpecialType==1){
            //顶部设置
            itemImg.setVisibility(View.GONE);
            rlTopLayout.setVisibility(View.VISIBLE);
            tvTopTitle.setText(StringUtils.handlerString(model.BranName));
            ImageLoaderUtils.loadImage(mContext,model.BrandLogo,civTopAuthorImg);
        }else {
            itemImg.setVisibility(View.VISIBLE);
            rlTopLayout.setVisibility(View.GONE);
            //图片设置
            ImageLoaderUtils.loadImage(mContext,model.AcrossPic,itemImg);
            itemImg.setOnClickListener(v -> jumpToList(model));
        }

        // The three avatars come from BuyToastUtils.getRandomImage and are fetched again on every
        // bind, so they can change as cards are rebound.
        ImageLoaderUtils.loadImage(mContext,BuyToastUtils.getRandomImage(),peopleImg1);//炫耀中 随机图片
        ImageLoaderUtils.loadImage(mContext,BuyToastUtils.getRandomImage(),peopleImg2);//炫耀中 随机图片
        ImageLoaderUtils.loadImage(mContext,BuyToastUtils.getRandomImage(),peopleImg3);//炫耀中 随机图片

        // HotNum is formatted by FormatUtils.formatUnFloorPrice and followed by a fixed text
        // suffix.
        holder.setText(R.id.tv_hot_number,FormatUtils.formatUnFloorPrice(model.HotNum)+"万人在抢");
        goodsListView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        // A new goods adapter is built on every bind from model.ItemList.
        BrandGoodsListAdapter goodsListModelBaseQuickAdapter=new BrandGoodsListAdapter(model.ItemList);
        View footerView=  LayoutInflater.from(mContext).inflate(R.layout.home_fragment_brand_item_item_footer,goodsListView,false);
        // Index -1 with horizontal orientation puts the footer at the end of the horizontal goods
        // row, where it acts as one more entry that opens the brand list.
        goodsListModelBaseQuickAdapter.addFooterView(footerView,-1, LinearLayout.HORIZONTAL);
        goodsListView.setAdapter(goodsListModelBaseQuickAdapter);
        footerView.setOnClickListener(v -> jumpToList(model));
        tvBuy.setOnClickListener(v -> jumpToList(model));
        // The share button is hidden, but it still gets a listener that shows a toast.
        tvShare.setVisibility(View.GONE);
        tvShare.setOnClickListener(v -> {
            ToastUtils.showToast("分享");
        });
    }

    /**
     * 跳转到品牌列表
     * @param model
     */
    private void jumpToList(@NonNull HomeRecommendBrandListBean model) {
        // NeedLogin and NeedAuth go through the BaseAdBean constructor, and JumpType and JumpUrl
        // fill the new-style jump fields, so ItemClickJumpUtils.adClick can apply its usual login,
        // auth and routing handling.
        BaseAdBean adBean=new BaseAdBean(model.NeedLogin,model.NeedAuth);
        adBean.JumpTypeNew=model.JumpType;
        adBean.JumpUrlNew=model.JumpUrl;
        ItemClickJumpUtils.adClick(mContext, adBean);
    }

    @Override
    protected Rect getMargin() {
        // Cards get 12dp of margin on the left, top and right and 42dp at the bottom, with 12dp
        // dividers between cards.
        int dp12= DensityUtil.dip2px(12);
        return new Rect(dp12,dp12,dp12,DensityUtil.dip2px(42));
    }

    @Override
    protected int getDividerHeight() {
        return DensityUtil.dip2px(12);
    }

    static class BrandGoodsListAdapter extends BaseQuickAdapter<CommonGoodsBean, BaseViewHolder> {

        public BrandGoodsListAdapter(@Nullable List<CommonGoodsBean> data) {
            super(R.layout.home_fragment_brand_item_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CommonGoodsBean item) {
            // The cast assumes that the root view of home_fragment_brand_item_item is a
            // GoodsThreeHalfView, which then draws the whole goods item.
            GoodsThreeHalfView threeHalfView= (GoodsThreeHalfView) helper.itemView;
            threeHalfView.setGoodsInfo(item);
        }
    }
}
