/*
 * Shows a paged list of live goods with pull-to-refresh and load-more. The first load,
 * pull-to-refresh and the error-page retry reset page to 1, while load-more keeps the current
 * page; all of them go through requestData. Each request captures the page it asked for. Its
 * response then decides by that page whether the list is replaced, appended, or swapped for the
 * empty or error view, and whether page moves on.
 */
package com.xk.span.zutuan.module.main.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseXswActivity
import com.xk.span.zutuan.bean.GoodsLiveBean
import com.xk.span.zutuan.module.main.ui.adapter.GoodsLiveMoreAdapter
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.NoNetworkException
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.StatusBarUtil
import com.xk.span.zutuan.utils.rxjava.RxUtil

/**
 * 直播商品列表
 * Pages the live-stream goods; each row opens its own details page when tapped.
 */
class GoodsLiveListActivity : BaseXswActivity() {

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Created together with the activity, so it already exists when initView attaches it to the
     * list.
     */
    private val liveAdapter = GoodsLiveMoreAdapter()
    // Next page to request; back to 1 on refresh, up by one after each non-empty page.
    private var page = 1

    override fun initResId(): Int {
        return R.layout.goods_live_list_activity
    }

    override fun initView() {
        StatusBarUtil.setActivityLightWhite(this)
        // The !! throws at once if the layout lacks the view. This keeps the lateinit fields from
        // being read unset later in initListener.
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.srl_live_list)!!
        recyclerView = findViewById<RecyclerView>(R.id.rv_live_list)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = liveAdapter
        initPageStatusView(refreshLayout)
    }

    override fun initData() {
        showLoadingView()
        page = 1
        requestData()
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_live_list_back)?.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            page = 1
            requestData()
        }
        // Page is not changed here: load-more asks for the page after the last non-empty one.
        refreshLayout.setOnLoadMoreListener { requestData() }
    }

    override fun exceptionRefreshData() {
        page = 1
        requestData()
    }

    private fun requestData() {
        // Captured so the response is handled for the page it requested, even if page changes
        // while the request is in flight.
        val requestPage = page
        Api.getGoodsJsonApi().getHomeLiveList(requestPage)
                .compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<List<GoodsLiveBean>>() {
                    override fun onSuccess(list: List<GoodsLiveBean>) {
                        // A response that arrives after the activity has finished is ignored, so
                        // no views are touched.
                        if (!isActivityNotFinished) return
                        // Both indicators are stopped because either gesture may have started this
                        // request.
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        setListData(requestPage, list)
                    }

                    override fun onNetWorkException(e: NoNetworkException?) {
                        onFailed(requestPage, true)
                    }

                    override fun onException(e: Throwable?, code: Int) {
                        onFailed(requestPage, false)
                    }
                })
    }

    private fun setListData(requestPage: Int, list: List<GoodsLiveBean>?) {
        val data = list ?: emptyList()
        // An empty first page means no live goods at all; a later empty page ends paging.
        if (requestPage == 1) {
            if (data.isEmpty()) {
                showEmptyView()
                return
            }
            showContentView()
            liveAdapter.setNewData(data)
        } else {
            liveAdapter.addData(data)
        }
        // An empty later page turns no-more-data on; any non-empty page turns it off again.
        refreshLayout.setNoMoreData(data.isEmpty())
        // For example, page 2 with items moves page to 3; an empty page 2 leaves page at 2.
        if (data.isNotEmpty()) page = requestPage + 1
    }

    private fun onFailed(requestPage: Int, isNetError: Boolean) {
        // Same guard as onSuccess, and both indicators are stopped for the same reason.
        if (!isActivityNotFinished) return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Only a failed first page replaces the list with an error page.
        if (requestPage == 1) {
            if (isNetError) showNetErrorView() else showExceptionView()
        }
    }

    companion object {
        fun goPage(context: Context) {
            val intent = Intent(context, GoodsLiveListActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
