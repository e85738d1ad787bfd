/*
 * Lets the user choose either one month or a day range inside a single month, plus an optional
 * phone filter, then posts the choice as an EventBus event and closes. Two inline wheel pickers,
 * one for days and one for months, share a single range and write into dayStart, dayEnd or
 * monthSelected. currentSelectType and dayPosition decide which field a wheel change updates.
 * initData builds both pickers before calling daySelect or monthSelect, so the setDate calls in
 * those methods reach a built picker. startQuery reads the shared fields, checks them, posts the
 * event that fits fromPage and finishes.
 */
package com.xk.span.zutuan.module.order.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.text.Editable
import android.view.View

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.view.WheelView
import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseXswActivity
import com.xk.span.zutuan.bean.event.OrderSearchTimeEvent
import com.xk.span.zutuan.bean.event.OrderTimeEvent
import com.xk.span.zutuan.listener.SimpleEditTextListener
import com.xk.span.zutuan.utils.DateUtils
import com.xk.span.zutuan.utils.DensityUtil
import com.xk.span.zutuan.utils.StatusBarUtil
import com.xk.span.zutuan.utils.StringUtils
import com.xk.span.zutuan.utils.ToastUtils

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.time_selected_activity.*
import org.greenrobot.eventbus.EventBus

/**
 * The onClick on this class handles every clickable view registered in initListener.
 */
class TimeSelectedActivity : BaseXswActivity(), View.OnClickListener {

    companion object {
        /**
         * Starts the page without a preset time; initData then opens the month tab set to the
         * current month.
         */
        fun goToPage(context: Context, fromPage: Int, startDate: String) {
            val intent = Intent(context, TimeSelectedActivity::class.java)
            // Starting an activity from a Context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("fromPage", fromPage)
            intent.putExtra("startDate", startDate)
            context.startActivity(intent)
        }

        /**
         * Same as the overload above, but can also pass a previous OrderTimeEvent, which initData
         * uses to restore the tab, dates and phone.
         */
        fun goToPage(context: Context, fromPage: Int, startDate: String, orderTimeEvent: OrderTimeEvent?) {
            val intent = Intent(context, TimeSelectedActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("fromPage", fromPage)
            intent.putExtra("startDate", startDate)
            orderTimeEvent?.let {
                // The cast needs OrderTimeEvent to implement Parcelable, otherwise it throws
                // ClassCastException; a null event is simply not put in the intent.
                intent.putExtra("orderTimeEvent", it as Parcelable)
            }
            context.startActivity(intent)
        }

        /**
         * Values for currentSelectType. The clear methods set it to -1, which matches neither
         * value.
         */
        const val SELECT_TYPE_DAY = 0
        const val SELECT_TYPE_MONTH = 1

        /**
         * Placeholder labels; startQuery compares the day labels against these to find an
         * unselected start or end.
         */
        const val TEXT_SELECT_MONTH = "选择月份"
        const val TEXT_START_DAY = "开始时间"
        const val TEXT_END_DAY = "结束时间"

        /**
         * Values for dayPosition, which is compared only against these two constants; -1 after
         * clearDayStatus matches neither.
         */
        const val DAY_POSITION_START = 2
        const val DAY_POSITION_END = 3

        const val FROM_MY_ORDER_PAGE = 0
        const val FROM_SEARCH_ORDER_PAGE = 1
    }

    private var fromPage = 0
    private var pvCustomDayTime: TimePickerView? = null
    private var pvCustomMonthTime: TimePickerView? = null
    /**
     * All three dates start at the moment the activity is created, so an untouched picker selects
     * today or this month.
     */
    private var dayStart = Calendar.getInstance().time
    private var dayEnd = Calendar.getInstance().time
    private var monthSelected = Calendar.getInstance().time
    private var currentSelectType = SELECT_TYPE_MONTH //默认选中 SELECT_TYPE_MONTH
    private var dayPosition = DAY_POSITION_START //默认选中 DAY_POSITION_START

    override fun initView() {
        StatusBarUtil.setActivityLightWhite(this)
    }

    override fun initData() {
        // The phone search row is shown only for the my-order page, because only that branch of
        // startQuery sends the phone.
        fromPage = intent.getIntExtra("fromPage", FROM_MY_ORDER_PAGE)
        ll_search.visibility = if (fromPage == FROM_MY_ORDER_PAGE) View.VISIBLE else View.GONE
        val startDate = intent.getStringExtra("startDate")
        val orderTimeEvent: OrderTimeEvent? = intent.getParcelableExtra("orderTimeEvent") as OrderTimeEvent?
        val calendar = Calendar.getInstance()
        // Month is zero-based, so this sets the default lower bound of both pickers to 1 January
        // 2020.
        calendar?.set(2020, 0, 1)
        startDate?.let {
            // The lower bound moves only when startDate is non-empty and DateUtils.compare accepts
            // it against 2020-01-01.
            if (StringUtils.isNotNull(it) && DateUtils.compare("2020-01-01 00:00:00", it, "yyyy-MM-dd HH:mm:ss")) {
                val start = DateUtils.parseDateString(startDate, "yyyy-MM-dd HH:mm:ss", calendar)
                // For example, with startDate "2021-03-15 10:00:00" parsed to a time before now,
                // the range starts at 2021-03-15. A start in the future leaves the 2020-01-01
                // bound.
                if (start.compareTo(Calendar.getInstance()) < 0) { //开始日期早于当前日期时，以其作为可选范围的起点
                    calendar?.set(start[Calendar.YEAR], start[Calendar.MONTH], start[Calendar.DAY_OF_MONTH])
                }
            }
        }
        // end is the upper bound of both pickers, and selected is their first wheel position. Both
        // are the current time.
        val end = Calendar.getInstance()
        val selected = Calendar.getInstance()
        var isDaySelect = false
        orderTimeEvent?.let {
            if (StringUtils.isNotNull(orderTimeEvent.time)) {
                // "yyyy-MM" is 7 characters, so a longer value such as "2020-05-12" is a single
                // day. That day becomes both start and end, and the page opens on the day tab.
                if (orderTimeEvent.time.length > 7) {
                    dayStart = Date(DateUtils.formatToLong(orderTimeEvent.time, "yyyy-MM-dd"))
                    dayEnd = dayStart
                    tv_dayStart.text = orderTimeEvent.time
                    tv_dayEnd.text = orderTimeEvent.time
                    isDaySelect = true
                } else {
                    // A 7-character value is treated as a month and opens the month tab.
                    val date = Date(DateUtils.formatToLong(orderTimeEvent.time, "yyyy-MM"))
                    monthSelected = date
                    tv_monthSelect.text = orderTimeEvent.time
                    isDaySelect = false
                }
            } else {
                // No single time given: a start/end pair restores a day range. Otherwise the page
                // falls back to the month tab with the current month.
                if (StringUtils.isNotNull(orderTimeEvent.startTime, orderTimeEvent.endTime)) {
                    dayStart = Date(DateUtils.formatToLong(orderTimeEvent.startTime, "yyyy-MM-dd"))
                    dayEnd = Date(DateUtils.formatToLong(orderTimeEvent.endTime, "yyyy-MM-dd"))
                    tv_dayStart.text = orderTimeEvent.startTime
                    tv_dayEnd.text = orderTimeEvent.endTime
                    isDaySelect = true
                } else {
                    isDaySelect = false
                }
            }
            if (StringUtils.isNotNull(orderTimeEvent.phone)) {
                // A restored phone also shows the delete icon, because setText before initListener
                // may not reach the text watcher.
                et_search_input.setText(orderTimeEvent.phone)
                iv_search_input_delete.visibility = View.VISIBLE
            }
        }
        // The same three Calendar objects are passed to both pickers, so day and month ranges
        // match.
        buildDayPickerView(calendar, end, selected)
        buildMonthPickerView(calendar, end, selected)
        // Switches the visible panel, then marks the matching selection as active. For days, the
        // start field gets focus first.
        showCurrentPage(isDaySelect)
        if (isDaySelect) {
            daySelect(true)
        } else {
            monthSelect()
        }
    }

    override fun initListener() {

        et_search_input.addTextChangedListener(object : SimpleEditTextListener() {
            override fun afterTextChanged(s: Editable?) {
                // The clear icon is visible only while the input has text.
                iv_search_input_delete.visibility = if (s?.length!! > 0) View.VISIBLE else View.GONE
            }
        })
        image_leftBack.setOnClickListener(this)
        tv_query.setOnClickListener(this)
        tv_day.setOnClickListener(this)
        tv_month.setOnClickListener(this)
        tv_dayStart.setOnClickListener(this)
        tv_dayEnd.setOnClickListener(this)
        tv_clearDay.setOnClickListener(this)
        tv_monthSelect.setOnClickListener(this)
        tv_clearMonth.setOnClickListener(this)
        iv_search_input_delete.setOnClickListener(this)
    }

    override fun initResId(): Int {
        return R.layout.time_selected_activity
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_leftBack -> finish()
            R.id.tv_query -> {
                startQuery()
            }
            R.id.tv_day -> {
                // Switching tabs both shows the panel and makes its type the active one that
                // startQuery will use.
                showCurrentPage(true)
                daySelect(true)
            }
            R.id.tv_month -> {
                showCurrentPage(false)
                monthSelect()
            }
            // These two labels choose which field the shared day wheel writes into; the wheel
            // jumps to that field's stored date.
            R.id.tv_dayStart -> daySelect(true)
            R.id.tv_dayEnd -> daySelect(false)
            R.id.tv_clearDay -> clearDayStatus()
            R.id.tv_monthSelect -> monthSelect()
            R.id.tv_clearMonth -> clearMonthStatus()
            R.id.iv_search_input_delete -> et_search_input.setText("")
        }
    }

    /**
     * Exactly one of time, or the pair startTime and endTime, is filled. Any failed check shows a
     * toast and returns without finishing.
     */
    private fun startQuery() {
        var time = ""
        var startTime = ""
        var endTime = ""
        when (currentSelectType) {
            SELECT_TYPE_DAY -> {
                // After clearDayStatus, daySelect(true) writes only the start label, so the end
                // label keeps its placeholder until the end field is tapped.
                if (TEXT_START_DAY == tv_dayStart.text.toString()) {
                    ToastUtils.showToast("请选择开始时间")
                    return
                }
                if (TEXT_END_DAY == tv_dayEnd.text.toString()) {
                    ToastUtils.showToast("请选择结束时间")
                    return
                }
                val startMonth = DateUtils.getDateFormat(dayStart, "yyyy-MM")
                val endMonth = DateUtils.getDateFormat(dayEnd, "yyyy-MM")
                // A range must stay inside one month. For example, 2020-05-28 to 2020-06-02 is
                // rejected here.
                if (startMonth != endMonth) {
                    ToastUtils.showToast("只支持同月份选择时间区间")
                    return
                }
                val startDay = DateUtils.getDateFormat(dayStart, "dd")
                val endDay = DateUtils.getDateFormat(dayEnd, "dd")
                // Within the same month, comparing the "dd" strings orders the days. For example,
                // "05" to "12" passes and "12" to "05" is rejected.
                if (startDay.compareTo(endDay) > 0) {
                    ToastUtils.showToast("开始时间不能大于结束时间")
                    return
                }
                val startAll = DateUtils.getDateFormat(dayStart, "yyyy-MM-dd")
                val endAll = DateUtils.getDateFormat(dayEnd, "yyyy-MM-dd")
                // A range whose start and end fall on the same day is sent as a single time, not
                // as a pair.
                if (startAll == endAll) {
                    time = DateUtils.getDateFormat(dayStart)
                } else {
                    startTime = DateUtils.getDateFormat(dayStart)
                    endTime = DateUtils.getDateFormat(dayEnd)
                }
            }
            // The else branch covers currentSelectType -1 after a clear, so the current month is
            // queried.
            SELECT_TYPE_MONTH -> time = DateUtils.getDateFormat(monthSelected, "yyyy-MM")
            else -> time = DateUtils.getDateFormat(Calendar.getInstance().time, "yyyy-MM")
        }
        when (fromPage) {
            FROM_MY_ORDER_PAGE -> {
                // time is empty only for a multi-day range, which then goes out as a start/end
                // pair. Both event forms carry the trimmed phone.
                if (StringUtils.isNotNull(time)) {
                    val orderEvent = OrderTimeEvent(time)
                    orderEvent.phone = et_search_input.text.toString().trim()
                    EventBus.getDefault().post(orderEvent)
                } else {
                    val orderEvent = OrderTimeEvent(startTime, endTime)
                    orderEvent.phone = et_search_input.text.toString().trim()
                    EventBus.getDefault().post(orderEvent)
                }
            }
            // The search page receives only time; startTime and endTime are not passed to this
            // event.
            FROM_SEARCH_ORDER_PAGE -> EventBus.getDefault().post(OrderSearchTimeEvent(time))
        }
        // Reached only after the event is posted, so the page closes on a valid query.
        finish()
    }

    private fun clearMonthStatus() {
        // With -1, the month listener ignores wheel movement until monthSelect runs again.
        currentSelectType = -1
        monthSelected = Calendar.getInstance().time
        pvCustomMonthTime?.setDate(Calendar.getInstance())
        tv_monthSelect.text = TEXT_SELECT_MONTH
        tv_monthSelect.isSelected = false
        // The underline goes back to the inactive grey used for unselected fields.
        v_monthSelect.setBackgroundColor(resources.getColor(R.color.line_gray))
    }

    private fun clearDayStatus() {
        currentSelectType = -1
        // With -1, the day listener updates neither start nor end until a day label is tapped.
        dayPosition = -1
        dayStart = Calendar.getInstance().time
        dayEnd = Calendar.getInstance().time
        pvCustomDayTime?.setDate(Calendar.getInstance())
        tv_dayStart.isSelected = false
        tv_dayStart.text = TEXT_START_DAY
        v_dayStart.setBackgroundColor(resources.getColor(R.color.line_gray))
        tv_dayEnd.isSelected = false
        tv_dayEnd.text = TEXT_END_DAY
        v_dayEnd.setBackgroundColor(resources.getColor(R.color.line_gray))
    }

    /**
     * Changes only tab state and panel visibility; the active selection type is set by the
     * callers.
     */
    private fun showCurrentPage(isDaySelect: Boolean) {
        if (isDaySelect) {
            tv_day.isSelected = true
            tv_month.isSelected = false
            ll_monthSelected.visibility = View.GONE
            ll_daySelected.visibility = View.VISIBLE
        } else {
            tv_day.isSelected = false
            tv_month.isSelected = true
            ll_monthSelected.visibility = View.VISIBLE
            ll_daySelected.visibility = View.GONE
        }
    }

    private fun monthSelect() {
        // Refreshes the label from monthSelected, so after a clear it shows the current month, not
        // the placeholder.
        tv_monthSelect.text = DateUtils.getDateFormat(monthSelected, "yyyy-MM")
        currentSelectType = SELECT_TYPE_MONTH
        tv_monthSelect.isSelected = true
        v_monthSelect.setBackgroundColor(resources.getColor(R.color.colorAccent))
        pvCustomMonthTime?.setDate(DateUtils.createCalendar(monthSelected))
    }

    /**
     * Shows the stored date on the focused label only and highlights its underline. The other
     * label keeps its text but loses its highlight.
     */
    private fun daySelect(isStart: Boolean) {
        if (isStart) {
            currentSelectType = SELECT_TYPE_DAY
            dayPosition = DAY_POSITION_START
            tv_dayStart.isSelected = true
            tv_dayStart.text = DateUtils.getDateFormat(dayStart)
            pvCustomDayTime?.setDate(DateUtils.createCalendar(dayStart))
            v_dayStart.setBackgroundColor(resources.getColor(R.color.colorAccent))
            tv_dayEnd.isSelected = false
            v_dayEnd.setBackgroundColor(resources.getColor(R.color.line_gray))
        } else {
            currentSelectType = SELECT_TYPE_DAY
            dayPosition = DAY_POSITION_END
            tv_dayEnd.text = DateUtils.getDateFormat(dayEnd)
            pvCustomDayTime?.setDate(DateUtils.createCalendar(dayEnd))
            tv_dayEnd.isSelected = true
            v_dayEnd.setBackgroundColor(resources.getColor(R.color.colorAccent))
            tv_dayStart.isSelected = false
            v_dayStart.setBackgroundColor(resources.getColor(R.color.line_gray))
        }
    }

    /**
     * The day picker is embedded in fl_dayContent instead of a dialog, shows year, month and day
     * wheels, and covers startDate to endDate.
     */
    private fun buildDayPickerView(startDate: Calendar, endDate: Calendar, selectedDate: Calendar) {
        pvCustomDayTime = TimePickerBuilder(this, null)
                .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                    // Fires on each wheel change, so fields and labels follow the wheel live;
                    // there is no confirm step.
                    override fun onTimeSelectChanged(date: Date) {
                        // Only the active day mode writes, and only into the field chosen by
                        // dayPosition.
                        if (currentSelectType == SELECT_TYPE_DAY) {
                            if (dayPosition == DAY_POSITION_START) {
                                dayStart = date
                                tv_dayStart.text = DateUtils.getDateFormat(date)
                            }
                            if (dayPosition == DAY_POSITION_END) {
                                dayEnd = date
                                tv_dayEnd.text = DateUtils.getDateFormat(date)
                            }
                        }
                    }
                })
                .setTextColorCenter(Color.parseColor("#2B2121"))
                .setTextColorOut(Color.parseColor("#807A7A"))
                .setContentTextSize(22)
                .setDividerType(WheelView.DividerType.FILL)
                .setDividerWidth(DensityUtil.dip2px(1f))
                .setDividerColor(resources.getColor(R.color.line_gray))
                .setItemVisibleCount(4)
                .setLineSpacingMultiplier(2f)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.time_selected_picker_view,
                        object : CustomListener {
                            // Nothing in the custom layout is bound, so changes reach the activity
                            // only through the listener above.
                            override fun customLayout(v: View) {

                            }
                        })
                .setDecorView(fl_dayContent)
                .isDialog(false)
                .setOutSideCancelable(false)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "")
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .build()
        // Keeps the back key from cancelling the embedded picker.
        pvCustomDayTime?.setKeyBackCancelable(false)
        // Shown at once so the wheel stays visible inside its container, whichever panel is on
        // screen.
        pvCustomDayTime?.show(false)
    }

    /**
     * Same setup as the day picker, but with only year and month wheels, inside fl_monthContent.
     */
    private fun buildMonthPickerView(startDate: Calendar, endDate: Calendar, selectedDate: Calendar) {
        pvCustomMonthTime = TimePickerBuilder(this, null)
                .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                    override fun onTimeSelectChanged(date: Date) {
                        // Ignored after clearMonthStatus or while the day tab is active, so
                        // monthSelected keeps its last value.
                        if (currentSelectType == SELECT_TYPE_MONTH) {
                            monthSelected = date
                            tv_monthSelect.text = DateUtils.getDateFormat(date, "yyyy-MM")
                        }
                    }
                })
                .setTextColorCenter(Color.parseColor("#2B2121"))
                .setTextColorOut(Color.parseColor("#807A7A"))
                .setContentTextSize(22)
                .setDividerType(WheelView.DividerType.FILL)
                .setDividerWidth(DensityUtil.dip2px(1f))
                .setDividerColor(resources.getColor(R.color.line_gray))
                .setItemVisibleCount(4)
                .setLineSpacingMultiplier(2f)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.time_selected_picker_view,
                        object : CustomListener {
                            // Nothing in the custom layout is bound; the listener above is the
                            // only path for changes.
                            override fun customLayout(v: View) {

                            }
                        })
                .setDecorView(fl_monthContent)
                .isDialog(false)
                .setOutSideCancelable(false)
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setLabel("", "", "", "", "", "")
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .build()
        // Keeps the back key from cancelling this embedded picker.
        pvCustomMonthTime?.setKeyBackCancelable(false)
        // Shown inside fl_monthContent; whether the user sees it depends on the visibility of the
        // month panel.
        pvCustomMonthTime?.show(false)
    }
}
