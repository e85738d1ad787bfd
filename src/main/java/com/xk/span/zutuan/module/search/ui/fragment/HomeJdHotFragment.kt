/*
 * Builds a tabbed pager whose titles and page count come from the jd_home_hot_list string array,
 * with one HomeJdHotListFragment per title. After the TabLayout is bound to the pager, each tab is
 * replaced with a custom view showing its title, and tabChangeLine restyles the tabs on every page
 * selection and once at startup. The back and home buttons close the activity, and the home button
 * also opens MainActivity.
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
import com.xk.span.zutuan.module.main.ui.fragment.HomeJdHotListFragment
import com.xk.span.zutuan.ui.fragment.ViewPagerFrgment

class HomeJdHotFragment : BaseFragment() {

    private lateinit var tabLayout: TabLayout
    private lateinit var tabArray: Array<String>
    private lateinit var viewpPager: ViewPager

    private val frgmentList = ArrayList<Fragment>()
    override fun initResId() = R.layout.fragment_home_jd_hot


    override fun initViewAndData() {
        viewpPager = getView(R.id.vp_pager) as ViewPager
        tabLayout = getView(R.id.tab_layout) as TabLayout
        tabArray = resources.getStringArray(R.array.jd_home_hot_list)
        // i is bumped before use, so pages get 1-based numbers: three titles give fragments 1, 2
        // and 3.
        var i = 0
        for (s in tabArray) {
            i++
            frgmentList.add(HomeJdHotListFragment.new_(i))
        }
        // The same array feeds both the adapter's titles and the custom tab views.
        viewpPager.adapter = ViewPagerFrgment(frgmentList, tabArray, childFragmentManager)
        tabLayout.setupWithViewPager(viewpPager)
        // Runs after setupWithViewPager, which recreates the tabs and would discard earlier custom
        // views.
        tabArray.forEachIndexed { index, s ->
            tabLayout.getTabAt(index)?.setCustomView(getTabView(s))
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
        // No page-selected event arrives for the first page, so tab 0 is styled here.
        tabChangeLine(0)
    }

    /**
     * Only the selected tab shows its line and a 16 sp title; the rest hide the line and use 14
     * sp.
     */
    private fun tabChangeLine(position: Int) {

        for (i in tabArray.indices) {
            val view = tabLayout.getTabAt(i)?.customView?.findViewById<View>(R.id.tv_tab_line)
            val textView = tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tab_title_tv)

            if (position == i) {
                view?.visibility = View.VISIBLE
                textView?.textSize = 16F
                textView?.setTextColor(Color.WHITE)
                view?.setBackgroundColor(Color.WHITE)
            } else {
                view?.visibility = View.GONE
                textView?.textSize = 14F
                textView?.setTextColor(Color.WHITE)
                view?.setBackgroundColor(Color.WHITE)
            }
        }
    }

    private fun getTabView(currentPosition: String): View {
        val v = LayoutInflater.from(activity as Context).inflate(R.layout.tab_text, null)
        val title = v.findViewById<TextView>(R.id.tab_title_tv)
        title.text = currentPosition
        return v
    }
}
