/*
 * Binds one goods record (JdGoodsBean) into a recycled row of the home hot-sale list. convert
 * fills in the image, title, shop name, earnings label and a size-fitted sales count. It then
 * picks one of two price layouts by HasCoupon: the coupon layout shows the discounted price and a
 * struck-through original price, and the plain layout shows only the group price.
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

import me.grantland.widget.AutofitTextView

/**
 *  首页拼多多爆品适配器
 */
class HomePddHotAdapter: BaseQuickAdapter<JdGoodsBean, BaseViewHolder>(R.layout.item_pdd_hot_goods_common_list) {


    /**
     * BaseQuickAdapter calls this for each row it shows. Rows are reused, so both branches below
     * set the visibility of the coupon label and the original price again every time.
     */
    override fun convert(helper: BaseViewHolder, item: JdGoodsBean?) {
        var iv_pic = helper.getView<ImageView>(R.id.iv_pic)
        var tv_title = helper.getView<TextView>(R.id.tv_title)
        var tv_shop_name = helper.getView<TextView>(R.id.tv_shop_name)
        var tv_share_money = helper.getView<TextView>(R.id.tv_share_money)
        var tv_shop_quan = helper.getView<TextView>(R.id.tv_shop_quan)
        var tv_hot_sale_pices = helper.getView<AutofitTextView>(R.id.tv_hot_sale_pices)

        var tvSaleMoney = helper.getView<TextView>(R.id.tv_sale_money)
        var tvSaleFinalMoney = helper.getView<TextView>(R.id.tv_sale_final_money)

        ImageLoaderUtils.loadImage(mContext, item?.GoodsThumbnailUrl, iv_pic)

        //赚钱标签
        if (item != null) {
            // The earnings label is worked out from the user type, group price, coupon discount
            // and promotion rate, and is skipped when item is null.
            GoodsShareMakeUtils.pddSwitchLabel(tv_share_money, null, MGUserUtils.getUserType(),
                    item.MinGroupPrice, item.CouponDiscount,  item.PromotionRate)

        }
        tv_title.text = (item?.GoodsName)
        tv_shop_name.text = (item?.MallName)


        //设置岁销量文本大小和最小文本大小

        tv_hot_sale_pices.setTextSize(12F)
        // The text starts at size 12 and the AutofitTextView may shrink it down to 8 so that a
        // long sales count fits.
        tv_hot_sale_pices.setMinTextSize(8)
        //已售数量
        tv_hot_sale_pices.text = (FormatUtils.shopSaleCount(item?.SalesCount!!))

        // After the !! above, item is smart-cast to non-null, so the lines from here on read its
        // fields directly.
        if(item.HasCoupon){
            tv_shop_quan.text = "券 ¥${FormatUtils.getNumber(item.CouponDiscount)}"
            // This is the price after the coupon: a MinGroupPrice of 1990 with a CouponDiscount of
            // 300 hands 1690 to getNumber.
            var tvPrice =   FormatUtils.getNumber(item.MinGroupPrice - item.CouponDiscount)
            var pair : Pair<String, Int> = GoodsFromUtils.getPricePrefix(3,0,item.CouponDiscount)
            // pair.first is put in front of the price text, and pair.second and 9 go to the span
            // helper along with it.
            tvSaleMoney.setText( StringSpannableUtils.handlerTextSizeAndBold(pair.first.toString() + tvPrice,pair.second,9))
            //原价
            tvSaleFinalMoney.text = GoodsFromUtils.getOriginalPricePrefix(3, 0) +FormatUtils.getNumber(item.MinGroupPrice)
            // Assigning flags replaces any earlier paint flags with only strike-through and
            // anti-aliasing.
            tvSaleFinalMoney.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            tv_shop_quan.visibility = View.VISIBLE
            tvSaleFinalMoney.visibility = View.VISIBLE
        }else{
            // GONE removes the coupon label's space, while INVISIBLE below keeps the
            // original-price slot, so the row layout does not shift.
            tv_shop_quan.visibility = View.GONE
            tvSaleFinalMoney.visibility = View.INVISIBLE
            var pair : Pair<String, Int> = GoodsFromUtils.getPricePrefix(3,0,item.CouponDiscount)
            // The price is divided by 100.0 before formatting, so a MinGroupPrice of 1990 is
            // passed on as 19.9.
            var price : String = FormatUtils.formatFloorPrice(item.MinGroupPrice / 100.0, false)
            tvSaleMoney.setText( StringSpannableUtils.handlerTextSizeAndBold(pair.first.toString() + price,pair.second,9))

        }




    }

}
