/*
 * Fills one JD "hot" goods row with the share label, first image, title, shop, 30-day order count
 * in an autofit view, and a price block. With a coupon, the row shows a 券 ¥ text, the after-coupon
 * price and a struck-through original price. Without one, it shows only the plain price. The
 * coupon branch formats raw amounts with getNumber. The no-coupon branch formats Price/100.0 with
 * formatFloorPrice. Both branches set the visibility of the coupon text and original price, so
 * recycled rows are fully reset.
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
import me.grantland.widget.AutofitTextView

class HomeJdHotAdapter :
    BaseQuickAdapter<JdGoodsBean, BaseViewHolder>(R.layout.item_js_hot_goods_common_list) {
    override fun convert(helper: BaseViewHolder, item: JdGoodsBean?) {
        val iv_pic = helper.getView<ImageView>(R.id.iv_pic)
        val tv_title = helper.getView<TextView>(R.id.tv_title)
        val tv_shop_name = helper.getView<TextView>(R.id.tv_shop_name)
        val tv_share_money = helper.getView<TextView>(R.id.tv_share_money)
        val tv_shop_quan = helper.getView<TextView>(R.id.tv_shop_quan)
        val tv_hot_sale_pices = helper.getView<AutofitTextView>(R.id.tv_hot_sale_pices)
        val tv_sale_money = helper.getView<TextView>(R.id.tv_sale_money)
        val tv_sale_final_money = helper.getView<TextView>(R.id.tv_sale_final_money)

        // Only one label view goes to jdSwitchLabel; the second view argument is null.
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
        // The size is reset to 12 on every bind so that a recycled row starts from full size. The
        // autofit view may then shrink the text down to 8 to fit.
        tv_hot_sale_pices.setTextSize(12f)
        tv_hot_sale_pices.setMinTextSize(8)
        // item is asserted non-null here, so a null item throws. This adapter takes the count text
        // from FormatUtils.shopSaleCount.
        tv_hot_sale_pices.setText(FormatUtils.shopSaleCount(item!!.InOrderCount30Days))
        if (item.HasCoupon) {
            // The coupon text gets the raw CouponDiscount through getNumber, e.g. 500 is passed
            // unchanged as 500.
            tv_shop_quan.setText("券 ¥" + FormatUtils.getNumber(item.CouponDiscount))
            // After-coupon price as the raw difference, e.g. Price 5990 and CouponDiscount 500
            // give getNumber(5490).
            val money = FormatUtils.getNumber(item.Price - item.CouponDiscount)
            val pair =
                GoodsFromUtils.getPricePrefix(2, 0, item.CouponDiscount)
            tv_sale_money.setText(
                StringSpannableUtils.handlerTextSizeAndBold(
                    pair.first.toString() + money,
                    pair.second,
                    9
                )
            )
            // The struck-through original price uses getNumber on the raw Price, unlike the
            // no-coupon branch, which formats Price/100.0.
            tv_sale_final_money.setText(
                GoodsFromUtils.getOriginalPricePrefix(
                    2,
                    0
                ) + FormatUtils.getNumber(item!!.Price)
            )
            // The flags are replaced, not OR-ed in, and strike-through is never cleared. It stays
            // unseen because the no-coupon branch makes this view INVISIBLE.
            val paint: Paint = tv_sale_final_money.getPaint()
            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            tv_shop_quan.visibility = View.VISIBLE
            tv_sale_final_money.visibility = View.VISIBLE
        } else {
            // GONE removes the coupon text from the layout. INVISIBLE on the next line keeps the
            // original-price space.
            tv_shop_quan.visibility = View.GONE
            tv_sale_final_money.visibility = View.INVISIBLE
            val pair =
                GoodsFromUtils.getPricePrefix(2, 0, item.CouponDiscount)
            // For example, Price 5990 is passed to formatFloorPrice as 59.9. The prefix pair is
            // still built from CouponDiscount.
            tv_sale_money.setText(
                StringSpannableUtils.handlerTextSizeAndBold(
                    pair.first.toString() + (FormatUtils.formatFloorPrice(item.Price / 100.0, false)),
                    pair.second,
                    9
                )
            )
        }
    }

}
