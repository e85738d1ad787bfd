/*
 * Shows one category of Pdd goods as a paged list, with a sort and coupon filter bar above it.
 * new_ puts the category id, tab index and name into the arguments, and initFragmentData reads
 * them back, so the fragment must be built through new_. There are two filter bars: one is an
 * adapter header that scrolls with the list, and the other is pinned in mFrameLayout and only
 * shown once the first adapter position has scrolled away. Both bars report to onOrderBy, which
 * maps the order code onto sortBy or hasCoupon and starts a refresh; getData then queries with
 * those values.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.GoodsHotSaleBean
import com.xk.span.zutuan.bean.JdGoodsBean
import com.xk.span.zutuan.bean.search.PddSearchBean
import com.xk.span.zutuan.common.ui.widget.HomeMulityLay
import com.xk.span.zutuan.module.main.ui.adapter.HomePddAdapter
import com.xk.span.zutuan.module.main.ui.view.JdPddSearchGoodsOrderFilterlay
import com.xk.span.zutuan.module.product.utils.PddProductUtils
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.NoNetworkException
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.ListUtils
import com.xk.span.zutuan.utils.rxjava.RxUtil

class HomePddSearchFragment : ListFragment()
        , JdPddSearchGoodsOrderFilterlay.GoodsOrderFilterListener {

    var tyep = 0
    var catId = 1
    var hotType = 0
    var hasCoupon = 0
    var sortBy = 1
    var index = 0
    var name = ""
    private lateinit var filterlay: JdPddSearchGoodsOrderFilterlay
    private lateinit var goneFilterlay: JdPddSearchGoodsOrderFilterlay
    private lateinit var adapter: HomePddAdapter

    companion object {

        /**
         * Without these arguments, the arguments!! reads in initFragmentData throw.
         */
        fun new_(id: Int, index: Int, name: String): HomePddSearchFragment {
            val bundle = Bundle()
            bundle.putInt("id", id)
            bundle.putInt("index", index)
            bundle.putString("name", name)
            return HomePddSearchFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getAdapter(): RecyclerView.Adapter<*>? {

        adapter = HomePddAdapter()
        return adapter
    }

    override fun initFragmentData() {
        super.initFragmentData()
        // Replaces the default catId of 1 with the category id that was passed in.
        catId = arguments!!.getInt("id")
        index = arguments!!.getInt("index")
        // A null name in the arguments throws here.
        name = arguments!!.getString("name")!!
        refreshLayout!!.setPrimaryColorsId(R.color.jd_home_bg, R.color.white)
        refreshLayout!!.autoRefresh()
        addTopFilterView()
        val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.list_divider_line))
        recyclerView!!.addItemDecoration(dividerItemDecoration)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val item = adapter.data[i] as JdGoodsBean

                val searchBean = PddSearchBean()
                searchBean.goods_id = item.GoodsId
                PddProductUtils.goGoodsDetailsPage(activity, searchBean.goods_id)
            }
        }
    }

    //////////////////初始化顶部筛选条件/////////////////
    private fun addTopFilterView() {
        flTopContent!!.visibility = View.VISIBLE
        filterlay = JdPddSearchGoodsOrderFilterlay(refreshLayout!!.context)
        goneFilterlay = JdPddSearchGoodsOrderFilterlay(refreshLayout!!.context)
        // Only the tab at index 0 gets the HomeMulityLay header, inserted at header index 2.
        if (index == 0)
            adapter.addHeaderView(HomeMulityLay(refreshLayout!!.context, 2), 2)
        // The pinned copy sits in the frame over the list and starts INVISIBLE, so only the
        // in-list bar shows at first.
        mFrameLayout.addView(goneFilterlay)
        goneFilterlay.visibility = View.INVISIBLE
        // Both bars report to this fragment, so a choice made in either one reaches onOrderBy the
        // same way.
        goneFilterlay.setOrderFilterListener(this)
        filterlay.setOrderFilterListener(this)
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                val firstItem = layoutManager?.getChildAt(0)
                // The adapter position of the first attached child; it is null when there is no
                // layout manager or no child, and then the visibility is left as it was.
                val firstItemPosition = if (layoutManager == null || firstItem == null) null else layoutManager.getPosition(firstItem)

                if (firstItemPosition != null) {
                    // Position 0 is the top of the list; once it scrolls out (position 1 or more),
                    // the pinned bar stands in for the header bar.
                    if (firstItemPosition >= 1) {
                        goneFilterlay.visibility = View.VISIBLE
                    } else {
                        goneFilterlay.visibility = View.INVISIBLE
                    }
                }
            }
        })

        // Added after the optional HomeMulityLay, so the filter bar comes below it in the header.
        adapter.addHeaderView(filterlay)
    }

    override fun onFilterClicked() {

    }

    override fun onOrderBy(order: Int) {
        // Both bars get the same style, so the pinned bar and the in-list bar show the same
        // selection.
        filterlay.setViewStyle(order)
        goneFilterlay.setViewStyle(order)
        // Order codes map to query values, for example 2 (price ascending) gives sortBy 4. Codes 9
        // and 10 set hasCoupon to 1 or 0. Any other code only restyles the bars and scrolls to the
        // top.
        when (order) {
            1 // 销量降序
            -> {
                sortBy = 3;pageIndex = 1;refreshLayout!!.autoRefresh()
            }
            2 //价格升序
            -> {
                sortBy = 4;pageIndex = 1;refreshLayout!!.autoRefresh()
            }
            5 //价格降序
            -> {
                sortBy = 2;pageIndex = 1;refreshLayout!!.autoRefresh()
            }
            8 //默认排序
            -> {
                sortBy = 1; refreshLayout!!.autoRefresh()
            }
            9
            -> {
                hasCoupon = 1;pageIndex = 1;refreshLayout!!.autoRefresh()
            }
            10
            -> {
                hasCoupon = 0;pageIndex = 1;refreshLayout!!.autoRefresh()
            }
        }
        // This runs for every order code, including ones that no branch handles.
        recyclerView!!.smoothScrollToPosition(0)
    }

    override fun onListModeChanged(listMode: Int) {
    }

    override fun getData() {
        // Sends the current filter fields and pageIndex; onOrderBy changes sortBy and hasCoupon
        // before the refresh it starts.
        Api.getGoodsJsonApi().getPddGoodsList(catId, tyep, hotType, hasCoupon, sortBy, pageIndex)
                .compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<GoodsHotSaleBean>() {
                    override fun onNext(t: GoodsHotSaleBean) {
                        refreshFishing()
                        showContentView()
                        // The empty view is shown only for an empty first page. On later pages an
                        // empty list still goes to addList, while a null PData is skipped.
                        if (pageIndex == 1 && ListUtils.isEmpty(t.PData)) {
                            showEmptyView()
                        } else t.PData?.let { addList(it) }
                    }

                    override fun onNetWorkException(exception: NoNetworkException?) {
                        refreshFishing()
                        // The error views are shown only on the first page, so a failure on a
                        // later page keeps the rows already loaded.
                        if (pageIndex == 1) showNetErrorView()
                    }

                    override fun onException(e: Throwable, code: Int) {
                        refreshFishing()
                        if (pageIndex == 1) showExceptionView()
                    }
                })
    }

    override fun exceptionRefreshData() {
        // Retrying from the error view re-runs the same refresh used at start-up.
        refreshLayout!!.autoRefresh()
    }
}
