/*
 * Lists JD goods in a paged, pull-to-refresh list built on ListFragment, with a transparent and
 * white refresh header. It takes no arguments, so hotType stays 0, and getData sends the fields'
 * defaults, including tyep 2, with the current pageIndex. Each response ends the refresh and
 * appends PData. Tapping an item opens the product's detail page by SkuId.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.GoodsHotSaleBean
import com.xk.span.zutuan.bean.JdGoodsBean
import com.xk.span.zutuan.module.main.ui.adapter.HomeJdSpecialAdapter
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.rxjava.RxUtil

class HomeJdNineListFragment: ListFragment() {
    /**
     * The adapter is created here and stored for initFragmentData, which attaches the item click
     * listener to it.
     */
    override fun getAdapter(): RecyclerView.Adapter<*> {
        adapter=HomeJdSpecialAdapter()
        return adapter
    }

    private lateinit var adapter: HomeJdSpecialAdapter
    var catId: Int=0
    var hasCoupon: Int=0
    var hotType: Int=0
    var index:Int=0
    var tyep: Int=2
    var sortBy: Int=1
    companion object {
        fun new_(): HomeJdNineListFragment {
            return HomeJdNineListFragment()
        }
    }

    override fun initFragmentData() {
        super.initFragmentData()
        showCurveBg()
        refreshLayout.setPrimaryColorsId(R.color.color_transparent,R.color.white)
        refreshLayout.autoRefresh()
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, i: Int) {
                // Items are cast to JdGoodsBean, so the adapter is expected to hold only that
                // type.
                val jdGoodsBean=adapter.data[i] as JdGoodsBean
                GoodsDetailsUtils.goToPageForJd(activity,jdGoodsBean.SkuId)
            }
        })

    }

    override fun getData() {
        Api.getGoodsJsonApi().getJdGooodsHomeList(catId,tyep,hotType,hasCoupon,sortBy,pageIndex)
                .compose(RxUtil.rxScheduler())
                .subscribe(object :ProgressSubscriber<GoodsHotSaleBean>(){
                    override fun onNext(t: GoodsHotSaleBean) {

                        refreshFishing()
                        addList(t.PData)
                    }

                    // A failed request only ends the refresh indicator; the list keeps what it
                    // already had.
                    override fun onException(e: Throwable, code: Int) {
                        refreshFishing()
                    }
                })
    }

}
