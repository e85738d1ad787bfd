/*
 * Builds a drop-down, single-select text menu. popupTextMenu creates one TextView per tab inside
 * the ll_item container of the popup_menu layout, and it must run before any other method, because
 * they all look up that container through contentView. Each row's text is black when unselected
 * and colorAccent when selected, so the selected state of the rows is the only record of the
 * current choice. A click selects one row, deselects the rest and reports the row's index and tab
 * text to the listener. getMenuText, getMenuIndex and setMenuEned read or clear that selection.
 */
package com.xk.span.zutuan.widget.menu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.xk.span.zutuan.R
import com.xk.span.zutuan.utils.DensityUtil

class PopupTextMenu(private val activity: Activity) : PopupWindow(activity), View.OnClickListener {

    /**
     * Holds the same array and order as the rows, so a row's child index also indexes its label
     * here.
     */
    private lateinit var tabs: Array<String>

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Paired with colors by position. ColorStateList uses the first entry that matches, so an
     * unselected row takes BLACK and a selected row takes colorAccent.
     */
    var states = arrayOf(
            intArrayOf(-android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_selected)
    )
    var colors = intArrayOf(Color.BLACK, ContextCompat.getColor(activity, R.color.colorAccent))

    @SuppressLint("ClickableViewAccessibility")
    fun popupTextMenu(tabs: Array<String>, @DrawableRes bgImg: Int) {
        this.tabs = tabs
        var mMenuView = (activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.popup_menu, null)
        contentView = mMenuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        // A fully transparent background, so only bg_view's drawable is visible around the rows.
        setBackgroundDrawable(ColorDrawable(0x00000000))


        var drawable = ContextCompat.getDrawable(activity, bgImg)
        mMenuView.findViewById<View>(R.id.bg_view).background = drawable

        val colorStateList = ColorStateList(states, colors)
        for (tab in tabs) {
            val textView = TextView(activity)
            textView.gravity = Gravity.START
            textView.setPadding(DensityUtil.dip2px(20f), 0, 0, DensityUtil.dip2px(20f))
            textView.textSize = 14f
            textView.text = tab
            textView.setTextColor(colorStateList)
            textView.setOnClickListener(this)
            // Rows are appended in tab order. onClick relies on this to map a child index back to
            // tabs[index].
            layout?.addView(textView)
        }
        // Starts with the first tab selected. This needs at least one tab, because with an empty
        // array getChildAt(0) has nothing to cast.
        initTextColorDefault()

    }

    private fun initTextColorDefault() {
        (layout?.getChildAt(0) as TextView).isSelected = true
    }

    fun showLocation(view: View) {
        // Offsets the popup 0 px across and -3 dp down, which pulls it up slightly over the
        // anchor's bottom edge.
        this.showAsDropDown(view, getDisplay(activity, 0f), getDisplay(activity, -3f))
    }

    private val layout: ViewGroup?
        get() {
            return contentView.findViewById(R.id.ll_item)
        }

    /**
     * Converts dp to px by adding 0.5 before truncating, which rounds positive values. Negative
     * values round toward zero: -3 dp at density 3.0 gives -9 + 0.5 = -8.5, and truncation turns
     * that into -8.
     */
    private fun getDisplay(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    override fun onClick(v: View) {
        if (layout != null && layout!!.childCount > 0) {
            for (index in 0..(layout!!.childCount - 1)) {
                var view = layout?.getChildAt(index)
                // Matches by identity, not by equality, so only the clicked TextView is treated as
                // chosen. The listener hears about it before the row's selected flag is set.
                if (view === v) {
                    if (onItemClickListener != null) {
                        onItemClickListener!!.onClick(index, tabs[index])
                    }
                    view.isSelected = true
                } else {
                    if (view != null) {
                        view.isSelected = false
                    }
                }
            }
        }

    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun getMenuText(): String {
        // Returns the text of the first selected row, or "" when none is selected, for example
        // after setMenuEned.
        for (index in 0..(layout!!.childCount - 1)) {
            var view = layout!!.getChildAt(index)
            if (view.isSelected) {
                return (view as TextView).text.toString()
            }
        }
        return ""
    }

    fun getMenuIndex(): Int {
        // Returns -1 when no row is selected.
        for (index in 0..(layout!!.childCount - 1)) {
            var view = layout!!.getChildAt(index)
            if (view.isSelected) {
                return index
            }
        }
        return -1
    }

    fun setMenuEned() {
        // Clears every row's selection without notifying the listener. After this, getMenuText
        // returns "" and getMenuIndex returns -1 until the next click.
        for (index in 0..(layout!!.childCount - 1)) {
            var view = layout!!.getChildAt(index)
            view.isSelected = false
        }
    }


    interface OnItemClickListener {
        fun onClick(index: Int, str: String)
    }

}
