/*
 * Fills one PDD goods row from a JdGoodsBean, using the group price, promotion rate, thumbnail
 * URL, mall name and sales count. pddSwitchLabel fills two ShapeTextViews. The price block depends
 * on HasCoupon. With a coupon, the row shows a ¥ coupon value, the after-coupon price and a
 * struck-through group price. Without one, it shows only the group price, formatted from
 * MinGroupPrice/100.0. getPricePrefix and getOriginalPricePrefix receive 3 as their first
 * argument, where the JD adapters pass 2. Each bind sets the visibility of both the coupon group
 * and the original price.
 */
package com.xk.span.zutuan.module.main.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.JdGoodsBean
import com.xk.span.zutuan.common.ui.widget.ShapeTextView
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.utils.FormatUtils
import com.xk.span.zutuan.utils.StringSpannableUtils
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils

class HomePddAdapter :
    BaseQuickAdapter<JdGoodsBean, BaseViewHolder>(R.layout.item_pdd_goods_common_list) {

    override fun convert(helper: BaseViewHolder, item: JdGoodsBean?) {

        val iv_pic = helper.getView<ImageView>(R.id.iv_pic)
        val tv_shop_name = helper.getView<TextView>(R.id.tv_shop_name)
        val tv_title = helper.getView<TextView>(R.id.tv_title)
        val tv_list_goods_share_make_money = helper.getView<ShapeTextView>(R.id.tv_list_goods_share_make_money)
        val tv_list_miss_make_money = helper.getView<ShapeTextView>(R.id.tv_list_miss_make_money)
        val tv_money = helper.getView<TextView>(R.id.tv_money)
        val tv_orginal_money = helper.getView<TextView>(R.id.tv_orginal_money)
        val tv_ticket = helper.getView<TextView>(R.id.tv_ticket)
        val tv_sale_prices = helper.getView<TextView>(R.id.tv_sale_prices)

        // Labels are set only for a non-null item. MinGroupPrice stands in the price slot and
        // PromotionRate stands in the rate slot.
        item?.let {
            GoodsShareMakeUtils.pddSwitchLabel(
                tv_list_goods_share_make_money,
                tv_list_miss_make_money,
                MGUserUtils.getUserType(),
                it.MinGroupPrice,
                it.CouponDiscount,
                it.PromotionRate
            )
        }
        // The thumbnail URL is passed as-is, so a null item or URL reaches the loader as null.
        ImageLoaderUtils.loadImage(mContext, item?.GoodsThumbnailUrl, iv_pic)
        tv_title.setText(item?.GoodsName)
        tv_shop_name.setText(item?.MallName)
        // This line throws a NullPointerException if item or its SalesCount is null, so every
        // later line can assume a non-null item.
        tv_sale_prices.setText(FormatUtils.shopSaleCount(item?.SalesCount!!))
        if (item!!.HasCoupon) {
            // Raw CouponDiscount is formatted, e.g. 300 is passed to getNumber as 300.
            tv_ticket.setText("¥" + FormatUtils.getNumber(item!!.CouponDiscount))
            // After-coupon price from raw values, e.g. MinGroupPrice 1990 minus CouponDiscount 300
            // passes 1690 to getNumber.
            val money = FormatUtils.getNumber(item!!.MinGroupPrice - item.CouponDiscount)
            // The first part of the pair prefixes the amount, and the second goes to
            // handlerTextSizeAndBold with 9. The else branch makes the same call.
            val pair =
                GoodsFromUtils.getPricePrefix(
                    3,
                    0,
                    item!!.CouponDiscount
                )
            tv_money.setText(
                StringSpannableUtils.handlerTextSizeAndBold(
                    pair.first.toString() + money,
                    pair.second,
                    9
                )
            )
            // The struck-through original group price takes the raw MinGroupPrice through
            // getNumber.
            tv_orginal_money.setText(
                GoodsFromUtils.getOriginalPricePrefix(
                    3,
                    0
                ) + FormatUtils.getNumber(item!!.MinGroupPrice)
            )
            // The flags are overwritten, not combined, and strike-through is never removed. The
            // else branch hides this view with INVISIBLE, so the stale flag is not seen.
            val paint: Paint = tv_orginal_money.getPaint()
            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            (tv_ticket.parent as View).visibility = View.VISIBLE
            tv_orginal_money.visibility = View.VISIBLE
        } else {
            (tv_ticket.parent as View).visibility = View.GONE // 券 label and value
            // INVISIBLE keeps the original-price space, while the coupon group above is removed
            // with GONE.
            tv_orginal_money.visibility = View.INVISIBLE
            val pair =
                GoodsFromUtils.getPricePrefix(
                    3,
                    0,
                    item!!.CouponDiscount
            )
            // The plain price divides MinGroupPrice by 100.0, e.g. 1990 is passed to
            // formatFloorPrice as 19.9.
            tv_money.setText(
                StringSpannableUtils.handlerTextSizeAndBold(
                    pair.first.toString() + (FormatUtils.formatFloorPrice(item!!.MinGroupPrice / 100.0, false)),
                    pair.second,
                    9
                )
            )
        }
    }


}
