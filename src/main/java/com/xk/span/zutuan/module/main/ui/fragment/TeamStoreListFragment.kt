/*
 * Shows a paged list of team members under a store manager, with a fixed bottom bar giving the
 * manager count and a per-row nickname editor. getAdapter builds the TeamAdapter. initFragmentData
 * then reads the arguments, wires the click handlers and adds the bottom bar. getData fetches one
 * page for the current search text and page index, appends it, and picks an empty view on the
 * first page. search() replaces the query and triggers a refresh, which leads back to getData.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.graphics.Color
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.ResponseCodeBean
import com.xk.span.zutuan.bean.TeamBean
import com.xk.span.zutuan.common.ui.dialog.TeamDetailsDialog
import com.xk.span.zutuan.module.main.ui.adapter.TeamAdapter
import com.xk.span.zutuan.module.share.ui.activity.AppShareActivity
import com.xk.span.zutuan.module.user.utils.PidDataUtils
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.PhoneBrandUtils
import com.xk.span.zutuan.utils.ToastUtils
import com.xk.span.zutuan.utils.rxjava.RxUtil

/**
 * 直属店长下的列表
 */
class TeamStoreListFragment : ListFragment() {


    /**
     * Overwritten from the "fansType" argument. A value of 4 switches the first-page empty view to
     * the business-school button and link.
     */
    var state = 1

    /**
     * Lateinit, so getAdapter must run before initFragmentData or getData touch it.
     */
    private lateinit var adapter: TeamAdapter

    override fun getAdapter(): RecyclerView.Adapter<*>? {
        // The adapter receives state's value at this moment as a plain Int. A later assignment in
        // initFragmentData does not reach it.
        adapter = TeamAdapter(R.layout.item_team_, state)
        return adapter
    }

    /**
     * Both counts are overwritten from Count and StoreCount on every successful page, so they
     * reflect the latest response only.
     */
    var fansNum = 0
    var storeCount = 0
    var isSearch = false

    override fun initFragmentData() {
        super.initFragmentData()

        // The !! requires arguments to be set. With the empty bundle from new_, state becomes 0,
        // search becomes "" and isSearch becomes false.
        state = arguments!!.getInt("fansType", 0)
        search = arguments?.getString("search", "").toString()
        isSearch = arguments!!.getBoolean("isSearch", false)
        // A normal list loads at once. Search mode shows the search-empty layout and waits for
        // search() to start a load.
        if (!isSearch) {
            refreshLayout.autoRefresh()
        } else {
            adapter.setEmptyView(R.layout.team_search_empty, recyclerView)
        }

        recyclerView.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // 点击详情
                if (view != null && view!!.id == R.id.fl_click_bg) {
                    // The cast assumes every adapter item is a TeamListBean. The dialog tag is the
                    // clicked view's id as text.
                    TeamDetailsDialog.newInstance(adapter?.data?.get(position) as TeamBean.TeamListBean)
                        .show(childFragmentManager, view.id.toString())
                }
            }

        })

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The height is then replaced by a fixed 135
        // pixels.
        var params = RelativeLayout.LayoutParams(-1, -2)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.height = 135

        tvBottom = TextView(activity)
        // Shows only the prefix until a page arrives and getData appends the store count.
        tvBottom.text = ((if (PhoneBrandUtils.isOPPO() || PhoneBrandUtils.isOnePlus()) "专属" else "直属") + "店长")
        tvBottom.setBackgroundColor(ContextCompat.getColor(tvBottom.context, R.color.team_bg_text))
        tvBottom.setTextColor(Color.parseColor("#3D3732"))
        tvBottom.gravity = Gravity.CENTER
        mFrameLayout.addView(tvBottom, params)


        adapter.onItemClick = object : TeamAdapter.OnTeamItemClick {
            override fun onClick(editText: EditText, item: TeamBean.TeamListBean, index: Int) {
                val text = editText.text.toString()
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToast("请输入昵称")
                    return
                }

                // Input still containing this marker text is treated as unchanged and not sent.
                if (text.contains("已填写"))
                    return

                Api.getUserApi()
                    .saveNick(item.Id, text)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(object : ProgressSubscriber<ResponseCodeBean>(activity, true, "保存中...") {
                        override fun onNext(t: ResponseCodeBean) {
                            (adapter.data.get(index) as TeamBean.TeamListBean).run {
                                BeiZhu = text
                            }
                            adapter.notifyDataSetChanged()
                        }
                    })

            }

        }
    }

    var search: String = ""
    private lateinit var tvBottom: TextView


    override fun getData() {
        Api.getUserApi().getTeamStoreList(search, pageIndex)
            .compose(RxUtil.rxScheduler())
            .subscribe(object : ProgressSubscriber<TeamBean>() {
                override fun onNext(t: TeamBean) {
                    // Ends the refresh/load indicator before the response is inspected.
                    // onException does the same, so the indicator stops on either outcome.
                    refreshFishing()
                    if (t.TeamList != null) {
                        val list: List<TeamBean.TeamListBean> = t.TeamList

                        addList(list)
                        fansNum = t!!.Count
                        storeCount = t!!.StoreCount
                        // For example, StoreCount 5 on a phone that is neither OPPO nor OnePlus
                        // gives "直属店长5人".
                        tvBottom.text = ((if (PhoneBrandUtils.isOPPO() || PhoneBrandUtils.isOnePlus()) "专属" else "直属") + "店长" + t!!.StoreCount + "人")

                        // Only page 1 decides the empty view. An empty later page just appends
                        // nothing.
                        if (pageIndex == 1) {
                            if (t.TeamList.isEmpty()) {
                                if (isSearch) {
                                    adapter.setEmptyView(R.layout.team_search_empty, recyclerView)
                                } else {
                                    adapter.setEmptyView(R.layout.team_empty, recyclerView)
                                    if (state == 4) {//商学院
                                        adapter.emptyView.findViewById<TextView>(R.id.tv_btn).text = "去商学院学习"
                                    }
                                    // Tapping the empty view opens the business-course page for
                                    // state 4. Otherwise it opens the share screen and closes the
                                    // host activity.
                                    adapter.emptyView.setOnClickListener { v: View? ->
                                        if (state == 4) {
                                            val businessCourses = PidDataUtils.getBusinessCourses()

                                            MGWebFSActivity.goToPage(activity, businessCourses)
                                        } else {
                                            activity?.startActivity(Intent(activity, AppShareActivity::class.java))
                                            activity?.finish()
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A missing list always gets the search-empty layout, whatever isSearch
                        // is.
                        adapter.setEmptyView(R.layout.team_search_empty, recyclerView)
                    }
                }

                override fun onException(e: Throwable, code: Int) {
                    refreshFishing()
                }
            })
    }

    companion object {

        /**
         * Supplies an empty argument bundle, which satisfies the !! in initFragmentData and leaves
         * every argument at its default.
         */
        fun new_(): TeamStoreListFragment {
            val bundle = Bundle()
            val fragment = TeamStoreListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The new query takes effect on the next request, so later pages keep using it until search is
     * called again.
     */
    fun search(text: String) {
        search = text
        // The refresh calls getData, which sends search with the page.
        refreshLayout.autoRefresh()
    }


}
