/*
 * Fluent wrapper that collects options for a bottom-anchored wheel date dialog from the pickerview
 * library and builds it on demand. The setters only store values and return this for chaining.
 * buildDatePickerView hands them to a TimePickerBuilder along with a custom layout whose confirm
 * and cancel texts drive the picker. Call order matters: setters, then buildDatePickerView, then
 * show; calling show before building only logs and returns. A confirmed date reaches the caller
 * through OnDatePickerSelectedListener.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.Logger;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器
 */
public class DatePickerView {
    private Context context;
    private TimePickerView pvCustomTime;
    private Calendar selectedDate;
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Per-column visibility in the order year, month, day, hour, minute, second; by default only
     * the first three are true.
     */
    private boolean[] showType = new boolean[]{true, true, true, false, false, false};
    private int minStepLength = 1;
    private String title = "请选择下单时间";
    /**
     * Unit labels for the same six columns, all empty by default.
     */
    private String[] showLabelValue = {"", "", "","","",""};
    private OnDatePickerSelectedListener onDatePickerSelectedListener;

    public static DatePickerView newInstance(Context context){
        return new DatePickerView(context);
    }

    /**
     * By default the range starts at a fixed day and ends at the moment of construction, and that
     * moment is also preselected. Calendar months are zero-based, so the 7 passed to set means the
     * eighth month.
     */
    private DatePickerView(Context context){
        this.context = context;
        startDate = Calendar.getInstance();
        startDate.set(2019, 7, 1);
        endDate = Calendar.getInstance();
        selectedDate = Calendar.getInstance();
    }

    public DatePickerView setStartDate(Calendar startDate) {
        this.startDate = startDate;
        return this;
    }

    public DatePickerView setStepLength(int mintLength){
        this.minStepLength = mintLength;
        return this;
    }

    public DatePickerView setTitle(String title){
        this.title = title;
        return this;
    }

    /**
     * The Calendar objects are stored by reference, not copied, so changes the caller makes to
     * them before building are what the builder receives.
     */
    public DatePickerView setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public DatePickerView setStartAndSelectedDate(Calendar startDate, Calendar selectedDate){
        this.startDate = startDate;
        this.selectedDate = selectedDate;
        return this;
    }

    public DatePickerView setRangAndSelectedDate(Calendar startDate, Calendar endDate, Calendar selectedDate){
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectedDate = selectedDate;
        return this;
    }

    public DatePickerView setShowType(boolean year, boolean month, boolean day, boolean hour, boolean min, boolean second){
        showType[0] = year;
        showType[1] = month;
        showType[2] = day;
        showType[3] = hour;
        showType[4] = min;
        showType[5] = second;
        return this;
    }

    public DatePickerView setShowLabelValue(String year, String month, String day, String hour, String min, String second){
        showLabelValue[0] = year;
        showLabelValue[1] = month;
        showLabelValue[2] = day;
        showLabelValue[3] = hour;
        showLabelValue[4] = min;
        showLabelValue[5] = second;
        return this;
    }


    /**
     * Options are passed to the builder here. Setters called afterwards need another call to this
     * method, which replaces pvCustomTime with a new picker.
     */
    public DatePickerView buildDatePickerView(){
        //时间选择器
        pvCustomTime = new TimePickerBuilder(context, (date, v) -> {//选中事件回调
            if (onDatePickerSelectedListener != null){
                onDatePickerSelectedListener.onSelected(date);
            }
        })
                .setDividerColor(Color.parseColor("#EBEBEB"))//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)
                .setTextColorOut(Color.parseColor("#807A7A"))
                .setLineSpacingMultiplier(2.0f)
                .setBgColor(Color.parseColor("#F5F5F5"))
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.layout_custom_date_picker_view, v -> {
                    TextView tvSubmit = v.findViewById(R.id.tv_commit);
                    TextView tvTitle = v.findViewById(R.id.tv_time_dialog);
                    tvTitle.setText(title);
                    TextView ivCancel = v.findViewById(R.id.tv_cancel);
                    // pvCustomTime is read only when a text is tapped, after build has assigned
                    // it. returnData runs before dismiss, so the chosen date is delivered before
                    // the dialog closes.
                    tvSubmit.setOnClickListener(v1 -> {
                        pvCustomTime.returnData();
                        pvCustomTime.dismiss();
                    });
                    ivCancel.setOnClickListener(v12 -> {
                        pvCustomTime.dismiss();
                    });
                }).setContentTextSize(22)
                .setDividerType(WheelView.DividerType.FILL)
                .setCenterColor(Color.WHITE)
                .setDividerWidth(0)
                .setItemVisibleCount(4)
                .setType(showType)
                .isDialog(true)
                .setDialogGravity(Gravity.BOTTOM)
                .setDialogMargin(0,0)
                .setStepLength(minStepLength)
                .setLabel(showLabelValue[0], showLabelValue[1], showLabelValue[2], showLabelValue[3], showLabelValue[4], showLabelValue[5])
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .build();
        return this;
    }

    public void show(){
        if (pvCustomTime == null){
            Logger.i("请先调用 buildDatePickerView() 方法进行构建.");
            return;
        }
        pvCustomTime.show();
    }

    public DatePickerView setOnDatePickerSelectedListener(OnDatePickerSelectedListener onDatePickerSelectedListener){
        this.onDatePickerSelectedListener = onDatePickerSelectedListener;
        return this;
    }

    public interface OnDatePickerSelectedListener{
        void onSelected(Date date);
    }
}
