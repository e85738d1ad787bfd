/*
 * Builds a tabbed list screen in which the jd_home_hot_list string array sets the tab count, the
 * tab titles and the pages. initViewAndData creates one HomePddHotListFragment per title and links
 * the TabLayout to the ViewPager. It then sets a custom view on each tab, which tabChangeLine
 * restyles on every page change.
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
import com.xk.span.zutuan.module.main.ui.activity.MainActivity
import com.xk.span.zutuan.module.main.ui.fragment.HomePddHotListFragment
import com.xk.span.zutuan.ui.fragment.ViewPagerFrgment

/**
 * Description : 主页拼多多热门
 */
class HomePddHotFragment : BaseFragment() {
    private lateinit var viewpPager: ViewPager
    private val frgmentList: MutableList<Fragment> = ArrayList()

    private lateinit var tabLayout: TabLayout
    private lateinit var tabArray: Array<String>


    override fun initViewAndData() {
        viewpPager= getView(R.id.vp_pager)
        tabLayout = getView(R.id.tab_layout)
        tabArray=resources.getStringArray(R.array.jd_home_hot_list)
        // Page arguments are 1-based, so the first tab passes 1 and the third passes 3.
        tabArray.forEachIndexed { index, _ ->
            frgmentList.add(HomePddHotListFragment.new_(index + 1))
        }

        viewpPager.adapter = ViewPagerFrgment(frgmentList,tabArray,childFragmentManager)
        tabLayout.setupWithViewPager(viewpPager)
        // Custom views are set after setupWithViewPager because that call rebuilds the tabs. The
        // adapter and the custom views use the same array, so their titles match.
        for ((index,item) in tabArray.withIndex()) {
            tabLayout.getTabAt(index)?.customView = getTabView(item)
        }

        viewpPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(postin: Int) {
                tabChangeLine(postin)
            }
        })
        getView<View>(R.id.iv_black).setOnClickListener {
            activity?.finish()
        }
        getView<View>(R.id.iv_home).setOnClickListener {
            activity?.finish()
            startActivity(Intent(activity, MainActivity::class.java))
        }
        // onPageSelected does not fire for the first page shown, so the first tab is styled here
        // directly.
        tabChangeLine(0)
    }

    /**
     * TAB切换显示线条
     */
    private fun tabChangeLine(postin: Int) {
        // Only the selected tab shows its line at 16sp; the others hide it and use 14sp. Both
        // branches use white.
        for ((index, _) in tabArray.withIndex()) {
            val tab = tabLayout.getTabAt(index)
            val v: View? = tab?.customView?.findViewById(R.id.tv_tab_line)
            val textView = tab?.customView?.findViewById<TextView>(R.id.tab_title_tv)
            if (postin == index) {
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
        // Inflated without a parent; TabLayout attaches it when it is set as the tab's custom
        // view.
        val v: View = LayoutInflater.from(activity as Context).inflate(R.layout.tab_text, null)
        val tv: TextView = v.findViewById(R.id.tab_title_tv)
        tv.text = currentPosition
        return v
    }

    override fun initResId(): Int {
        return R.layout.fragment_home_pdd_hot
    }

}
