/*
 * Shows a paged list of Pdd goods fetched through getPddGoodsList, with filter values fixed in its
 * fields. getAdapter creates the adapter and stores it in the lateinit field, so it has to run
 * before initFragmentData, which sets the click handler on that adapter. A tap casts the tapped
 * item to JdGoodsBean and opens the detail page by its GoodsId. Each response is handed to
 * addList, and a failure only stops the refresh animation.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.GoodsHotSaleBean
import com.xk.span.zutuan.bean.JdGoodsBean
import com.xk.span.zutuan.bean.search.PddSearchBean
import com.xk.span.zutuan.module.main.ui.adapter.HomePddSpecialAdapter
import com.xk.span.zutuan.module.product.utils.PddProductUtils
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.rxjava.RxUtil

class HomePddNineListFragment : ListFragment() {
    private lateinit var adapter: HomePddSpecialAdapter
    /**
     * These query values go unchanged into every getPddGoodsList call; no code in this class
     * changes them, though other code can because they are public vars.
     */
    var tyep = 2
    var catId = 0
    var hotType = 0
    var hasCoupon = 0
    var sortBy = 1
    var index = 0

    companion object {

        fun new_(): HomePddNineListFragment {
            return HomePddNineListFragment()
        }
    }

    override fun getAdapter(): RecyclerView.Adapter<*>? {
        // A new adapter replaces the field on each call, so the click listener only reaches the
        // adapter created before initFragmentData runs.
        adapter = HomePddSpecialAdapter()
        return adapter
    }

    override fun initFragmentData() {
        super.initFragmentData()
        showCurveBg()
        refreshLayout!!.setPrimaryColorsId(R.color.color_transparent, R.color.white)
        // Starts a refresh straight away, so data loading begins as soon as the fragment is set
        // up.
        refreshLayout!!.autoRefresh()
        adapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Throws ClassCastException if the list holds anything other than JdGoodsBean.
                val item = adapter.data[i] as JdGoodsBean

                val searchBean = PddSearchBean()
                searchBean.goods_id = item.GoodsId
                PddProductUtils.goGoodsDetailsPage(activity, searchBean.goods_id)
            }
        }
    }

    override fun getData() {
        Api.getGoodsJsonApi().getPddGoodsList(catId, tyep, hotType, hasCoupon, sortBy, pageIndex)
                .compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<GoodsHotSaleBean>() {
                    override fun onNext(t: GoodsHotSaleBean) {
                        // The refresh is ended before the rows are added, on success and on
                        // failure alike.
                        refreshFishing()
                        addList(t.PData)
                    }

                    override fun onException(e: Throwable, code: Int) {
                        refreshFishing()
                    }
                })
    }
}
