/*
 * Fills one JD "special" goods row with the share label, first image, title, shop, 30-day order
 * count and a price block. With a coupon, the row shows a 券 ¥ text, the after-coupon price and a
 * struck-through original price. Without one, only the plain price is shown. Raw amounts go to
 * getNumber in the coupon branch, while the no-coupon branch divides Price by 100.0 before
 * formatFloorPrice. Every bind sets the visibility of both the coupon text and the original price,
 * so recycled rows do not keep stale state.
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
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.utils.FormatUtils
import com.xk.span.zutuan.utils.StringSpannableUtils
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils

class HomeJdSpecialAdapter : BaseQuickAdapter<JdGoodsBean, BaseViewHolder>(
    R.layout.item_js_special_goods_common_list
) {
    override fun convert(helper: BaseViewHolder, item: JdGoodsBean?) {
        val iv_pic = helper.getView<ImageView>(R.id.iv_pic)
        val tv_title = helper.getView<TextView>(R.id.tv_title)
        val tv_shop_name = helper.getView<TextView>(R.id.tv_shop_name)
        val tv_share_money = helper.getView<TextView>(R.id.tv_share_money)
        val tv_shop_quan = helper.getView<TextView>(R.id.tv_shop_quan)
        val tv_sale_price = helper.getView<TextView>(R.id.tv_sale_price)
        val tv_quan_price = helper.getView<TextView>(R.id.tv_quan_price)
        val tv_special_money = helper.getView<TextView>(R.id.tv_special_money)

        // jdSwitchLabel gets a single label view, with null for the second view.
        item?.let {
            GoodsShareMakeUtils.jdSwitchLabel(
                tv_share_money,
                null,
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
        // item is asserted non-null from here, so a null item throws despite the null-safe calls
        // above.
        tv_sale_price.setText(FormatUtils.shopSaleCount(item!!.InOrderCount30Days))
        if (item.HasCoupon) {
            tv_shop_quan.setText("券 ¥" + FormatUtils.getNumber(item.CouponDiscount))
            // The raw difference is formatted, e.g. Price 5990 minus CouponDiscount 500 passes
            // 5490 to getNumber.
            val money = FormatUtils.getNumber(item.Price - item.CouponDiscount)
            // The first part of the pair prefixes the amount. The second part goes to
            // handlerTextSizeAndBold along with 9.
            val pair =
                GoodsFromUtils.getPricePrefix(2, 0, item.CouponDiscount)
            tv_special_money.setText(
                StringSpannableUtils.handlerTextSizeAndBold(
                    pair.first.toString() + money,
                    pair.second,
                    9
                )
            )
            // The struck-through original price takes the raw Price through getNumber.
            tv_quan_price.setText(
                GoodsFromUtils.getOriginalPricePrefix(
                    2,
                    0
                ) + FormatUtils.getNumber(item!!.Price)
            )
            // Setting flags replaces any earlier ones. The strike-through left on a recycled view
            // is hidden because the else branch makes this view INVISIBLE.
            val paint: Paint = tv_quan_price.getPaint()
            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            tv_shop_quan.visibility = View.VISIBLE
            tv_quan_price.setVisibility(View.VISIBLE)
        } else {
            // GONE drops the coupon text's space, while INVISIBLE below keeps the original-price
            // slot.
            tv_shop_quan.visibility = View.GONE
            tv_quan_price.visibility = View.INVISIBLE
            val pair =
                GoodsFromUtils.getPricePrefix(2, 0, item.CouponDiscount)
            // The plain price is Price/100.0, e.g. 5990 becomes 59.9 before formatFloorPrice.
            // CouponDiscount still feeds the prefix pair.
            tv_special_money.setText(
                StringSpannableUtils.handlerTextSizeAndBold(
                    pair.first.toString() + (FormatUtils.formatFloorPrice(item.Price / 100.0, false)),
                    pair.second,
                    9
                )
            )
        }
    }


}
