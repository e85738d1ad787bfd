/*
 * Binds one-key-share material entries into an editable list row. Each item's MsgType chooses
 * between a text block and an image or video block. Goods attached to content beans fill a goods
 * card with title, price and commission, and a bitmap load sizes the picture from its source
 * dimensions. Row clicks are only registered here and reach the host through the adapter's
 * child-click listener, while handleBuyClick is a public entry point for opening the target of a
 * goods card.
 */
package com.xk.span.zutuan.module.oks.adapter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.TkMaterialBaseDataBean;
import com.xk.span.zutuan.bean.TkMaterialCardCouponContentBean;
import com.xk.span.zutuan.bean.TkMaterialContentBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.QuanPercentageView;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialEditAdapter extends BaseQuickAdapter<TkMaterialBaseDataBean, BaseViewHolder> {
    public MaterialEditAdapter(@Nullable List<TkMaterialBaseDataBean> data) {
        // Every row inflates item_material_edit, so every view id looked up below is expected in
        // that layout.
        super(R.layout.item_material_edit, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TkMaterialBaseDataBean item) {


        final RadiusImageView ivPic = helper.getView(R.id.iv_pic);
        final ImageView ivVideo = helper.getView(R.id.iv_video);
        final RadiusTextView tvContent = helper.getView(R.id.tv_content);
        final CheckBox checkbox = helper.getView(R.id.checkbox);

        // setGone shows a view when its condition is true and sets it to GONE otherwise. Type 2 or
        // 3 shows the media block, type 1 shows the text block, and any other type hides both,
        // although the else branch below still fills them.
        helper.setGone(R.id.rl_image_video, item.MsgType == 2 || item.MsgType == 3);
        helper.setGone(R.id.ll_content, item.MsgType == 1);

        String url = "";
        // The url chosen here feeds the single bitmap load below. Type 2 carries the image address
        // in MsgContent, type 3 uses VideoCover, and other types reuse MsgContent as both the text
        // and the url.
        if (item.MsgType == 1) {
            tvContent.setText(item.MsgContent);
            // Content beans show the goods card only when ItemInfo is present. Coupon-card beans
            // instead hide the change-link button and relabel the share-and-copy button.
            if (item instanceof TkMaterialContentBean.DataBean){
                helper.setGone(R.id.rl_goods_root, ((TkMaterialContentBean.DataBean) item).ItemInfo != null);
            }else if (item instanceof TkMaterialCardCouponContentBean.DataBean){
                helper.getView(R.id.tv_change_link).setVisibility(View.GONE);
                final TextView textView = helper.getView(R.id.tv_share_and_copy);
                textView.setText("复制");
            }
        } else if (item.MsgType == 2) {
            url = item.MsgContent;
        } else if (item.MsgType == 3) {
            url = item.VideoCover;
        } else {
            tvContent.setText(item.MsgContent);
            url = item.MsgContent;
        }
        // Runs for every content bean regardless of MsgType; showGoodInfo returns at once when
        // ItemInfo is null.
        if (item instanceof TkMaterialContentBean.DataBean){
            showGoodInfo(helper, (TkMaterialContentBean.DataBean) item);
        }



        // The load always runs, even for text items where url stays empty, and it uses the
        // application context, so the request is not tied to this view's lifetime. A late bitmap
        // for an earlier item on a recycled holder is ignored.
        ivPic.setTag(R.id.iv_pic, item);
        GlideApp.with(mContext.getApplicationContext()).asBitmap().override(300, 300).load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (ivPic.getTag(R.id.iv_pic) != item) {
                    return;
                }
                int width = resource.getWidth();
                int height = resource.getHeight();
                // Very tall sources are clamped before the view is sized. A 1080 x 9000 bitmap is
                // laid out as 1080 x 2000 px before the px2dip conversion, while 1080 x 8000
                // passes unchanged.
                if (height > 8000) {
                    height = 2000;
                }
                ivPic.setAutoViewInfo(1, DensityUtil.px2dip(width), (DensityUtil.px2dip(height)));
                ivPic.setImageBitmap(resource);
                // The play icon is set only when a bitmap for this same item arrives, so its
                // visibility follows the cover load.
                ivVideo.setVisibility(item.MsgType == 3 ? View.VISIBLE : View.GONE);

            }
        });
        // The checkbox mirrors item.isSelect on every bind, so a checked state that is not written
        // back to the bean is lost when the row is rebound.
        checkbox.setChecked(item.isSelect);
        // Each id registered here is delivered to the adapter's item-child click listener with
        // this row's position.
        helper.addOnClickListener(R.id.tv_change_link);
        helper.addOnClickListener(R.id.rl_item_root);
        helper.addOnClickListener(R.id.iv_pic);
        helper.addOnClickListener(R.id.checkbox);
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.tv_share_and_copy);
        helper.addOnClickListener(R.id.tv_goBuy);
        helper.addOnClickListener(R.id.rl_goods_root);
    }

    /**
     * Fills the goods card from ItemInfo. Price inputs go into a GoodPriceInfo builder, the
     * optional TbExtInfo and AkcExtInfo values are added only when present, and the built
     * calculator then supplies the title badges, the price text and the share earnings.
     */
    private void showGoodInfo(BaseViewHolder helper, TkMaterialContentBean.DataBean item) {
        final HomeCardGoodsBean goods = item.ItemInfo;
        if (goods == null) {
            return;
        }
        final TextView tvTitle = helper.getView(R.id.tv_goods_title);
        final TextView tvPrice = helper.getView(R.id.tv_final_price);
        final QuanPercentageView qvCommission = helper.getView(R.id.qv_pre_commission);



        final HomeCardGoodsBean.TbExtInfoBean tb = goods.TbExtInfo;
        final HomeCardGoodsBean.AkcExtInfoBean akc = goods.AkcExtInfo;
        // The commission badge shows only for a logged-in user whose user type is not 0.
        helper.setGone(R.id.qv_pre_commission,MGUserUtils.isUserLogin() && MGUserUtils.getUserType() != 0);
        GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setDiscountPrice(goods.DiscountPrice)
                .setRate(goods.Rate)
                .setGoodType(goods.ItemType)
                .setItemNum(goods.ItemNum)
                .setQuanAmount(goods.QuanAmount)
                .setShopJian(goods.ShopJian)
                .setShopMan(goods.ShopMan)
                .setFinalPrice(goods.FinalPrice)
                .setServerTime(goods.ServerTime)
                .setQuanStartFee(goods.QuanStartFee);

        if (tb != null){
            goodPriceInfo.setIsTmall(tb.IsTmall);
        }
        if (akc != null){
            goodPriceInfo.setAkcProfit(akc.Profit);
        }
        GoodsPriceCalcUtils  goodsPriceCalcUtils = goodPriceInfo.build();

        tvTitle.setText(StringSpannableUtils.cardTitleImage(mContext, goods.ItemTitle, goodsPriceCalcUtils.isPreSale(), goods.ItemType, goodsPriceCalcUtils.isTmall()));
        final ImageView ivPic = helper.getView(R.id.iv_good_img);
        ImageLoaderUtils.loadImage(mContext, goods.ItemImage, ivPic);


        // Multi-piece goods that are not on pre-sale show the per-piece price at 11 sp. Everything
        // else shows a prefix plus the final price at 13 sp. For item type 6 the prefix is chosen
        // from goods.Discount, otherwise from canUseQuan applied to the origin price, the final
        // price and the coupon amount.
        if (goods.ItemNum > 1 && !goodsPriceCalcUtils.isPreSale()) {
            tvPrice.setTextSize(11);
            tvPrice.setText(StringSpannableUtils.handlerTextSize(goodsPriceCalcUtils.getNumPrice(), 11));
        } else {
            tvPrice.setTextSize(13);
            tvPrice.setText(String.valueOf(GoodsFromUtils.getPricePrefix(goods.ItemType, goodsPriceCalcUtils.isTmall(), goods.ItemType==6?goods.Discount: GoodsFromUtils.canUseQuan(goodsPriceCalcUtils.getOriginPriceDouble(), goodsPriceCalcUtils.getFinalPriceDouble(), goods.QuanAmount)).first) + goodsPriceCalcUtils.getFinalPrice());
        }
        qvCommission.setValue("分享赚 ¥" + goodsPriceCalcUtils.getSharePrice(),String.valueOf(goods.Rate/100));
    }


    /**
     * Opens the target of a goods card, and a null item does nothing. Type 6 goods follow their
     * own jump type, id and url. All other goods open the detail page with specialId passed in the
     * extra parameter map.
     */
    public void handleBuyClick(HomeCardGoodsBean item) {
        if (item == null) {
            return;
        }
        // 跳转到详情界面
        if (item.ItemType == 6) {
            ItemClickJumpUtils.goodsClick(mContext, item.JumpType, item.ItemId, item.JumpUrl);
        } else {
            Map<String,Object> params = new HashMap<>();
            params.put("specialId",item.SpecialId);
            GoodsFromUtils.goToDetails(mContext, item,params);
        }
    }
}
