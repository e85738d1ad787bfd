/*
 * Binds each GoodsLiveBean row by casting the row's root view to GoodsLiveItemView, so that
 * layout's root must be that view or the cast throws; home-page mode is set to false before the
 * data on every bind.
 */
package com.xk.span.zutuan.module.main.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.GoodsLiveBean
import com.xk.span.zutuan.module.main.ui.view.live.GoodsLiveItemView

class GoodsLiveMoreAdapter : BaseQuickAdapter<GoodsLiveBean, BaseViewHolder>(R.layout.goods_live_list_item_view) {

    override fun convert(helper: BaseViewHolder, item: GoodsLiveBean?) {
        val goodsLiveItemView: GoodsLiveItemView = helper.itemView as GoodsLiveItemView
        goodsLiveItemView.setHomePage(false)
        goodsLiveItemView.setDataBean(item)
    }
}
