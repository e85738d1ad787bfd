/*
 * Keeps a RecyclerView scrolling its list on its own while it is attached to a window, and ignores
 * touch. Attaching posts the view itself as a Runnable, and each run scrolls by 2 pixels and posts
 * itself again 30 milliseconds later. Detaching clears the flag and removes the pending callback,
 * which ends the loop.
 */
package com.xk.span.zutuan.common.ui.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

class AutoVerticalRollRecyclerView : RecyclerView, Runnable {
    /**
     * run checks this flag, so a tick that is already queued stops posting itself once the flag is
     * cleared.
     */
    private var mIsRolling = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startRoll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRoll()
    }

    private fun startRoll() {
        if (mIsRolling && null == this.adapter) {
            return
        }
        mIsRolling = true
        postDelayed(this, 30)
    }

    private fun stopRoll() {
        if (!mIsRolling) {
            return
        }
        mIsRolling = false
        removeCallbacks(this)
    }

    /**
     * At 2 pixels per 30 ms the list moves about 66 pixels per second.
     */
    override fun run() {
        if (mIsRolling) {
            scrollBy(0, 2)
            postDelayed(this, 30)
        }
    }

    // Touch input is ignored; the list only scrolls by itself.
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return false
    }
}
