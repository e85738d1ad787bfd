/*
 * Binds order menu entries to rows and keeps one selected entry, stored in the adapter rather than
 * on the entries. The selected row shows its marker and a 35 dp icon, and other rows hide the
 * marker and use 25 dp; itemClick swaps the selection and rebinds every row.
 */
package com.xk.span.zutuan.module.order.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.OrderMenuBean
import com.xk.span.zutuan.utils.DensityUtil
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils

class OrderMenuAdapter : BaseQuickAdapter<OrderMenuBean.ListBean, BaseViewHolder>(R.layout.item_menu_orders) {
    private var selectedItem: OrderMenuBean.ListBean? = null
    override fun convert(helper: BaseViewHolder, item: OrderMenuBean.ListBean?) {
        // The first bound item is selected by default
        if (selectedItem == null) {
            selectedItem = item
        }
        // Kotlin == calls the entry's equals here, so an equal but distinct object also counts as
        // selected.
        val selected = selectedItem == item
        helper.getView<View>(R.id.v_select).visibility = if (selected) View.VISIBLE else View.INVISIBLE
        val ivIcon: ImageView = helper.getView(R.id.iv_icon)
        // Entries flagged isTb use a bundled drawable; all others, including a null entry, load
        // their img through ImageLoaderUtils.
        if (item != null && item.isTb) {
            ivIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.new_home_cl_alert_tb))
        } else {
            ImageLoaderUtils.loadImage(mContext,item?.img,ivIcon)
        }
        val layoutParams = ivIcon.layoutParams
        layoutParams.width = DensityUtil.dip2px(if (selected) 35 else 25)
        layoutParams.height = DensityUtil.dip2px(if (selected) 35 else 25)
        ivIcon.layoutParams = layoutParams

        helper.getView<View>(R.id.v_line).visibility = if (item != null && item.showSeparator) View.VISIBLE else View.INVISIBLE
    }

    fun itemClick(item: OrderMenuBean.ListBean) {
        // Clicking the already selected entry does nothing; otherwise the whole list is redrawn so
        // the old row loses its marker.
        if (selectedItem != item) {
            selectedItem = item
            notifyDataSetChanged()
        }
    }
}
