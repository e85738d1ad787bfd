/*
 * Fills one recommendation row per goods item with its title, prices, sales text, rounded picture,
 * coupon value and share label. Taps on the share button and the row root are only registered
 * here, so they go to the item-child click listener that the owner sets on the adapter.
 */
package com.xk.span.zutuan.module.product.ui.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.NewSnGoodsDetailsRecommendBean;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.QuanView;

public class GoodsSnRecommendAdapter extends BaseQuickAdapter<NewSnGoodsDetailsRecommendBean.DataBean , BaseViewHolder> {
    public GoodsSnRecommendAdapter() {
        super(R.layout.item_recommend_goods);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewSnGoodsDetailsRecommendBean.DataBean item) {

        //标题
        helper.setText(R.id.tv_title,item.getTitleIcon(mContext));
        //券后价
        helper.setText(R.id.tv_price_quan,item.getQuanItemPrice());
        //原价
        helper.setText(R.id.tv_original_price,item.getDiscountPrice());
        //销量
        helper.setText(R.id.tv_sale,item.getSaleOutCountText());
        //商品图
        ImageView iv_pic = helper.getView(R.id.iv_pic);
        //优惠券
        QuanView qv_quan = helper.getView(R.id.qv_quan);
        //图片
        ImageLoaderUtils.loadRoundedImage(mContext,item.ItemImage,iv_pic, 1);
        //优惠券金额
        qv_quan.setValue(FormatUtils.formatUnFloorPrice(item.QuanAmount/100d)+"元");
        helper.addOnClickListener(R.id.tv_share_money);
        helper.addOnClickListener(R.id.fl_root);
        // A zero coupon hides both the coupon badge and the original price.
        helper.setVisible(R.id.qv_quan,item.QuanAmount!=0);
        helper.setVisible(R.id.tv_original_price,item.QuanAmount!=0);
        // A positive share return is shown after 下单返¥; zero or less shows the fixed 优惠下单 label.
        if (item.getShareGet()>0){
            helper.setText(R.id.tv_share_money,"下单返¥"+item.getShareGet());
        }else {
            helper.setText(R.id.tv_share_money,"优惠下单");
        }
    }
}
