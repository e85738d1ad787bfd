/*
 * Hosts one HomeJdNineListFragment in fl_list and wires the back and home buttons to close the
 * activity, the home button also opening MainActivity.
 */
package com.xk.span.zutuan.module.search.ui.fragment

import android.content.Intent
import android.view.View

import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseFragment
import com.xk.span.zutuan.module.main.ui.activity.MainActivity
import com.xk.span.zutuan.module.main.ui.fragment.HomeJdNineListFragment

class HomeJdNineFragment : BaseFragment() {


    override fun initResId() = R.layout.fragment_home_jd_nine


    override fun initViewAndData() {
        // Skips the add when the child manager already holds a fragment in fl_list, such as one
        // restored after recreation, so no second copy stacks up.
        if (childFragmentManager.findFragmentById(R.id.fl_list) == null) {
        val edListFragment = HomeJdNineListFragment.new_()
        val beginTransaction = childFragmentManager.beginTransaction()
        beginTransaction.add(R.id.fl_list, edListFragment).show(edListFragment).commit()
        }

        getView<View>(R.id.iv_black).setOnClickListener {
            activity?.finish()
        }
        getView<View>(R.id.iv_home).setOnClickListener {
            activity?.finish()
            startActivity(Intent(activity, MainActivity::class.java))
        }
    }

}
