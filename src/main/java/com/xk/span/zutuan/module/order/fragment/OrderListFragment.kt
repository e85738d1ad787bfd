/*
 * Shows a paged list of orders for one order state. It has a top header with the period and the
 * fan's phone, an optional statistics header with count and money totals, and an empty-state child
 * fragment. `new` packs the state, orderBelong and an optional time filter into arguments, and
 * initFragmentData reads them back, builds both headers and the empty fragment, and wires item
 * clicks and scroll events. getData, an override of ListFragment, requests the page given by
 * pageIndex together with the server's last page id, then toggles between the list and the empty
 * fragment. isLoader keeps firstLoad from refreshing again once a page has loaded, and onRefresh
 * clears it.
 */
package com.xk.span.zutuan.module.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.OrderBean
import com.xk.span.zutuan.bean.TeamBean
import com.xk.span.zutuan.bean.event.OrderTimeEvent
import com.xk.span.zutuan.bean.event.UserRegisterDateEvent
import com.xk.span.zutuan.common.ui.dialog.TeamDetailsDialog
import com.xk.span.zutuan.module.main.ui.fragment.ListFragment
import com.xk.span.zutuan.module.order.activity.OrderActivityNew
import com.xk.span.zutuan.module.order.adapter.OrderAdapter
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils
import com.xk.span.zutuan.module.search.ui.fragment.OrderEmptyFragment
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.AndroidUtils
import com.xk.span.zutuan.utils.DataUtils
import com.xk.span.zutuan.utils.DateUtils
import com.xk.span.zutuan.utils.EventBusActions
import com.xk.span.zutuan.utils.ListUtils
import com.xk.span.zutuan.utils.StringUtils
import com.xk.span.zutuan.utils.ToastUtils
import com.xk.span.zutuan.utils.rxjava.RxUtil
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Calendar

class OrderListFragment : ListFragment() {

    /**
     * Sent unchanged to the order API. initStatisticalView also uses it to choose header labels:
     * 1, 2 or 4 for payment wording, 3 for settlement wording. initFragmentData overwrites this
     * default with the argument, which falls back to 0.
     */
    var state = 1
    var orderBelong = 0
    /**
     * Month filter in "yyyy-MM" form. If no usable time event arrives in the arguments, it
     * defaults to the current month.
     */
    var orderTime = ""
    var startTime = ""
    var endTime = ""
    /**
     * Paging cursor taken from the response's LastPageId and sent with pageIndex on the next
     * request. It resets to 0 whenever pageIndex is 1.
     */
    var pageId = 0
    /**
     * Set true only after a response without a message. firstLoad skips its refresh while this is
     * true.
     */
    var isLoader = false
    var fansPhone = ""
    /**
     * Copied from OrderActivityNew.FROM_TYPE at init time and passed through to the API.
     */
    var fromType = 0

    private lateinit var tvFansPhone: TextView
    private lateinit var llPayCount: LinearLayout
    private lateinit var llPayMoney: LinearLayout
    private lateinit var llTotalMoney: LinearLayout
    private lateinit var tab1CountValue: TextView
    private lateinit var tab2MoneyValue: TextView
    private lateinit var tab3IncomeValue: TextView
    private lateinit var tab4TimeValue: TextView

    private lateinit var statisticalDataView: View
    lateinit var orderEmptyFragment: OrderEmptyFragment

    private lateinit var orderAdapter: OrderAdapter

    /**
     * Creates and stores the adapter. orderAdapter is lateinit, so this must run before
     * initFragmentData and initStatisticalView use it, or they throw.
     */
    override fun getAdapter(): RecyclerView.Adapter<*>? {
        orderAdapter = OrderAdapter()
        orderAdapter.setNeedHandlerHideInfo(true)
        return orderAdapter
    }

    override fun initFragmentData() {
        super.initFragmentData()
        // The !! throws if the fragment has no arguments at all. Instances built through `new`
        // always have them, and a missing key reads as 0.
        state = arguments?.getInt("state", 0)!!
        orderBelong = arguments?.getInt("orderBelong", 0)!!
        val orderTimeEvent = arguments?.getParcelable<OrderTimeEvent>("orderTimeEvent")
        fromType = OrderActivityNew.FROM_TYPE
        // The event's filter is used only if it exists and at least one of time, startTime or
        // endTime is non-empty. Otherwise only orderTime is set, and fansPhone stays empty.
        if (null != orderTimeEvent && (!StringUtils.isNull(orderTimeEvent.time)
                        || !StringUtils.isNull(orderTimeEvent.startTime)
                        || !StringUtils.isNull(orderTimeEvent.endTime))) {
            orderTime = StringUtils.handlerString(orderTimeEvent.time)
            startTime = StringUtils.handlerString(orderTimeEvent.startTime)
            endTime = StringUtils.handlerString(orderTimeEvent.endTime)
            fansPhone = StringUtils.handlerString(orderTimeEvent.phone)
        } else {
            val calendar = Calendar.getInstance()
            orderTime = DateUtils.getDateFormat(calendar.time, "yyyy-MM")
        }
        // The empty fragment and the headers must exist before addFragment and getData touch them.
        orderEmptyFragment = OrderEmptyFragment.newInstance(state)
        initStatisticalView(state)
        addFragment()

        orderAdapter.setOnItemClickListener { adapter, _, position ->
            val listBean = adapter.data[position] as OrderBean.ListBean
            // Items open the goods page only when CanJump is 1. Other values ignore the tap.
            if (listBean.CanJump == 1) {
                GoodsDetailsUtils.goToPage(activity, listBean.ItemId)
            }
        }
        orderAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_order_source -> { // 粉丝
                    val data = adapter.data[position] as OrderBean.ListBean
                    // BuyerId is turned into a string to compare with the logged-in user id. The
                    // user's own orders open no team dialog.
                    if (MGUserUtils.getUserId() != data.BuyerId.toString()) {
                        val teamListBean = TeamBean.TeamListBean()
                        teamListBean.Id = data.BuyerId
                        val teamDetailsDialog = TeamDetailsDialog.newInstance(teamListBean)
                        teamDetailsDialog.show(childFragmentManager, "dialog")
                    }
                }
            }
        }
        // Each scroll state change is broadcast on EventBus with 0 as the first value and the new
        // RecyclerView scroll state.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                EventBus.getDefault().post(EventBusActions.OrderListScrollStatusChange(0, newState))
            }
        })
    }

    /**
     * The date and fan-phone header goes into flTopContent, outside the list. The statistics view
     * becomes an adapter header and stays hidden until a first page reports IsShowTj == 1. For
     * states other than 1 to 4, the labels keep whatever the layout defines.
     */
    private fun initStatisticalView(state: Int) {
        val headerView = LayoutInflater.from(activity).inflate(R.layout.orders_list_statistical_date, null)
        tab4TimeValue = headerView.findViewById(R.id.tv_tab4_value)
        tvFansPhone = headerView.findViewById(R.id.tv_fans_value)
        flTopContent.addView(headerView)
        statisticalDataView = LayoutInflater.from(activity).inflate(R.layout.orders_list_statistical_data, null)
        llPayCount = statisticalDataView.findViewById<LinearLayout>(R.id.ll_pay_count)
        llPayMoney = statisticalDataView.findViewById<LinearLayout>(R.id.ll_pay_money)
        llTotalMoney = statisticalDataView.findViewById<LinearLayout>(R.id.ll_total_money)
        tab1CountValue = statisticalDataView.findViewById<TextView>(R.id.tv_tab1_value)
        tab2MoneyValue = statisticalDataView.findViewById<TextView>(R.id.tv_tab2_value)
        tab3IncomeValue = statisticalDataView.findViewById<TextView>(R.id.tv_tab3_value)
        when (state) {
            1, 2, 4 -> {
                llPayMoney.visibility = View.GONE
                statisticalDataView.findViewById<TextView>(R.id.tv_tab1_name).text = "付款笔数(笔)"
                statisticalDataView.findViewById<TextView>(R.id.tv_tab2_name).text = "付款金额(元)"
                statisticalDataView.findViewById<TextView>(R.id.tv_tab3_name).text = "预估总收入(元)"
            }
            3 -> {
                llPayMoney.visibility = View.GONE
                statisticalDataView.findViewById<TextView>(R.id.tv_tab1_name).text = "结算笔数(笔)"
                statisticalDataView.findViewById<TextView>(R.id.tv_tab2_name).text = "结算金额(元)"
                statisticalDataView.findViewById<TextView>(R.id.tv_tab3_name).text = "结算总收入(元)"
            }
        }
        // The header is added before it is hidden, so the adapter always holds it and only its
        // visibility changes.
        orderAdapter.addHeaderView(statisticalDataView)
        statisticalDataView.visibility = View.GONE
    }

    /**
     * Adds the empty fragment to fl_root in the hidden state. getData later shows or hides it with
     * commitAllowingStateLoss.
     */
    private fun addFragment() {
        val fragmentManager = childFragmentManager
        fragmentManager.beginTransaction()
                .add(R.id.fl_root, orderEmptyFragment)
                .hide(orderEmptyFragment).commit()
    }

    fun firstLoad() {
        // isRefreshLayoutLateInit guards against calling autoRefresh before refreshLayout has been
        // initialised.
        if (!isLoader && isRefreshLayoutLateInit) {
            refreshLayout.autoRefresh()
        }
    }

    override fun getData() {
        if (pageIndex == 1) {
            pageId = 0
        }
        // The adapter gets orderTime when it is set, or otherwise the year-month of startTime. The
        // API call itself still receives the raw orderTime along with startTime and endTime.
        val time: String = if (!StringUtils.isNotNull(orderTime)) {
            DateUtils.formatDateToYearMonth(startTime)
        } else {
            orderTime
        }
        orderAdapter.setSelectedTime(time)
        Api.getUserApi().gettbOrderList(state, orderBelong, "", orderTime, fansPhone, startTime, endTime, pageIndex, pageId, null, fromType)
                .compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<OrderBean>() {
                    override fun onNext(orderBean: OrderBean) {
                        // Responses that arrive after the activity has finished are dropped.
                        if (AndroidUtils.isActivityFinished(activity)) {
                            return
                        }
                        // A non-empty message is treated as an empty result. It shows a toast and
                        // the empty fragment, hides the top header and returns without touching
                        // isLoader or pageId.
                        if (StringUtils.isNotNull(orderBean.msg)) {
                            ToastUtils.showToast(orderBean.msg)
                            childFragmentManager.beginTransaction().show(orderEmptyFragment).commitAllowingStateLoss()
                            addList(if (null == orderBean.List) ArrayList() else orderBean.List)
                            orderEmptyFragment.setOrderData(orderBean)
                            flTopContent.visibility = View.GONE
                            refreshFishing()
                            return
                        }
                        // Copies the response-level IsShowSameKuan flag onto every item so the
                        // adapter can read it per row.
                        if (ListUtils.notEmpty(orderBean.List)) {
                            orderBean.List?.forEach { data ->
                                data.IsShowSameKuan = orderBean.IsShowSameKuan
                            }
                        }

                        isLoader = true
                        pageId = orderBean.LastPageId
                        // A non-empty page re-enables loading more, hides the empty fragment and
                        // appends the items. The header values are refreshed only for the first
                        // page.
                        if (null != orderBean.List && !orderBean.List.isEmpty()) {
                            refreshLayout.setNoMoreData(false)
                            childFragmentManager.beginTransaction().hide(orderEmptyFragment).commitAllowingStateLoss()
                            addList(orderBean.List)
                            if (pageIndex == 1) {
                                flTopContent.visibility = View.VISIBLE
                                tab4TimeValue.text = if (orderBean.Time != null) orderBean.Time else ""
                                // An empty or missing FansMobile is shown as "粉丝: 无".
                                tvFansPhone.text = if (StringUtils.isNotNull(orderBean.FansMobile)) "粉丝: ${orderBean.FansMobile}" else "粉丝: 无"
                                if (orderBean.IsShowTj == 1) {//是否显示统计
                                    statisticalDataView.visibility = View.VISIBLE
                                    tab1CountValue.text = orderBean.OrderCount.toString()
                                    tab2MoneyValue.text = DataUtils.formatMoneyStr(orderBean.PayMoney, true, false)
                                    tab3IncomeValue.text = DataUtils.formatMoneyStr(orderBean.Ygcommission, true, false)
                                } else {
                                    statisticalDataView.visibility = View.GONE
                                }
                            }
                            // The user's registration time is broadcast on every non-empty page.
                            EventBus.getDefault().post(UserRegisterDateEvent(orderBean.UserCTime))
                        } else {
                            // An empty page stops further loading. On later pages the existing
                            // items stay shown; only a first page switches to the empty fragment
                            // and hides the top header.
                            refreshLayout.setNoMoreData(true)
                            if (pageIndex == 1) {
                                childFragmentManager.beginTransaction().show(orderEmptyFragment).commitAllowingStateLoss()
                                addList(if (null == orderBean.List) ArrayList() else orderBean.List)
                                orderEmptyFragment.setOrderData(orderBean)
                                flTopContent.visibility = View.GONE
                                // Posts the registration time, or an empty string when the server
                                // sent none.
                                EventBus.getDefault().post(UserRegisterDateEvent(if (StringUtils.isNotNull(orderBean.UserCTime)) orderBean.UserCTime else ""))
                            }
                        }
                        refreshFishing()
                    }

                    // On failure only the refresh indicator is stopped. The list, pageId and
                    // isLoader keep their previous values.
                    override fun onException(e: Throwable, code: Int) {
                        refreshFishing()
                    }
                })
    }

    fun onRefresh() {
        // Clearing isLoader first lets a later firstLoad trigger another refresh.
        isLoader = false
        refreshLayout.autoRefresh()
    }

    fun orderInfoHideStatus(isHideOrderInfo: Boolean) {
        orderAdapter.setHideInfo(isHideOrderInfo)
    }

    companion object {
        /**
         * Builds the argument bundle read by initFragmentData. A null event is simply left out, so
         * the fragment falls back to the current month.
         */
        fun new(state: Int, orderBelong: Int, orderTimeEvent: OrderTimeEvent?): OrderListFragment {
            val args = Bundle()
            args.putInt("state", state)
            args.putInt("orderBelong", orderBelong)
            if (null != orderTimeEvent) {
                args.putParcelable("orderTimeEvent", orderTimeEvent)
            }
            val fragment = OrderListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
