/*
 * Hosts a search-mode TeamListFragment under a search bar and forwards each non-blank query to its
 * search method. The list fragment is looked up in fl_team_list first and only created and
 * committed when absent, so an instance already in the container is reused rather than added
 * twice. The clear icon tracks whether the input is empty. Enter and the search button both apply
 * the same trimmed, non-empty check before searching.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseFragment
import com.xk.span.zutuan.listener.SimpleEditTextListener
import com.xk.span.zutuan.utils.ToastUtils

class TeamSearchFragment : BaseFragment() {
    private var isAddFrgment = false

    override fun initViewAndData() {
        var et = getView(R.id.et_input) as EditText
        var tv_search = getView<View>(R.id.tv_search)
        var iv_delect = getView<View>(R.id.iv_search_input_delect)
        val transaction = childFragmentManager.beginTransaction()
        // Requires an arguments bundle, or it throws; -1 is passed as the fans type when the
        // fansType key is absent.
        var fragment = childFragmentManager.findFragmentById(R.id.fl_team_list) as? TeamListFragment
                ?: TeamListFragment.new_(arguments?.getInt("fansType", -1) ?: throw NullPointerException(), "", true)
                        .also { transaction.add(R.id.fl_team_list, it).commit() }
        et.requestFocus()

        et.addTextChangedListener(object : SimpleEditTextListener() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                if (s?.length == 0) {
                    iv_delect.visibility = View.GONE
                } else {
                    iv_delect.visibility = View.VISIBLE
                }
            }
        })

        et.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                //KeyEvent.ACTION_DOWN 判断按下某个键 KeyEvent.ACTION_UP 判断放开某个键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event != null && event.action == KeyEvent.ACTION_DOWN) {
                    var text = et.text.trim()
                    if (TextUtils.isEmpty(text)) {
                        ToastUtils.showToast("请输入内容")
                        return true
                    }
                    fragment.search(text.toString())
                }
                return false
            }
        })

        getView<View>(R.id.iv_back).setOnClickListener {
            activity?.finish()
        }

        // Clearing the text fires onTextChanged with length 0, which hides this icon again.
        iv_delect.setOnClickListener {
            et.setText("")
        }

        tv_search.setOnClickListener {
            var text = et.text.trim()
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showToast("请输入内容")
                return@setOnClickListener
            }
            fragment.search(text.toString())
        }
    }

    override fun initResId(): Int {
        return R.layout.fragment_team_search
    }
}
