/*
 * Shows a paged list of JD goods for one category and lets the user change the sort order and
 * coupon filter. new_ stores the category id, index and name as arguments, and initFragmentData
 * reads them and requests a refresh. getData sends catId, sortBy, hasCoupon and pageIndex to the
 * goods API. The same order listener is set on two filter bars. onOrderBy changes the sort or
 * filter fields, resets to page 1, refreshes and restyles both bars so they always show the same
 * choice.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.View

import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.GoodsHotSaleBean
import com.xk.span.zutuan.bean.JdGoodsBean
import com.xk.span.zutuan.common.ui.widget.HomeMulityLay
import com.xk.span.zutuan.module.main.ui.adapter.HomeJdAdapter
import com.xk.span.zutuan.module.main.ui.view.JdPddSearchGoodsOrderFilterlay
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.NoNetworkException
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.ListUtils
import com.xk.span.zutuan.utils.rxjava.RxUtil

class HomeJdSearchFragment : ListFragment(), JdPddSearchGoodsOrderFilterlay.GoodsOrderFilterListener{
    private lateinit var adapter: HomeJdAdapter
    /**
     * tyep and hotType are never changed in this class, so every request sends 0 for both.
     */
    var tyep = 0
    var hotType = 0
    var catId=1
    var index=0
    var name=""
    var hasCoupon = 0    //是否有券

    /**
     * filterlay scrolls as a list header. goneFilterlay sits over the list in mFrameLayout and is
     * shown only after scrolling, so a filter bar stays reachable.
     */
    private lateinit var filterlay: JdPddSearchGoodsOrderFilterlay
    private lateinit var goneFilterlay: JdPddSearchGoodsOrderFilterlay
    var sortBy=1//  排序方式

    companion object {
        /**
         * These keys must match the ones read in initFragmentData. name must not be null there,
         * because it is force-unwrapped.
         */
        fun new_(id:Int,index:Int,name:String): HomeJdSearchFragment {
            val args = Bundle()
            args.putInt("id",id)
            args.putInt("index",index)
            args.putString("name",name)
            var fragment=HomeJdSearchFragment()
            fragment.arguments=args
            return fragment
        }

    }

    /**
     * adapter is assigned only here, so this must run before initFragmentData or addTopFilterView
     * use it.
     */
    override fun getAdapter(): RecyclerView.Adapter<*>? {
        adapter= HomeJdAdapter()
        return adapter
    }
    override fun initFragmentData() {
        super.initFragmentData()

        // Throws if the fragment was not created through new_, because arguments is
        // force-unwrapped.
        catId=arguments!!.getInt("id")
        index=arguments!!.getInt("index")
        name=arguments!!.getString("name")!!
        refreshLayout.setPrimaryColorsId(R.color.jd_home_bg,R.color.white)
        refreshLayout.autoRefresh()

        addTopFilterView()

        val itemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.list_divider_line))
        recyclerView.addItemDecoration(itemDecoration)

        // A row that is not a JdGoodsBean fails the cast.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean=adapter.data[position] as JdGoodsBean
            GoodsDetailsUtils.goToPageForJd(activity,bean.SkuId)
        }
    }
    /**
     * 增加顶部筛选条
     */
    private fun addTopFilterView() {
        flTopContent.visibility=View.VISIBLE
        filterlay = JdPddSearchGoodsOrderFilterlay(refreshLayout.context)
        goneFilterlay = JdPddSearchGoodsOrderFilterlay(refreshLayout.context)
        // Headers follow call order. With index 0, HomeMulityLay is at position 0 and filterlay at
        // 1. Otherwise filterlay is the only header.
        if (index==0){
            val lay= HomeMulityLay(refreshLayout.context,1)
            adapter.addHeaderView(lay)
        }
        mFrameLayout.addView(goneFilterlay)
        goneFilterlay.visibility = View.INVISIBLE
        goneFilterlay.setOrderFilterListener(this)

        filterlay.setOrderFilterListener(this)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                val firstItem = layoutManager?.getChildAt(0)
                val position = if (layoutManager!=null && firstItem!=null) layoutManager.getPosition(firstItem) else null
                // With index 0, position 1 is filterlay, so the floating bar appears as the
                // in-list bar reaches the top. With any other index, it appears once filterlay has
                // scrolled off.
                if (position!=null) {
                    //第一项滑出后显示悬浮筛选条
                    if (position >= 1) {
                        goneFilterlay.visibility = View.VISIBLE
                    } else {
                        goneFilterlay.visibility = View.INVISIBLE
                    }
                }

            }
        })
        adapter.addHeaderView(filterlay)
    }

    /**
     * Sort codes and coupon codes set separate fields, so each keeps the other's last value. For
     * example, order 5 sets sortBy to 2, resets to page 1 and refreshes. An unlisted code only
     * restyles the bars and scrolls to the top.
     */
    override fun onOrderBy(order: Int) {
        goneFilterlay.setViewStyle(order)
        filterlay.setViewStyle(order)
        when (order){
            8 -> {
                sortBy=1
                pageIndex = 1
                refreshLayout.autoRefresh()
            }
            1->{
                sortBy=4
                pageIndex = 1
                refreshLayout.autoRefresh()

            }

            5->{
                sortBy=2
                pageIndex = 1
                refreshLayout.autoRefresh()
            }
            2->{
                sortBy=3
                pageIndex = 1
                refreshLayout.autoRefresh()
            }
            9->{
                hasCoupon = 1
                pageIndex = 1
                refreshLayout.autoRefresh()
            }
            10->{
                hasCoupon = 0
                pageIndex = 1
                refreshLayout.autoRefresh()
            }
        }
        recyclerView.smoothScrollToPosition(0)

        filterlay.setViewStyle(order)
        goneFilterlay.setViewStyle(order)
    }
    override fun onFilterClicked() {
    }

    override fun onListModeChanged(listMode: Int) {
    }

    override fun getData() {
        Api.getGoodsJsonApi().getJdGooodsHomeList(catId,tyep,hotType,hasCoupon,sortBy,pageIndex)
                .compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<GoodsHotSaleBean>(){
                    override fun onNext(t: GoodsHotSaleBean) {
                        refreshFishing()
                        showContentView()
                        // On page 1, an empty result shows the empty view. On later pages, even an
                        // empty PData goes to addList.
                        if (pageIndex==1 && ListUtils.isEmpty(t.PData)) {
                            showEmptyView()
                        }else {
                            addList(t.PData)
                        }
                    }

                    override fun onException(e: Throwable, code: Int) {
                        refreshFishing()
                        // A failed later page keeps the rows already shown.
                        if (pageIndex == 1)
                            showExceptionView()
                    }

                    override fun onNetWorkException(exception: NoNetworkException?) {
                        refreshFishing()
                        if (pageIndex == 1) {
                            showNetErrorView()
                        }
                    }
                })
    }

    override fun exceptionRefreshData() {
        refreshLayout.autoRefresh()
    }
}
