/*
 * Lists JD goods for one hot-list tab in a paged, pull-to-refresh list built on ListFragment. new_
 * stores the tab index in the arguments, and initFragmentData turns it into hotType and starts a
 * refresh. getData fetches page pageIndex and appends its goods. Tapping an item opens that
 * product's detail page by SkuId.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.GoodsHotSaleBean
import com.xk.span.zutuan.bean.JdGoodsBean
import com.xk.span.zutuan.module.main.ui.adapter.HomeJdHotAdapter
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.rxjava.RxUtil

class HomeJdHotListFragment: ListFragment() {
    /**
     * Creates the adapter and keeps it in the field; initFragmentData later attaches the click
     * listener to it, so this has to run first.
     */
    override fun getAdapter(): RecyclerView.Adapter<*> {
        adapter=HomeJdHotAdapter()
        return adapter
    }

    private lateinit var adapter: HomeJdHotAdapter
    var catId: Int=0
    var hasCoupon: Int=0
    var hotType: Int=0
    var index:Int=0
    var tyep: Int=2
    var sortBy: Int=1


    companion object {
        fun new_(index:Int): HomeJdHotListFragment {

            val bundle=Bundle()
            bundle.putInt("index",index)
            val homeJdNineListFragment = HomeJdHotListFragment()
            homeJdNineListFragment.arguments=bundle
            return homeJdNineListFragment
        }
    }

    override fun initFragmentData() {
        super.initFragmentData()
        hotType=arguments!!.getInt("index")
        showCurveBg()
        refreshLayout.setPrimaryColorsId(R.color.jd_home_bg)
        refreshLayout.autoRefresh()
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, i: Int) {
                val jdGoodsBean=adapter.data[i] as JdGoodsBean
                GoodsDetailsUtils.goToPageForJd(activity,jdGoodsBean.SkuId)
            }
        })


    }

    override fun getData() {
        // The second query argument is fixed at 1 here; the other filters come from the fields,
        // and hotType is taken from the tab index.
        Api.getGoodsJsonApi().getJdGooodsHomeList(catId,1,hotType,hasCoupon,sortBy,pageIndex)
                .compose(RxUtil.rxScheduler())
                .subscribe(object :ProgressSubscriber<GoodsHotSaleBean>(){
                    override fun onNext(t: GoodsHotSaleBean) {

                        // The refresh indicator is ended on success and on failure alike; a null
                        // PData adds nothing to the list.
                        refreshFishing()
                        if (t.PData != null){
                            addList(t.PData)
                        }
                    }

                    override fun onException(e: Throwable, code: Int) {
                        refreshFishing()
                    }
                })
    }

}
