/*
 * Shows a single list screen by placing one HomePddNineListFragment in the fl_list container, sets
 * the title, and wires the back and home buttons.
 */
package com.xk.span.zutuan.module.search.ui.fragment

import android.content.Intent
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.TextView

import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseFragment
import com.xk.span.zutuan.module.main.ui.activity.MainActivity
import com.xk.span.zutuan.module.main.ui.fragment.HomePddNineListFragment

/**
 * Description : 主页拼多多9.9包邮
 */
class HomePddNineFragment : BaseFragment() {
    override fun initViewAndData() {
        val fragment = HomePddNineListFragment.new_()

        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // The child fragment manager restores its fragments when the screen is recreated, so the
        // fragment is added only when the container is empty. This avoids stacking a second copy.
        if (childFragmentManager.findFragmentById(R.id.fl_list) == null) transaction.add(R.id.fl_list, fragment).show(fragment).commit()
        getView<TextView>(R.id.tv_title).text="拼多多9.9包邮"
        getView<View>(R.id.iv_black).setOnClickListener {
            activity?.finish()
        }
        getView<View>(R.id.iv_home).setOnClickListener {
            // finish only schedules the close, so startActivity still runs from an attached
            // fragment.
            activity?.finish()
            startActivity(Intent(activity, MainActivity::class.java))
        }
    }

    override fun initResId(): Int {
        return R.layout.fragment_home_jd_nine
    }

}
