/*
 * Provides a base for paged list screens. initView binds the shared layout's views and installs
 * the subclass adapter. initFragmentData then wires pull-to-refresh to reset the page counter and
 * load-more to advance it, and both call getData. Subclasses pass results to addList and call
 * refreshFishing to stop the indicators. initView must run before initFragmentData, because
 * refreshLayout is lateinit.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseXswFragment

abstract class ListFragment: BaseXswFragment() {

    /**
     * Page counter shared by the listeners and addList: it starts at 1, is reset to 1 on refresh
     * and is incremented before each load-more fetch.
     */
    var pageIndex = 1

    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var mFrameLayout: RelativeLayout
    lateinit var cbCurveBg:View
    lateinit var flTopContent:FrameLayout
    /**
     * Lets callers check before touching refreshLayout, since reading an uninitialized lateinit
     * property throws.
     */
    val isRefreshLayoutLateInit: Boolean
        get() = this::refreshLayout.isInitialized


    override fun initResId(): Int {
        return R.layout.frgment_base_list
    }

    override fun initView() {
        flTopContent = findViewById(R.id.fl_top_content)
        recyclerView = findViewById(R.id.recyclerView)
        mFrameLayout = findViewById(R.id.fl_root)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // getAdapter is called only here, and addList later casts this adapter, so it must be a
        // BaseQuickAdapter.
        recyclerView.adapter = getAdapter()
        refreshLayout = findViewById(R.id.refreshLayout)
        cbCurveBg = findViewById(R.id.cb_curve_bg)
    }

    override fun initFragmentData() {
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            getData()
        }
        refreshLayout.setOnLoadMoreListener{
            // Incremented before the fetch, so from page 2 the next load requests page 3 and
            // addList appends it.
            pageIndex++
            getData()
        }
    }

    protected fun refreshFishing(){
        // Ends both indicators, so one call works after either a refresh or a load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    // The first page replaces the list, later pages are appended
    protected fun <T>addList(list: List<T>){
        // Unchecked cast: throws ClassCastException at runtime if the adapter is not a
        // BaseQuickAdapter.
        val adapter = recyclerView.adapter as BaseQuickAdapter<T, *>
        if (pageIndex == 1) adapter.replaceData(list)
        else adapter.addData(list)
    }

    protected fun showCurveBg(){
        cbCurveBg.visibility = View.VISIBLE
    }

    protected fun hideCurveBg(){
        cbCurveBg.visibility = View.GONE
    }

    protected abstract fun getAdapter(): RecyclerView.Adapter<*>?

    protected abstract fun getData()

}
