/*
 * Shows a paged list of PDD hot goods. The value passed to new_ selects hotType, and catId, tyep,
 * hasCoupon and sortBy keep fixed values. initFragmentData reads the argument and requests a
 * refresh. getData sends these fields with pageIndex to getPddGoodsList and appends each page it
 * gets.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.GoodsHotSaleBean
import com.xk.span.zutuan.bean.JdGoodsBean
import com.xk.span.zutuan.bean.search.PddSearchBean
import com.xk.span.zutuan.module.main.ui.adapter.HomePddHotAdapter
import com.xk.span.zutuan.module.product.utils.PddProductUtils
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.rxjava.RxUtil

class HomePddHotListFragment : ListFragment() {

    private lateinit var adapter: HomePddHotAdapter

    var catId = 0
    var tyep=1
    var hotType=1 //	类型
    var hasCoupon = 0
    var sortBy=1//排序方式
    companion object {
        fun new_(index:Int): HomePddHotListFragment {
            val args = Bundle()
            args.putInt("index",index)

            var fragment=HomePddHotListFragment()
            fragment.arguments=args
            return fragment
        }
    }
    var index = 0
    /**
     * adapter is assigned only here, so this must run before initFragmentData sets the click
     * listener.
     */
    override fun getAdapter(): RecyclerView.Adapter<*>? {
        adapter= HomePddHotAdapter()
        return adapter
    }

    override fun initFragmentData() {
        super.initFragmentData()
        // The "index" argument goes into hotType, not into the index field, and becomes the
        // hot-list type sent with each request.
        hotType=arguments!!.getInt("index")
        showCurveBg()
        refreshLayout.setPrimaryColorsId(R.color.jd_home_bg)
        refreshLayout.autoRefresh()
        // Casts the tapped row to JdGoodsBean and opens the PDD detail page by its GoodsId.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean=adapter.data[position] as JdGoodsBean

            val searchBean = PddSearchBean()
            searchBean.goods_id = bean.GoodsId

            PddProductUtils.goGoodsDetailsPage(activity, searchBean.goods_id)
        }
    }

    override fun getData() {
        Api.getGoodsJsonApi().getPddGoodsList(catId,tyep,hotType,hasCoupon,sortBy,pageIndex)
                .compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<GoodsHotSaleBean>(){
                    // Unlike the JD list, no empty view is shown here, and a failure only stops
                    // the refresh indicator.
                    override fun onNext(t: GoodsHotSaleBean) {
                        refreshFishing()
                        addList(t.PData)
                    }

                    override fun onException(e: Throwable, code: Int) {
                        refreshFishing()
                    }
                })
    }

}
