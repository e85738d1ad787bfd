/*
 * Shows a fixed set of tabs over a ViewPager, one HomeJdSearchFragment per tabList entry, created
 * with that entry's id, index and name. initViewAndData fills the pager, binds the TabLayout to it
 * and then swaps each tab for a custom view from getTabView. tabChangeLine restyles the tabs on
 * every page selection and once at startup, so only the current tab shows its underline and larger
 * text. Other listeners close the activity, open a search page picked by a stored flag, or return
 * to MainActivity.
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
import com.xk.span.zutuan.module.main.ui.fragment.HomeJdSearchFragment
import com.xk.span.zutuan.module.search.ui.activity.SearchFindActivity
import com.xk.span.zutuan.ui.fragment.ViewPagerFrgment
import com.xk.span.zutuan.utils.AppConfigUtils

class HomeJdFrgment : BaseFragment() {
    /**
     * List index equals tab and page position, which the loops below rely on.
     */
    private val tabList = ArrayList<TabBean>()
    private lateinit var tabLayout: TabLayout
    private lateinit var tabArray: Array<String>
    private lateinit var viewpPager: ViewPager
    private val frgmentList = ArrayList<Fragment>()

    init {
        tabList.add(TabBean(0, "精选"))
        tabList.add(TabBean(1620, " 家居日用"))
        tabList.add(TabBean(1320, "食品饮料"))
        tabList.add(TabBean(15901, "家庭清洁"))
        tabList.add(TabBean(1319, "母婴"))
        tabList.add(TabBean(1315, "服饰内衣"))
        tabList.add(TabBean(1316, "美妆护肤"))
        tabList.add(TabBean(16750, "个人护理"))
        tabList.add(TabBean(1318, "运动户外"))
        tabList.add(TabBean(737, "家用电器 "))
        tabList.add(TabBean(9987, "手机通讯 "))
        tabList.add(TabBean(6233, "玩具乐器"))
        tabList.add(TabBean(652, "数码"))
        tabList.add(TabBean(6196, "厨具"))
        tabList.add(TabBean(15248, "家纺"))
        tabList.add(TabBean(17329, "箱包皮具"))
        tabList.add(TabBean(1713, "图书"))
    }

    override fun initResId() = R.layout.jd_home_frgment

    override fun initViewAndData() {
        viewpPager = getView(R.id.vp_pager) as ViewPager
        tabLayout = getView(R.id.tab_layout) as TabLayout
        tabArray = resources.getStringArray(R.array.jd_home_list)
        (getView(R.id.tv_jump_search) as TextView).setText("京东实时搜热搜榜")
        (getView(R.id.tv_title) as TextView).setText("京东")

        for (i in tabList.indices) {
            frgmentList.add(HomeJdSearchFragment.new_(tabList[i].id, i, tabList[i].name))
        }
        // The adapter gets the resource titles, but the custom views set below show the tabList
        // names.
        viewpPager.adapter = ViewPagerFrgment(frgmentList, tabArray, childFragmentManager)
        tabLayout.setupWithViewPager(viewpPager)
        // Must follow setupWithViewPager, which rebuilds the tabs from the adapter and would drop
        // custom views set earlier.
        for (i in tabList.indices) {
            tabLayout.getTabAt(i)?.setCustomView(getTabView(tabList[i].name))
        }

        getView<View>(R.id.iv_black).setOnClickListener {
            activity?.finish()
        }

        getView<View>(R.id.tv_jump_search).setOnClickListener {
            // A missing flag reads as false, which opens the general search page.
            if (AppConfigUtils.getBoolean("search_jd_show", false))
                SearchFindActivity.goToPageJd(activity)
            else
                SearchFindActivity.goToPage(activity)
        }

        getView<View>(R.id.iv_home).setOnClickListener {
            // finish only schedules the close, so the fragment can still start MainActivity right
            // after it.
            activity?.finish()
            startActivity(Intent(activity, MainActivity::class.java))
        }
        viewpPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(postin: Int) {
                tabChangeLine(postin)
            }
        })
        // onPageSelected does not fire for the first page, so tab 0 is styled here.
        tabChangeLine(0)
    }

    /**
     * The tab at position shows its line and a 16 sp title; every other tab hides the line (GONE,
     * so it takes no space) and drops to 14 sp, with white text either way.
     */
    private fun tabChangeLine(position: Int) {

        for (i in tabList.indices) {
            val view = tabLayout.getTabAt(i)?.customView?.findViewById<View>(R.id.tv_tab_line)
            val textView = tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tab_title_tv)

            if (position == i) {
                view?.visibility = View.VISIBLE
                textView?.textSize = 16f
                textView?.setTextColor(Color.WHITE)
                view?.setBackgroundColor(Color.WHITE)
            } else {
                view?.visibility = View.GONE
                textView?.textSize = 14f
                textView?.setTextColor(Color.WHITE)
                view?.setBackgroundColor(Color.WHITE)
            }
        }
    }

    private fun getTabView(currentPosition: String): View {
        // Inflated without a parent, so the root layout_ attributes in tab_text are ignored.
        val v = LayoutInflater.from(activity as Context).inflate(R.layout.tab_text, null)
        val title = v.findViewById<TextView>(R.id.tab_title_tv)
        title.text = currentPosition
        return v
    }

}
