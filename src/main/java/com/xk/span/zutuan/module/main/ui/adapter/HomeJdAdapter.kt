/*
 * Fills one JD goods row: commission labels, first image, title, shop, 30-day order count and a
 * price block. The price block depends on HasCoupon. With a coupon, the row shows the coupon
 * value, the after-coupon price and a struck-through original price. Without one, it shows only
 * the plain price. Some formatting calls get amounts divided by 100.0 and others get raw values.
 * Each bind sets the visibility of both the coupon group and the original price, so a recycled row
 * never keeps the other branch's state.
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

class HomeJdAdapter :
    BaseQuickAdapter<JdGoodsBean, BaseViewHolder>(R.layout.item_js_goods_common_list) {
    override fun convert(helper: BaseViewHolder, item: JdGoodsBean?) {
        val iv_pic = helper.getView<ImageView>(R.id.iv_pic)
        val tv_shop_name = helper.getView<TextView>(R.id.tv_shop_name)
        val tv_title = helper.getView<TextView>(R.id.tv_title)
        val tv_list_goods_share_make_money =
            helper.getView<ShapeTextView>(R.id.tv_list_goods_share_make_money)
        val tv_list_miss_make_money = helper.getView<ShapeTextView>(R.id.tv_list_miss_make_money)
        val tv_money = helper.getView<TextView>(R.id.tv_money)
        val tv_orginal_money = helper.getView<TextView>(R.id.tv_orginal_money)
        val tv_ticket = helper.getView<TextView>(R.id.tv_ticket)
        val tv_sale_prices = helper.getView<TextView>(R.id.tv_sale_prices)
        // The labels are set only for a non-null item. jdSwitchLabel gets both ShapeTextViews plus
        // the user type, price, coupon discount and commission share.
        item?.let{
             GoodsShareMakeUtils.jdSwitchLabel(
                tv_list_goods_share_make_money,
                tv_list_miss_make_money,
                MGUserUtils.getUserType(),
                it.Price,
                it.CouponDiscount,
                it.CommissionShare
            )
        }
        // An empty image list passes no image to the loader.
        ImageLoaderUtils.loadImage(mContext, item?.image?.firstOrNull(), iv_pic)
        tv_title.setText(item?.SkuName)
        tv_shop_name.setText(item?.ShopName)
        // From here item is asserted non-null, so a null item throws a NullPointerException even
        // though the calls above are null-safe.
        tv_sale_prices.setText(GoodsFromUtils.shopSaleCount(item!!.InOrderCount30Days))
        if (item.HasCoupon) {
            // The discount is divided by 100.0 before formatting, e.g. CouponDiscount 500 reaches
            // formatFloorPrice as 5.0.
            tv_ticket.setText(FormatUtils.formatFloorPrice(item.CouponDiscount / 100.0))
            // Unlike the ticket line, the after-coupon price passes the raw difference to
            // getNumber, e.g. Price 5990 minus CouponDiscount 500 gives 5490.
            val money = FormatUtils.getNumber(item.Price - item.CouponDiscount)
            // The first part of the pair is put before the amount. Its second part, with 9, goes
            // to handlerTextSizeAndBold. Both branches call getPricePrefix with the same 2, 0 and
            // discount.
            val pair =
                GoodsFromUtils.getPricePrefix(2, 0, item.CouponDiscount)
            tv_money.setText(
                StringSpannableUtils.handlerTextSizeAndBold(
                    pair.first.toString() + money,
                    pair.second,
                    9
                )
            )
            tv_orginal_money.setText(
                GoodsFromUtils.getOriginalPricePrefix(
                    2,
                    0
                ) + FormatUtils.formatFloorPrice(item.Price / 100.0, false)
            )
            // The flags are replaced rather than OR-ed in, and strike-through is never cleared. In
            // the no-coupon branch this view is INVISIBLE, so a leftover flag is not seen.
            val paint: Paint = tv_orginal_money.getPaint()
            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            (tv_ticket.parent as View).visibility = View.VISIBLE
            tv_orginal_money.visibility = View.VISIBLE
            // When the coupon threshold exceeds the price, the spanned price set above is
            // overwritten with plain text, so this check must stay after that setText. For
            // example, quota 10000 and discount 2000 put 10000/100 after 满 and 2000/100 after 减.
            if (item.CouponQuota > item.Price) {
                tv_money.text = "满" + item.CouponQuota / 100 + "减" + item.CouponDiscount / 100
            }
        } else {
            (tv_ticket.parent as View).visibility = View.GONE // 券 label and value
            // INVISIBLE keeps the original-price view's space in the layout, while the coupon
            // group above is removed with GONE.
            tv_orginal_money.visibility = View.INVISIBLE
            val pair =
                GoodsFromUtils.getPricePrefix(2, 0, item.CouponDiscount)
            // Without a coupon the price is Price/100.0 through formatFloorPrice, e.g. 5990 is
            // passed as 59.9. The prefix pair is still built from CouponDiscount.
            tv_money.setText(
                StringSpannableUtils.handlerTextSizeAndBold(
                    pair.first.toString() + (FormatUtils.formatFloorPrice(item.Price / 100.0, false)),
                    pair.second,
                    9
                )
            )
        }

    }

}
