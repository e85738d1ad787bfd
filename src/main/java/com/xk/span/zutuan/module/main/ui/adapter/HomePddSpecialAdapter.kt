/*
 * Binds one goods record (JdGoodsBean) into a recycled row of the home special-sale list. convert
 * fills in the image, title, shop name and earnings label, then shows either a new-item tag or a
 * sold count depending on SalesCount. HasCoupon then chooses between a coupon price with a
 * struck-through original price and a plain group price.
 */
package com.xk.span.zutuan.module.main.ui.adapter

import android.graphics.Paint
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.JdGoodsBean
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.utils.FormatUtils
import com.xk.span.zutuan.utils.StringSpannableUtils
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils

/**
 *  首页拼多多特卖适配器
 */
class HomePddSpecialAdapter :BaseQuickAdapter<JdGoodsBean, BaseViewHolder>(R.layout.item_pdd_special_goods_common_list) {


    /**
     * Rows are reused, so each branch sets the text and visibility of the coupon label and the
     * original price again.
     */
    override fun convert(helper: BaseViewHolder, item: JdGoodsBean?) {
       var iv_pic = helper.getView<ImageView>(R.id.iv_pic)
        var tv_title = helper.getView<TextView>(R.id.tv_title)
        var tv_shop_name = helper.getView<TextView>(R.id.tv_shop_name)
        var tv_share_money = helper.getView<TextView>(R.id.tv_share_money)
        var tv_shop_quan = helper.getView<TextView>(R.id.tv_shop_quan)
        var tv_sale_price = helper.getView<TextView>(R.id.tv_sale_price)
        var tv_quan_price = helper.getView<TextView>(R.id.tv_quan_price)
        var tv_special_money = helper.getView<TextView>(R.id.tv_special_money)
        ImageLoaderUtils.loadImage(mContext,item?.GoodsThumbnailUrl,iv_pic)
        //赚钱标签
        if(item !=null){
          // This is skipped when item is null; the other inputs come straight from the record and
          // the current user type.
          GoodsShareMakeUtils.pddSwitchLabel(tv_share_money, null, MGUserUtils.getUserType(), item.MinGroupPrice,
                    item.CouponDiscount, item.PromotionRate)
        }
        tv_title.text = (item?.GoodsName)
        tv_shop_name.text = (item?.MallName)

        //已售数量
        if(item?.SalesCount!! < 20){
            tv_sale_price.text = "新品"
        }else{
            // Plus signs are stripped from SalesTip, so "500+" is shown as "已售500件".
            var sales = item.SalesTip.replace("+","")
            tv_sale_price.text = "已售${sales}件"
        }
        if(item.HasCoupon){
            tv_shop_quan.text = "券 ¥${FormatUtils.getNumber(item.CouponDiscount)}"

            // A MinGroupPrice of 1990 with a CouponDiscount of 300 gives getNumber(1690).
            var tvPrice =  FormatUtils.getNumber(item.MinGroupPrice - item.CouponDiscount)
            var pair : Pair<String, Int> = GoodsFromUtils.getPricePrefix(3,0,item.CouponDiscount)
            tv_special_money.setText( StringSpannableUtils.handlerTextSizeAndBold(pair.first.toString() + tvPrice,pair.second,9))
            //原价
            tv_quan_price.text = GoodsFromUtils.getOriginalPricePrefix(3, 0) +FormatUtils.getNumber(item.MinGroupPrice)
            // This overwrites all paint flags with strike-through and anti-aliasing.
            tv_quan_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            tv_shop_quan.visibility = View.VISIBLE
            tv_quan_price.visibility = View.VISIBLE
        }else{
            // GONE frees the coupon label's space, while INVISIBLE keeps the original-price slot
            // in the layout.
            tv_shop_quan.visibility = View.GONE
            tv_quan_price.visibility = View.INVISIBLE
            var pair : Pair<String, Int> = GoodsFromUtils.getPricePrefix(3,0,item.CouponDiscount)
            // A group price of 1990 is divided to 19.9 before formatFloorPrice is applied.
            var price : String = FormatUtils.formatFloorPrice(item.MinGroupPrice / 100.0, false)
            tv_special_money.setText( StringSpannableUtils.handlerTextSizeAndBold(pair.first.toString() + price,pair.second,9))
        }
    }
}
