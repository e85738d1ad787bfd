/*
 * Shows a paged order list filtered by state, ownership, month, order number and a same-style
 * flag, and posts the order count over EventBus for the host screen. new() packs the filters into
 * arguments, and initFragmentData reads them, wires the item and child clicks, and loads at once
 * only in jump mode. getData pages with pageIndex plus a pageid cursor taken from each reply's
 * LastPageId. search resets to page one and calls showData, which always asks with cursor 0 and
 * posts no count.
 */
package com.xk.span.zutuan.module.order.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.ViewGroup
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.OrderBean
import com.xk.span.zutuan.bean.TeamBean
import com.xk.span.zutuan.bean.event.OrderSearchSumEvent
import com.xk.span.zutuan.common.ui.dialog.TeamDetailsDialog
import com.xk.span.zutuan.module.main.ui.fragment.ListFragment
import com.xk.span.zutuan.module.order.adapter.OrderAdapter
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.DateUtils
import com.xk.span.zutuan.utils.EventBusActions
import com.xk.span.zutuan.utils.ToastUtils
import com.xk.span.zutuan.utils.rxjava.RxUtil
import org.greenrobot.eventbus.EventBus

class OrderSearchListFragment: ListFragment(){
    /**
     * Assigned only in getAdapter, so getAdapter must have run before initFragmentData touches it,
     * or the lateinit access throws.
     */
    private lateinit var  orderAdapter:OrderAdapter
    var state = 1
    var orderBelong = 0
    /**
     * Paging cursor for getData: 0 on page one, then the LastPageId of the previous reply.
     */
    var pageid = 0
    var orderTime: String? = ""
    var orderNo = ""
    var orderIsSame = ""
    /**
     * True only when the same-style flag is non-empty and not "0"; otherwise getData loads
     * nothing.
     */
    var isJump = false
    var fromTyep = 0

    override fun getAdapter(): RecyclerView.Adapter<*>? {
        orderAdapter = OrderAdapter()
        return orderAdapter
    }

    companion object {
        /**
         * jumpType is stored under "IsShowSameKuan" and later decides jump mode; no "fromType" is
         * put here, so fragments built this way read fromTyep as 0.
         */
        fun new(state:Int,date:String?,orderBelong:Int,jumpType:String?):OrderSearchListFragment{
            val fragment = OrderSearchListFragment()
            val bundle = Bundle()
            bundle.putInt("state",state)
            bundle.putString("selectTime",date)
            bundle.putInt("orderBelong",orderBelong)
            bundle.putString("IsShowSameKuan",jumpType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initFragmentData() {
        super.initFragmentData()
        state = arguments!!.getInt("state",0)
        orderTime = arguments!!.getString("selectTime","")
        orderBelong = arguments!!.getInt("orderBelong",0)
        fromTyep = arguments!!.getInt("fromType",0)
        orderIsSame = arguments!!.getString("IsShowSameKuan","")

        // For example "1" or "2" turns on jump mode, hides info through the adapter and loads the
        // first page now, while null, "" or "0" leaves the list empty until search.
        if (!TextUtils.isEmpty(orderIsSame) && !TextUtils.equals("0", orderIsSame)){
            isJump = true
            orderAdapter.setNeedHandlerHideInfo(true)
            getData()
        }

        orderAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as OrderBean.ListBean
            // Only items with CanJump equal to 1 open the goods page; other values ignore the tap.
            if (bean.CanJump == 1){
                GoodsDetailsUtils.goToPage(activity,bean.ItemId)
            }
        }

        orderAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_order_source){
                var bean = adapter.data[position] as OrderBean.ListBean
                // The ids are compared as strings, so the team dialog opens only for orders bought
                // by someone other than the signed-in user.
                if (MGUserUtils.getUserId()!= bean.BuyerId.toString()){

                    var  teamBean = TeamBean.TeamListBean()
                    teamBean.Id =bean.BuyerId
                    TeamDetailsDialog.newInstance(teamBean).show(childFragmentManager,"dialog")

                }
            }
        }

        recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                EventBus.getDefault().post(EventBusActions.OrderListScrollStatusChange(1, newState))
            }
        })
    }

    override fun getData() {
        // Outside jump mode a pull or load-more just ends the refresh indicator, with no request.
        if (!isJump) {
            refreshFishing()
            return
        }
        // A first-page request must not reuse the cursor left from an earlier search.
        if (pageIndex == 1) {
            pageid = 0
        }
        if (TextUtils.isEmpty(orderTime)) {
            // With no month chosen, the current month from DateUtils is used and kept for later
            // pages.
            orderTime = DateUtils.getMonthOfDateTime()
        }
        Api.getUserApi().gettbOrderList(state, orderBelong, orderNo, orderTime, "", "", "", pageIndex, pageid, orderIsSame,fromTyep)
                .compose(RxUtil.rxScheduler<OrderBean>())
                .subscribe(object : ProgressSubscriber<OrderBean>() {
                    override fun onNext(orderBean: OrderBean) {
                        refreshFishing()
                        try {
                            val list = orderBean.List
                            if (list != null){
                                for (bean in list) {
                                    if (!TextUtils.isEmpty(orderIsSame) && !TextUtils.equals("orderIsSame", "0")){
                                        bean.IsShowSameKuan = 2
                                    }else{
                                        bean.IsShowSameKuan = orderBean.IsShowSameKuan
                                    }
                                    bean.isFinsh = true
                                }
                            }
                            // Stores the server cursor so the next page continues after this one.
                            pageid = orderBean.LastPageId
                            // An empty first page posts the server's OrderCount and shows the
                            // empty layout; a null List skips this and goes to the else branch.
                            if (pageIndex == 1 && orderBean.List != null &&orderBean.List.size == 0) {
                                //第一页无数据，展示空页面
                                EventBus.getDefault().post(OrderSearchSumEvent(orderBean.OrderCount))
                                orderAdapter.setEmptyView(R.layout.order_empty, recyclerView as ViewGroup)
                                addList(orderBean.List)
                            } else {
                                addList(orderBean.List)
                                // If the server reports 0 while rows exist, the adapter's item
                                // count is posted instead, so 5 loaded rows with OrderCount 0 post
                                // 5.
                                EventBus.getDefault().post(OrderSearchSumEvent(if (orderBean.OrderCount==0) orderAdapter.itemCount else orderBean.OrderCount))
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Only a reply with code 1 and a non-empty msg gets a toast, empty
                            // layout and count; other failures just print the stack trace.
                            if (orderBean.code==1 && !TextUtils.isEmpty(orderBean.msg)){
                                ToastUtils.showToast(orderBean.msg)
                                orderAdapter.setEmptyView(R.layout.order_empty, recyclerView as ViewGroup)
                                EventBus.getDefault().post(OrderSearchSumEvent(orderBean.OrderCount))
                            }
                        }

                    }

                    override fun onException(e: Throwable, code: Int) {
                        // A failed request leaves the empty layout and stops the refresh so the
                        // indicator does not spin.
                        orderAdapter.setEmptyView(R.layout.order_empty, recyclerView as ViewGroup)
                        refreshFishing()
                    }
                })
    }

    fun search(toString: String, time: String?) {
            // Resets to page one before the new filters are stored, so showData fetches the first
            // page.
            pageIndex = 1
            orderNo = toString
            orderTime  = time
            refreshLayout.autoRefresh()
            showData()
    }

    fun orderInfoHideStatus(isHide: Boolean) {
            orderAdapter.setHideInfo(isHide)
    }

    fun showData() {
        // Unlike getData, this sends cursor 0 every time, keeps pageid and LastPageId untouched,
        // and posts no count event.
        Api.getUserApi().gettbOrderList(state, orderBelong, orderNo, orderTime, "", "", "", pageIndex, 0, orderIsSame,fromTyep)
                .compose(RxUtil.rxScheduler<OrderBean>())
                .subscribe(object : ProgressSubscriber<OrderBean>() {
                    override fun onNext(orderBean: OrderBean) {
                        refreshFishing()
                        try {
                            // An empty first page shows the empty layout; rows are still handed to
                            // addList either way.
                            if (pageIndex == 1 && orderBean.List != null && orderBean.List.size == 0) {
                                //第一页无数据，展示空页面
                                orderAdapter.setEmptyView(R.layout.order_empty, recyclerView as ViewGroup)
                                addList(orderBean.List)
                            } else {
                                addList(orderBean.List)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onException(e: Throwable, code: Int) {
                        orderAdapter.setEmptyView(R.layout.order_empty, recyclerView as ViewGroup)
                        refreshFishing()
                    }
                })
    }
}
