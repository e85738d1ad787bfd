/*
 * Draws a light grey line under every settings row except the last, indented 15dp from the left
 * padding. getItemOffsets reserves the space and onDraw paints into it, so both use the same
 * last-row test.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.xk.span.zutuan.utils.DensityUtil

/**
 * 设置列表的分割线：每行下方一条细线，最后一行没有
 */
class SettingItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * max keeps the line at least one pixel high whatever dip2px returns for half a dip.
     */
    private val dividerHeight = Math.max(1, DensityUtil.dip2px(0.5f))
    private val marginLeft = DensityUtil.dip2px(15f)
    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 5 items, positions 0 to 3 get room for a divider below them and position 4 gets
        // none.
        outRect.set(0, 0, 0, if (position < count - 1) dividerHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Skips the same rows that got no offset, so a line is never drawn over the next row's
            // content.
            if (parent.getChildAdapterPosition(child) >= count - 1) continue
            val top = child.bottom.toFloat()
            // The line fills exactly the gap reserved under the row. It runs from the left padding
            // plus the margin to the right padding.
            c.drawRect((parent.paddingLeft + marginLeft).toFloat(), top,
                    (parent.width - parent.paddingRight).toFloat(), top + dividerHeight, paint)
        }
    }
}
