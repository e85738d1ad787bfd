/*
 * Calendar panel with a month title, previous and next arrows, and a three-page ViewPager whose
 * pages 0, 1 and 2 show the previous, shown and next month. handlerCalendarDataList rebuilds the
 * three cell lists and records the shown month's grid. An arrow tap rebuilds them, scrolls one
 * page, and on idle the pager reloads page 1 and jumps back to it. Taps pass enable, month and
 * date-range checks before the selection reaches all pages and the tapped week is reported.
 * changeShowStatus animates the layout height.
 */
package com.xk.span.zutuan.widget.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.CalendarUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.widget.CustomScrollViewPager;
import com.xk.span.zutuan.widget.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 日历控件
 */

public class MgCalendarView extends FrameLayout {

    private ImageView ivLastMonth;
    private TextView tvCalendarMonth;
    private ImageView ivNextMonth;
    private CustomScrollViewPager vpCalendar;

    public MgCalendarView(@NonNull Context context) {
        this(context,null);
    }

    public MgCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MgCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MgCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.calendar_view_layout,this,true);
        ivLastMonth = findViewById(R.id.iv_last_month);
        tvCalendarMonth = findViewById(R.id.tv_calendar_month);
        ivNextMonth = findViewById(R.id.iv_next_month);
        vpCalendar = findViewById(R.id.vp_calendar);
        // A limit of 2 keeps all three pages attached, which the getChildAt(0), getChildAt(1) and
        // getChildAt(2) casts in this class rely on.
        vpCalendar.setOffscreenPageLimit(2);
        initData();
    }

    //当前显示的年月
    private int[] currentShowYearMonth;
    /**
     * Rows of the shown month's grid. Week callbacks index it with the row number that a date view
     * reports.
     */
    private CalendarUtils.DateInfoBean[][] currentShowCalendarArray;
    /**
     * Lets the init-finish callback report today's week only once, until resetCalendarView sets it
     * again.
     */
    private boolean isFirstInit = true;
    private boolean clickEnable = true;
    private String disableMsg;

    private void initData() {
        int[] currentMonth = CalendarUtils.getCurrentMonth();
        tvCalendarMonth.setText(currentMonth[0] + " 年    " + currentMonth[1] + " 月");
        // The selection starts at today, before any page is created, so the first binds highlight
        // it.
        selectedDate = new CalendarUtils.DateInfoBean(currentMonth[0],currentMonth[1],CalendarUtils.getCurrentDayOfMonth(),0);
        //获取日历列表数据
        handlerCalendarDataList(currentMonth);

        // Lists are rebuilt before scrolling, so page 0 still holds the old previous-month list,
        // which is the new shown month. If March is shown, the lists become Jan/Feb/Mar while page
        // 0 slides in showing Feb. The idle handler then loads Feb into page 1 and jumps back.
        ivLastMonth.setOnClickListener(v -> {
            //设置上月
            int[] lastMonth = CalendarUtils.getLastMonth(currentShowYearMonth[0],currentShowYearMonth[1]);
            handlerCalendarDataList(lastMonth);
            tvCalendarMonth.setText(lastMonth[0] + " 年    " + lastMonth[1] + " 月");
            int currentItem = vpCalendar.getCurrentItem();
            vpCalendar.setCurrentItem(currentItem - 1);
            mScroller.setmDuration(400);

        });

        // Mirror of the previous-month tap: the lists are rebuilt around the next month, then the
        // pager slides to page 2.
        ivNextMonth.setOnClickListener(v -> {
            //设置下月
            int[] nextMonth = CalendarUtils.getNextMonth(currentShowYearMonth[0],currentShowYearMonth[1]);
            handlerCalendarDataList(nextMonth);
            tvCalendarMonth.setText(nextMonth[0] + " 年    " + nextMonth[1] + " 月");
            int currentItem = vpCalendar.getCurrentItem();
            vpCalendar.setCurrentItem(currentItem + 1);
            mScroller.setmDuration(400);

        });

        //上月 本月 下月
        viewPagerCalendarAdapter = new ViewPagerCalendarAdapter();
        vpCalendar.setAdapter(viewPagerCalendarAdapter);
        vpCalendar.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {
                // The centre page gets the new shown month before the jump to page 1, and the jump
                // is not animated, so the swap is not visible. Both neighbours are refilled
                // afterwards from calendarDaysList.
                if (state == ViewPager.SCROLL_STATE_IDLE && vpCalendar.getCurrentItem() != 1){
                    ((CalenderDateView)vpCalendar.getChildAt(1)).setCalendarList(calendarDaysList.get(1),selectedDate);
                    vpCalendar.setCurrentItem(1,false);
                    //设置左右月份的日期数据
                    ((CalenderDateView)vpCalendar.getChildAt(0)).setCalendarList(calendarDaysList.get(0),selectedDate);
                    ((CalenderDateView)vpCalendar.getChildAt(2)).setCalendarList(calendarDaysList.get(2),selectedDate);
                }
            }
        });
        // Swaps ViewPager's private mScroller field for a FixedSpeedScroller with an accelerating
        // interpolator through reflection. Failures are only printed.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(vpCalendar.getContext(), new AccelerateInterpolator());
            mField.set(vpCalendar, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 滑动到第1项（本月）
        vpCalendar.setCurrentItem(1);
        mScroller.setmDuration(400);
    }

    private FixedSpeedScroller mScroller;

    /**
     * The shown month is built first, so getCalendarInfo records it before the neighbours are
     * built. The list order 0 previous, 1 shown, 2 next matches the pager positions.
     */
    private void handlerCalendarDataList(int[] currentMonth) {
        //当前月份
        List<CalendarUtils.DateInfoBean> calendarListOfCurrentMonth = getCalendarInfo(currentMonth,true);
        //上月
        List<CalendarUtils.DateInfoBean> calendarListOfLastMonth = getCalendarInfo(CalendarUtils.getLastMonth(currentMonth[0],currentMonth[1]),false);
        //下月
        List<CalendarUtils.DateInfoBean> calendarListOfNextMonth = getCalendarInfo(CalendarUtils.getNextMonth(currentMonth[0],currentMonth[1]),false);
        //有序显示  上月 本月 下月
        calendarDaysList.clear();
        calendarDaysList.add(calendarListOfLastMonth);
        calendarDaysList.add(calendarListOfCurrentMonth);
        calendarDaysList.add(calendarListOfNextMonth);

        //更新月份切换按钮状态
        handlerChangeMonthButton(0);
    }

    private List<List<CalendarUtils.DateInfoBean>> calendarDaysList = new ArrayList<>();

    private ViewPagerCalendarAdapter viewPagerCalendarAdapter;
    /**
     * Flattens the grid row by row, so row r, column c lands at r * row length + c. With seven
     * columns, row 2 column 3 becomes index 17, and 17 / 7 in the date view gives row 2 again.
     */
    private List<CalendarUtils.DateInfoBean> getCalendarInfo(int[] currentMonth, boolean isCurrentMonth){
        List<CalendarUtils.DateInfoBean> calendarListOfMonth = new ArrayList<>();

        CalendarUtils.DateInfoBean[][] calendarArray = CalendarUtils.getDayOfMonthFormat(currentMonth[0],currentMonth[1]);
        // Only the shown month updates the recorded year-month and grid; the neighbours are built
        // without touching them.
        if (isCurrentMonth){
            //记录当前月实际显示数据
            currentShowYearMonth = currentMonth;
            currentShowCalendarArray = calendarArray;
        }
        //遍历放入list显示
        for (int i=0;i<calendarArray.length;i++){
            for (int j=0;j<calendarArray[i].length;j++){
                calendarListOfMonth.add(calendarArray[i][j]);
            }
        }

        return calendarListOfMonth;
    }

    /**
     * Re-arms isFirstInit so the next bind of today's cell reports its week again. initData then
     * resets the selection to today and installs a new pager adapter.
     */
    public void resetCalendarView(){
        isFirstInit = true;
        initData();
    }

    public void changeShowStatus(boolean isShow,OnShowStatusChangeListener onShowStatusChangeListener){
        changeShowStatus(isShow,250,onShowStatusChangeListener);
    }

    public void changeShowStatus(boolean isShow, int duration, OnShowStatusChangeListener onShowStatusChangeListener){
        int height = getHeight();
        // A request for the current state returns without animating and without calling the
        // listener.
        if (isShow && isShowStatus()){
            return;
        }
        if (!isShow && !isShowStatus()){
            return;
        }
        if (isShow){
            // Showing grows from 0 to 335 dp. Hiding shrinks from the current measured height.
            changeHeight(0,DensityUtil.dip2px(335),duration,onShowStatusChangeListener);
        } else {
            changeHeight(height,0,duration,onShowStatusChangeListener);
        }
    }

    public boolean isShowStatus(){
        // Based on the laid-out height, so before the first layout the view counts as hidden.
        return getHeight() > 0;
    }

    private String clickLastMonthMsg,clickNextMonthMsg;

    /**
     * Toast texts shown when a previous-month or next-month cell is tapped.
     */
    public void setNoCurrentMonthClickMsg(String clickLastMonthMsg,String clickNextMonthMsg){
        this.clickLastMonthMsg = clickLastMonthMsg;
        this.clickNextMonthMsg = clickNextMonthMsg;
    }

    /**
     * While disabled, every tap only shows disableMsg and leaves the selection unchanged.
     */
    public void setClickEnable(boolean clickEnable,String disableMsg){
        this.clickEnable = clickEnable;
        this.disableMsg = disableMsg;
    }

    //不在startDate之前 不在endDate之后
    private CalendarUtils.DateInfoBean startDate,endDate;

    private String startBeforeMsg,endAfterMsg;

    /**
     * Set by handlerChangeMonthButton. A true value hides and disables the matching arrow.
     */
    private boolean includeStartDate,includeEndDate;

    /**
     * The tap checks read these fields on each tap, so only the arrows need rechecking here.
     */
    public void setStartAndEndDate(CalendarUtils.DateInfoBean startDate,String startBeforeMsg, CalendarUtils.DateInfoBean endDate,String endAfterMsg){
        this.startDate = startDate;
        this.startBeforeMsg = startBeforeMsg;
        this.endDate = endDate;
        this.endAfterMsg = endAfterMsg;
        //设置月切换按钮情况
        handlerChangeMonthButton(0);
    }

    //changeMonth为-1只检查开始日期  为1只检查结束日期  为0两者都检查
    private void handlerChangeMonthButton(int changeMonth){
        // Both flags are cleared first, so a null bound, or one skipped by changeMonth, leaves its
        // arrow shown.
        includeStartDate = false;
        includeEndDate = false;
        // Before any month data is built there is nothing to compare, and the arrows keep their
        // current state.
        if (currentShowYearMonth == null || currentShowYearMonth.length < 2){
            return;
        }
        if (startDate != null && (changeMonth == -1 || changeMonth == 0)){
            // startDate is compared with the 1st of the shown month. A negative result hides the
            // previous-month arrow.
            if (startDate.compare(new CalendarUtils.DateInfoBean(currentShowYearMonth[0],currentShowYearMonth[1],1)) < 0){
                includeStartDate = true;
            }
            else {
                includeStartDate = false;
            }
        }

        if (endDate != null && (changeMonth == 1 || changeMonth == 0)){
            // endDate is compared with the last day of the shown month, taken from getDaysOfMonth.
            // A positive result hides the next-month arrow.
            int daysOfMonth = CalendarUtils.getDaysOfMonth(currentShowYearMonth[0],currentShowYearMonth[1]);
            if (endDate.compare(new CalendarUtils.DateInfoBean(currentShowYearMonth[0],currentShowYearMonth[1],daysOfMonth)) > 0){
                includeEndDate = true;

            }else {
                includeEndDate = false;
            }
        }

        if (includeStartDate){
            // INVISIBLE keeps the arrow's space so the title does not shift, and disabling also
            // blocks clicks.
            ivLastMonth.setVisibility(INVISIBLE);
            ivLastMonth.setEnabled(false);
        }else {
            ivLastMonth.setVisibility(VISIBLE);
            ivLastMonth.setEnabled(true);
        }

        if (includeEndDate){
            ivNextMonth.setVisibility(INVISIBLE);
            ivNextMonth.setEnabled(false);
        }else {
            ivNextMonth.setVisibility(VISIBLE);
            ivNextMonth.setEnabled(true);
        }

    }

    private CalendarUtils.DateInfoBean selectedDate;

    /**
     * The selection is pushed to all three pages so that whichever page is visible highlights the
     * same cell.
     */
    public void setSelectedDate(CalendarUtils.DateInfoBean selectedDate) {
        this.selectedDate = selectedDate;
        if (vpCalendar != null){
            ((CalenderDateView)vpCalendar.getChildAt(0)).setSelectedDate(selectedDate);
            ((CalenderDateView)vpCalendar.getChildAt(1)).setSelectedDate(selectedDate);
            ((CalenderDateView)vpCalendar.getChildAt(2)).setSelectedDate(selectedDate);
        }
    }

    public interface OnShowStatusChangeListener {

        void onShowStatusChange(boolean showStatus);
    }


    /**
     * Each animation frame writes the value into the layout height. At the end, the listener
     * learns false only when the target height was 0.
     */
    private void changeHeight(int fromHeight,int newHeight,int duration, OnShowStatusChangeListener onShowStatusChangeListener){
        clearAnimation();
        ValueAnimator objectAnimator = ValueAnimator.ofInt(fromHeight,newHeight);
        objectAnimator.addUpdateListener(animation -> {
            int height = (int)animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = MgCalendarView.this.getLayoutParams();
            layoutParams.height = height;
            MgCalendarView.this.setLayoutParams(layoutParams);
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onShowStatusChangeListener == null){
                    return;
                }

                if (newHeight == 0){
                    onShowStatusChangeListener.onShowStatusChange(false);
                }else {
                    onShowStatusChangeListener.onShowStatusChange(true);
                }
            }
        });
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    public interface OnCurrentWeekChangeListener{
        void onWeekChange(List<CalendarUtils.DateInfoBean> weekListOfMonth, CalendarUtils.DateInfoBean selectedDate);
    }

    private OnCurrentWeekChangeListener onCurrentWeekChangeListener;

    public void setOnCurrentWeekChangeListener(OnCurrentWeekChangeListener onCurrentWeekChangeListener) {
        this.onCurrentWeekChangeListener = onCurrentWeekChangeListener;
    }

    /**
     * The pager always has three pages. Each page is a new CalenderDateView filled from
     * calendarDaysList at its position.
     */
    private class ViewPagerCalendarAdapter extends PagerAdapter{

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CalenderDateView calenderDateView = new CalenderDateView(getContext());
            calenderDateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            // Uses the lists current at creation time; later updates come from the page listener
            // and setSelectedDate.
            calenderDateView.setCalendarList(calendarDaysList.get(position),selectedDate);
            //位置超出已有子视图数时插到最前
            container.addView(calenderDateView,position>vpCalendar.getChildCount()?0:position);
            //设置回调监听
            calenderDateView.setOnItemClickListener((weekOfMonth, index, itemBean) -> {

                // Checks run in this order: disabled, outside the shown month, before the start
                // date, after the end date. Only a cell passing all four becomes the selection.
                if (!clickEnable){
                    ToastUtils.showToast(disableMsg);
                    return;
                }
                if (itemBean.getCurrentMonth() != 0){
                    //非本月日期只做提示
                    if (itemBean.getCurrentMonth() < 0){
                        //点击上月日期
                        ToastUtils.showToast(clickLastMonthMsg);
                    }else {
                        //点击下月日期
                        ToastUtils.showToast(clickNextMonthMsg);
                    }
                    return;
                }

                //日历时间区间的处理
                if (itemBean.compare(startDate) > 0){
                    //早于开始时间
                    ToastUtils.showToast(startBeforeMsg);
                    return;
                }

                // A negative compare against endDate is treated as too late, and the end message
                // is shown.
                if (itemBean.compare(endDate) < 0){
                    //晚于结束时间
                    ToastUtils.showToast(endAfterMsg);
                    return;
                }

                selectedDate = itemBean;
                //同步三页的选中日期
                ((CalenderDateView)vpCalendar.getChildAt(0)).setSelectedDate(selectedDate);
                ((CalenderDateView)vpCalendar.getChildAt(1)).setSelectedDate(selectedDate);
                ((CalenderDateView)vpCalendar.getChildAt(2)).setSelectedDate(selectedDate);
                //回调 当前选择那一周
                List<CalendarUtils.DateInfoBean> dateInfoBeans = new ArrayList<>();
                // The reported week is a copy of the row the tapped cell came from in the shown
                // month's grid.
                for (CalendarUtils.DateInfoBean dateInfo : currentShowCalendarArray[weekOfMonth]){
                    dateInfoBeans.add(dateInfo);
                }
                if (onCurrentWeekChangeListener != null){
                    onCurrentWeekChangeListener.onWeekChange(dateInfoBeans,selectedDate);
                }
            });

            // Today's cell reports on every bind, but isFirstInit lets only the first report
            // through, until resetCalendarView.
            calenderDateView.setOnInitFinishListener(weekOfMonth -> {
                //首次载入本月数据时 回调今天所在的那一周
                if (isFirstInit){
                    isFirstInit = false;
                    List<CalendarUtils.DateInfoBean> dateInfoBeans = new ArrayList<>();
                    for (CalendarUtils.DateInfoBean dateInfo : currentShowCalendarArray[weekOfMonth]){
                        dateInfoBeans.add(dateInfo);
                    }
                    if (onCurrentWeekChangeListener != null){
                        onCurrentWeekChangeListener.onWeekChange(dateInfoBeans,selectedDate);
                    }
                }
            });

            return calenderDateView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Fixed at three to match the three lists in calendarDaysList.
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
