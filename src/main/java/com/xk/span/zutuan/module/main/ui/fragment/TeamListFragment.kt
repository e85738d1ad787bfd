/*
 * Shows a paged list of team members for one fans type. It either refreshes on open or, in search
 * mode, waits for a query passed in through search. getAdapter builds a TeamAdapter from the
 * fansType argument, and initFragmentData reads the remaining arguments and wires the item clicks.
 * getData requests the page at pageIndex for the current state and search text and appends it with
 * addList. On the first page of state 1 it posts a TeamEvent with the totals over EventBus, an
 * empty first page swaps in an empty view chosen by isSearch, and saving a nickname edits the
 * cached row in place.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.ResponseCodeBean
import com.xk.span.zutuan.bean.TeamBean
import com.xk.span.zutuan.bean.event.TeamEvent
import com.xk.span.zutuan.common.ui.dialog.TeamDetailsDialog
import com.xk.span.zutuan.module.main.ui.adapter.TeamAdapter
import com.xk.span.zutuan.module.share.ui.activity.AppShareActivity
import com.xk.span.zutuan.module.user.utils.PidDataUtils
import com.xk.span.zutuan.module.web.activity.MGWebActivity
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.ToastUtils
import com.xk.span.zutuan.utils.rxjava.RxUtil
import org.greenrobot.eventbus.EventBus

class TeamListFragment : ListFragment() {

    /**
     * Assigned only in getAdapter, and initFragmentData and its callbacks dereference it, so they
     * depend on getAdapter having run first.
     */
    private lateinit var adapter: TeamAdapter
    /**
     * Fans type sent to getTeamList. It is reread from the fansType argument in both getAdapter
     * and initFragmentData, and only the value 1 leads to a TeamEvent post.
     */
    var state = 1
    var search = ""
    var isSearch = false
    var fansNum = 0
    var storeCount = 0

    companion object {
        /**
         * Packs the three values under the keys that getAdapter and initFragmentData read back, so
         * the key strings must match on both sides.
         */
        fun new_(state: Int, search: String, isSearch: Boolean): TeamListFragment {
            var bundle = Bundle()
            bundle.putInt("fansType", state)
            bundle.putString("search", search)
            bundle.putBoolean("isSearch", isSearch)
            val fragment = TeamListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getAdapter(): RecyclerView.Adapter<*>? {
        // Throws if the fragment has no arguments bundle; new_ always sets one.
        state = arguments?.getInt("fansType", 0) ?: throw NullPointerException()
        adapter = TeamAdapter(R.layout.item_team_, state)
        return adapter
    }

    override fun initFragmentData() {
        super.initFragmentData()
        state = arguments?.getInt("fansType", 0) ?: throw NullPointerException()
        search = arguments?.getString("search", "").toString()
        isSearch = arguments?.getBoolean("isSearch", false) ?: throw NullPointerException()
        // Outside search mode the list loads at once. In search mode nothing is fetched until
        // search is called, and the search empty view shows meanwhile.
        if (!isSearch) {
            refreshLayout.autoRefresh()
        } else {
            adapter.setEmptyView(R.layout.team_search_empty, recyclerView)
        }
        recyclerView.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (view != null && view.id == R.id.fl_click_bg) {
                    // The adapter data is untyped here, so a null item throws and the cast below
                    // assumes every row is a TeamListBean.
                    val item = adapter?.data?.get(position)
                            ?: throw TypeCastException("null cannot be cast to non-null type com.xk.span.zutuan.bean.TeamBean.TeamListBean")
                    TeamDetailsDialog.newInstance(item as TeamBean.TeamListBean).show(childFragmentManager, view.id.toString())
                }
            }
        })

        adapter.onItemClick = (object : TeamAdapter.OnTeamItemClick {
            override fun onClick(editText: EditText, item: TeamBean.TeamListBean, index: Int) {
                var text = editText.text.toString()
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToast("请输入昵称")
                    return
                }
                // Text containing 已填写 is not sent, so no request is made for it.
                if (text.contains("已填写")) {
                    return
                }
                // On success the same text is copied into BeiZhu of the row at index, so the list
                // shows the saved nickname without refetching; index must still point at the
                // edited row when the response arrives.
                Api.getUserApi().saveNick(item.Id, text).compose(RxUtil.rxScheduler())
                        .subscribe(object : ProgressSubscriber<ResponseCodeBean>(activity, true, "保存中...") {
                            override fun onNext(t: ResponseCodeBean) {
                                var team = adapter.data[index] as TeamBean.TeamListBean
                                team.BeiZhu = text
                                ToastUtils.showToast(t.msg)
                                adapter.notifyDataSetChanged()
                            }
                        })
            }
        })
    }

    /**
     * Requests page pageIndex, which the base class tracks, for the current state and search text.
     */
    override fun getData() {
        Api.getUserApi().getTeamList(state, search, pageIndex).compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<TeamBean>() {
                    override fun onNext(t: TeamBean) {
                        // Called first in both onNext and onException, so it runs whichever way
                        // the request ends.
                        refreshFishing()
                        var list = t.TeamList
                        if (list != null) {
                            addList(list)
                            // Every page response overwrites these totals, so they always hold the
                            // latest response's values.
                            fansNum = t.Count
                            storeCount = t.StoreCount
                            var fansText = "全部粉丝：$fansNum"
                            //第一页时发布粉丝统计事件
                            if (pageIndex == 1 && state == 1) {
                                // Sent only for page 1 of state 1. With Count 12, for example, the
                                // label reads 全部粉丝：12.
                                val event = TeamEvent(fansText, t.TkWxin, state, t.StoreCount, fansNum)
                                EventBus.getDefault().post(event)
                            }
                            // An empty first page picks the empty view. Search mode gets the
                            // search layout. Otherwise a layout is used whose button opens the
                            // share screen and finishes this activity, and whose image opens the
                            // business-courses page.
                            if (pageIndex == 1 && list?.size == 0) {
                                if (isSearch) {
                                    adapter.setEmptyView(R.layout.team_search_empty, recyclerView)
                                } else {
                                    adapter.setEmptyView(R.layout.team_empty, recyclerView)
                                    adapter.emptyView.findViewById<View>(R.id.tv_btn).setOnClickListener {
                                        activity?.startActivity(Intent(activity, AppShareActivity::class.java))
                                        activity?.finish()
                                    }
                                    adapter.emptyView.findViewById<View>(R.id.iv_jump_money)
                                            .setOnClickListener {
                                                MGWebActivity.goToPage(activity, PidDataUtils.getBusinessCourses())
                                            }
                                }
                            }
                        } else {
                            // A null TeamList on any page shows the search empty view, whatever
                            // isSearch is.
                            adapter.setEmptyView(R.layout.team_search_empty, recyclerView)
                        }
                    }

                    override fun onException(e: Throwable, code: Int) {
                        refreshFishing()
                    }
                })
    }

    /**
     * Stores the query that later getData calls send, then starts a refresh.
     */
    fun search(text: String) {
        search = text
        refreshLayout.autoRefresh()
    }
}
