/*
 * Reports each scroll-state change of a RecyclerView to the fragment, if one is set, as a single
 * idle flag.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.support.v7.widget.RecyclerView

internal class RecyclerViewOnScrollListener : RecyclerView.OnScrollListener() {

    var fragment: TeamFragment? = null
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // True only for SCROLL_STATE_IDLE, so dragging and settling both report false.
        val isIdle = newState == RecyclerView.SCROLL_STATE_IDLE
        fragment?.listScrollStatusChange(isIdle)
    }
}
