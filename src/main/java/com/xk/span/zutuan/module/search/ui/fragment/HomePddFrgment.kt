/*
 * Builds a tabbed screen of category pages: each TabBean in tabList becomes one
 * HomePddSearchFragment in a ViewPager, with the TabLayout linked to that pager. initViewAndData
 * builds the pages first, then sets a custom view on each tab. tabChangeLine restyles those custom
 * views on every page change, so the custom views must already exist when it runs.
 */
package com.xk.span.zutuan.module.search.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseFragment
import com.xk.span.zutuan.bean.TabBean
import com.xk.span.zutuan.module.main.ui.activity.MainActivity
import com.xk.span.zutuan.module.main.ui.fragment.HomePddSearchFragment
import com.xk.span.zutuan.module.search.ui.activity.SearchFindActivity
import com.xk.span.zutuan.ui.fragment.ViewPagerFrgment
import com.xk.span.zutuan.utils.AppConfigUtils

/**
 * Description : 主页拼多多首页
 */
class HomePddFrgment : BaseFragment() {
    private lateinit var viewpPager: ViewPager
    private val tabList: MutableList<TabBean> = ArrayList()
    private val frgmentList: MutableList<Fragment> = ArrayList()

    private lateinit var tabLayout: TabLayout
    /**
     * The adapter gets its titles from the pdd_home_list resource, but the labels users see come
     * from tabList names in the custom views.
     */
    private lateinit var tabArray: Array<String>

    /**
     * Filled at construction, so the entries exist before initViewAndData reads them. Each id is
     * passed unchanged to its page.
     */
    init {
        tabList.add(TabBean(0, "精选"))
        tabList.add(TabBean(17285, "家居日用"))
        tabList.add(TabBean(6398, "食品饮料"))
        tabList.add(TabBean(16901, "家庭清洁"))
        tabList.add(TabBean(8439, "女装"))
        tabList.add(TabBean(8172, "水果生鲜"))
        tabList.add(TabBean(8509, "鞋包"))
        tabList.add(TabBean(14966, "母婴"))
        tabList.add(TabBean(239, "男装"))
        tabList.add(TabBean(8583, "内衣"))
        tabList.add(TabBean(6128, "电器"))
        tabList.add(TabBean(18482, "美妆"))
        tabList.add(TabBean(9313, "家纺"))
        tabList.add(TabBean(11688, "运动"))
    }

    override fun initViewAndData() {
        viewpPager= getView(R.id.vp_pager)
        tabLayout = getView(R.id.tab_layout)
        tabArray=resources.getStringArray(R.array.pdd_home_list)

        getView<TextView>(R.id.tv_jump_search).text="拼多多实时搜热搜榜"
        getView<TextView>(R.id.tv_title).text="拼多多"

        // Each page receives its TabBean id, its index and its name. For example, the third entry
        // gives new_(6398, 2, name).
        for (i in tabList.indices) {
            frgmentList.add(HomePddSearchFragment.new_(tabList[i].id,i,tabList[i].name))
        }
        viewpPager.adapter = ViewPagerFrgment(frgmentList,tabArray,childFragmentManager)
        tabLayout.setupWithViewPager(viewpPager)
        // Custom views are set after setupWithViewPager because that call rebuilds the tabs from
        // the adapter.
        for (i in tabList.indices) {
            tabLayout.getTabAt(i)?.customView = getTabView(tabList[i].name)
        }

        getView<View>(R.id.iv_black).setOnClickListener {
            activity?.finish()
        }
        getView<TextView>(R.id.tv_jump_search).setOnClickListener {
            // The search_pdd_show flag, false when unset, picks which search page opens.
            if(AppConfigUtils.getBoolean("search_pdd_show",false)) {
                SearchFindActivity.goToPagePdd(activity)
            }else{
                SearchFindActivity.goToPage(activity)
            }
        }

        getView<View>(R.id.iv_home).setOnClickListener {
            // finish only schedules the close, so the fragment is still attached when
            // startActivity runs.
            activity?.finish()
            startActivity(Intent(activity, MainActivity::class.java))
        }
        viewpPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(postin: Int) {
                tabChangeLine(postin)
            }
        })
        // onPageSelected does not fire for the first page shown, so the first tab is styled here
        // directly.
        tabChangeLine(0)
    }

    /**
     * TAB切换显示线条
     */
    private fun tabChangeLine(postin: Int) {
        // The selected tab gets a visible line and 16sp text; every other tab gets a hidden line
        // and 14sp. Both branches use white. A missing tab or custom view is skipped by the safe
        // calls.
        for (i in tabList.indices) {
            val tab = tabLayout.getTabAt(i)
            val v: View? = tab?.customView?.findViewById(R.id.tv_tab_line)
            val textView = tab?.customView?.findViewById<TextView>(R.id.tab_title_tv)
            if (postin == i) {
                v?.visibility = View.VISIBLE
                textView?.textSize = 16f
                textView?.setTextColor(Color.WHITE)
                v?.setBackgroundColor(Color.WHITE)
            } else {
                v?.visibility = View.GONE
                textView?.textSize = 14f
                textView?.setTextColor(Color.WHITE)
                v?.setBackgroundColor(Color.WHITE)
            }
        }
    }

    /**
     * 顶部tab视图
     */
    private fun getTabView(currentPosition: String?): View {
        // Inflated without a parent; TabLayout attaches it as the tab's view. tabChangeLine looks
        // up tab_title_tv and tv_tab_line inside it.
        val v: View = LayoutInflater.from(activity as Context).inflate(R.layout.tab_text, null)
        val tv: TextView = v.findViewById(R.id.tab_title_tv)
        tv.text = currentPosition
        return v
    }

    override fun initResId(): Int {
        return R.layout.jd_home_frgment
    }

}
