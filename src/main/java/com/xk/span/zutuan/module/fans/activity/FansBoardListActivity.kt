/*
 * Shows a paged, pull-to-refresh list of fans board entries that can be filtered by a type from
 * FansBoardFilterView and by a date range chosen in a drop-down popup. The fields page, type and
 * dateType are shared state. Each filter change resets page to 1 and calls
 * refreshLayout.autoRefresh, whose refresh listener runs requestData. Load-more calls requestData
 * with the current page. setListData advances page only after a non-empty response, and the filter
 * view stays unclickable while a request is running.
 */
package com.xk.span.zutuan.module.fans.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseXswActivity
import com.xk.span.zutuan.bean.fans.FansBoardListBean
import com.xk.span.zutuan.module.fans.adapter.FansBoardListAdapter
import com.xk.span.zutuan.module.fans.view.FansBoardFilterView
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.NoNetworkException
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.StatusBarUtil
import com.xk.span.zutuan.utils.rxjava.RxUtil
import kotlinx.android.synthetic.main.fans_board_list_activity.*

class FansBoardListActivity : BaseXswActivity(){

    private lateinit var fansBoardListAdapter: FansBoardListAdapter
    // The filter type, sent as the second argument of getFansBoard and handed to the adapter
    // before each list update.
    private var type = 0
    // The next page to request. A value of 1 means the response replaces the whole list instead of
    // being appended.
    private var page = 1
    private lateinit var tvToday : TextView
    private lateinit var tvYesterday : TextView
    private lateinit var tvSevenDay : TextView
    private lateinit var tvCurrentMonth : TextView
    private lateinit var tvLastMonth : TextView
    private var mFansFilterPop: PopupWindow? = null
    // Index 0 to 4 of the date option picked in the popup, sent as the third argument of
    // getFansBoard.
    private var dateType = 0
    // Inflated on the first showFansFilterPop call, which is also when the lateinit TextViews
    // above are assigned, so configDataType cannot run before the popup has been shown once.
    private var mFansPopupView :View ?= null

    override fun initResId(): Int {
        return R.layout.fans_board_list_activity
    }

    override fun initView() {
        initPageStatusView(llContent)
        showLoadingView()
        rvFansList.layoutManager = LinearLayoutManager(this)
        fansBoardListAdapter = FansBoardListAdapter(R.layout.fans_board_list_item)
        rvFansList.adapter = fansBoardListAdapter
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The default divider is replaced only when the drawable resource resolves.
        ContextCompat.getDrawable(context, R.drawable.list_divider_line)?.let { itemDecoration.setDrawable(it) }
        rvFansList.addItemDecoration(itemDecoration)
        StatusBarUtil.setStatusBarStyle(this, true, true, R.color.color_white)
    }

    override fun initData() {
        type = 0
        dateType = 0
        page = 1
        requestData()
    }

    override fun initListener() {
        image_leftBack.setOnClickListener { finish() }
        llRight.setOnClickListener { view -> showFansFilterPop() }
        fansFilterView.setOnFilterChangeListener(object : FansBoardFilterView.OnFilterChangeListener {
            override fun onFilterChange(type: Int) {
                // Resetting page makes the refresh replace the list under the new type rather than
                // append to it.
                this@FansBoardListActivity.page = 1
                this@FansBoardListActivity.type = type
                // autoRefresh fires the refresh listener below, so every reload goes through
                // requestData from that one path.
                refreshLayout.autoRefresh()
            }
        })
        refreshLayout.setOnRefreshListener {
            page = 1
            requestData()
        }
        // Uses the page that setListData already advanced after the previous successful load.
        refreshLayout.setOnLoadMoreListener { requestData() }
    }

    private fun requestData() {
        // Turned off so the type cannot change mid-request; each of the three callbacks below
        // turns it back on.
        fansFilterView.canClick = false
        Api.getUserApi().getFansBoard(page, type, dateType)
                .compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<FansBoardListBean>() {
                    override fun onNext(fansBoardListBean: FansBoardListBean) {
                        // Parsing failures are caught here so the refresh and load-more indicators
                        // below still finish.
                        try {
                            setListData(fansBoardListBean)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            if (page == 1) showExceptionView()
                        }
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        fansFilterView.canClick = true
                    }

                    override fun onException(e: Throwable, code: Int) {
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        fansFilterView.canClick = true
                        // Error views replace the content only on the first page; on later pages
                        // the rows already loaded stay visible.
                        if (page == 1) showExceptionView()
                    }

                    override fun onNetWorkException(exception: NoNetworkException?) {
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        fansFilterView.canClick = true
                        if (page == 1) showNetErrorView()
                    }
                })
    }

    private fun setListData(fansBoardListBean: FansBoardListBean) {
        fansBoardListAdapter.setType(type)
        // A null data list is handled the same as an empty one.
        val data = fansBoardListBean.data ?: emptyList()
        // An empty first page shows the empty view and returns before the no-more-data flag is
        // touched.
        if (data.isEmpty() && page == 1) {
            showEmptyView()
            return
        }
        showContentView()
        if (page == 1) {
            fansBoardListAdapter.setNewData(data)
            // After the list is replaced, it scrolls back to the top so the new results start in
            // view.
            rvFansList.smoothScrollToPosition(0)
        } else {
            fansBoardListAdapter.addData(data)
        }
        // For example, page 2 returns 10 rows, so page becomes 3. If the next load-more returns
        // nothing, no-more-data is set and page stays at 3.
        if (data.isEmpty()) {
            refreshLayout.setNoMoreData(true)
        } else {
            page++
            refreshLayout.setNoMoreData(false)
        }
    }

    override fun exceptionRefreshData() {
        page = 1
        refreshLayout.autoRefresh()
    }

    private fun showFansFilterPop() {
        // The view and its click listeners are created only once, and later calls reuse them.
        if (null == mFansPopupView){
            mFansPopupView = LayoutInflater.from(context).inflate(R.layout.fans_board_filter_view_type, null)
            tvToday = mFansPopupView?.findViewById(R.id.tv_today) as TextView
            tvYesterday = mFansPopupView?.findViewById(R.id.tv_yesterday) as TextView
            tvSevenDay = mFansPopupView?.findViewById(R.id.tv_seven_day) as TextView
            tvCurrentMonth = mFansPopupView?.findViewById(R.id.tv_current_month) as TextView
            tvLastMonth = mFansPopupView?.findViewById(R.id.tv_last_month) as TextView
            // Each option highlights itself, closes the popup, then reloads from page 1 with its
            // own index as dateType.
            tvToday.setOnClickListener {view->
                configDataType(0)
                dismissFansFilterPop()
                changeDataType(0)
            }
            tvYesterday.setOnClickListener(View.OnClickListener {view ->
                configDataType(1)
                dismissFansFilterPop()
                changeDataType(1)
            })
            tvSevenDay.setOnClickListener(View.OnClickListener {view->
                configDataType(2)
                dismissFansFilterPop()
                changeDataType(2)
            })
            tvCurrentMonth.setOnClickListener(View.OnClickListener {view->
                configDataType(3)
                dismissFansFilterPop()
                changeDataType(3)
            })
            tvLastMonth.setOnClickListener(View.OnClickListener {view ->
                configDataType(4)
                dismissFansFilterPop()
                changeDataType(4)
            })
        }
        // Re-highlights the saved choice each time the popup opens.
        configDataType(dateType)
        // A new focusable window is built around the same view on every call.
        mFansFilterPop = PopupWindow(mFansPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true)
        mFansFilterPop?.isTouchable = true
        mFansFilterPop?.isOutsideTouchable = true
        // The popup gets a background drawable, here with a null bitmap, so that touches outside
        // it can dismiss it.
        mFansFilterPop?.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))
        mFansFilterPop?.showAsDropDown(llRight)
    }

    private fun dismissFansFilterPop() {
        mFansFilterPop?.dismiss()
    }

    // The parameter shadows the field: the option whose index matches gets the main color, and the
    // rest get the secondary text color.
    private fun configDataType(dateType: Int) {
        tvToday.setTextColor(if (dateType == 0) ContextCompat.getColor(context,R.color.color_main) else ContextCompat.getColor(context,R.color.color_second_text))
        tvYesterday.setTextColor(if (dateType == 1) ContextCompat.getColor(context,R.color.color_main) else ContextCompat.getColor(context,R.color.color_second_text))
        tvSevenDay.setTextColor(if (dateType == 2) ContextCompat.getColor(context,R.color.color_main) else ContextCompat.getColor(context,R.color.color_second_text))
        tvCurrentMonth.setTextColor(if (dateType == 3) ContextCompat.getColor(context,R.color.color_main) else ContextCompat.getColor(context,R.color.color_second_text))
        tvLastMonth.setTextColor(if (dateType == 4) ContextCompat.getColor(context,R.color.color_main) else ContextCompat.getColor(context,R.color.color_second_text))
    }

    private fun changeDataType(type: Int) {
        this@FansBoardListActivity.page = 1
        this@FansBoardListActivity.dateType = type
        refreshLayout.autoRefresh()
    }

    companion object {
        fun goToPage(context: Context) {
            val intent = Intent(context, FansBoardListActivity::class.java)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
