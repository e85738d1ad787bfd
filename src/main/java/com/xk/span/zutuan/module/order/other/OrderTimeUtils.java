/*
 * Builds a date picker that starts at 1 January 2020 and shows year and month, plus day when
 * asked. When a date is picked, it formats the date and posts it on the default EventBus as one of
 * two event types. Callers chain newInstance, then one of the initOrderTimeDialog overloads, then
 * show. show needs an init call first, because it uses the picker that init builds.
 */
package com.xk.span.zutuan.module.order.other;

import android.content.Context;

import com.xk.span.zutuan.bean.event.OrderSearchTimeEvent;
import com.xk.span.zutuan.bean.event.OrderTimeEvent;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.DatePickerView;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class OrderTimeUtils {

    private DatePickerView datePickerView;


    public static OrderTimeUtils newInstance() {
        OrderTimeUtils datePickUtil = new OrderTimeUtils();
        return datePickUtil;
    }

    public  OrderTimeUtils initOrderTimeDialog(Context context, boolean showDay, boolean isSearch){
        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January. Only the date fields are set; the time
        // of day stays at the current time.
        start.set(2020, 0, 1);//开始日期
        Calendar selected = Calendar.getInstance();//利用system.currentTimeMillis（）的毫秒值为默认
        datePickerView = DatePickerView.newInstance(context).setShowType(true, true, showDay, false, false, false)
                .setStartAndSelectedDate(start, selected)
                .setOnDatePickerSelectedListener(date -> {
                    // The listener keeps the showDay and isSearch values from this call, so every
                    // pick from this picker is formatted and routed the same way.
                    selectedDate(showDay, isSearch, date);
                }).buildDatePickerView();
        return this;
    }

    public  OrderTimeUtils initOrderTimeDialog(Context context, boolean showDay, boolean isSearch,String datestr1,String datestr2){
        Calendar start = Calendar.getInstance();
        start.set(2020, 0, 1);//开始日期
        Calendar selected = Calendar.getInstance();//利用system.currentTimeMillis（）的毫秒值为默认
        // The two strings are passed to DateUtils.formatToLong only when StringUtils.isNotNull
        // accepts them.
        if(StringUtils.isNotNull(datestr1,datestr2)){
            long date1 = DateUtils.formatToLong(datestr1, datestr2);
            // Only a positive result moves the initial selection. Otherwise, the picker opens on
            // the current date and time.
            if(date1>0){
                selected.setTimeInMillis(date1);
            }
        }

        datePickerView = DatePickerView.newInstance(context).setShowType(true, true, showDay, false, false, false)
                .setStartAndSelectedDate(start, selected)
                .setOnDatePickerSelectedListener(date -> {
                    selectedDate(showDay, isSearch, date);
                }).buildDatePickerView();
        return this;
    }


    public void show() {
        datePickerView.show();
    }


    private void selectedDate(boolean showDay, boolean isSearch, Date date) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        String s;
        // The pattern follows showDay. For example, 5 March 2021 becomes "2021-03-05" with days
        // shown, or "2021-03" without.
        if (showDay) {
            s = DateUtils.getDateFormat(cl.getTime(), "yyyy-MM-dd");
        } else {
            s = DateUtils.getDateFormat(cl.getTime(), "yyyy-MM");
        }
        // A false isSearch posts an OrderTimeEvent and a true one posts an OrderSearchTimeEvent.
        // Only subscribers to the matching event type receive the string.
        if (!isSearch) {
            EventBus.getDefault().post(new OrderTimeEvent(s));
        } else {
            EventBus.getDefault().post(new OrderSearchTimeEvent(s));
        }
    }
}
