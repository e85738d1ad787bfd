/*
 * Shows one month as a seven-column grid of day cells in a RecyclerView inflated from
 * calender_date_view. The owner passes a flat list of DateInfoBean cells and a selected date
 * through setCalendarList. The adapter reads both fields at bind time, so later changes only need
 * notifyDataSetChanged. Each bind picks colour and background from three checks: whether the cell
 * lies outside the shown month, whether it is today, and whether it equals the selected date. Taps
 * and today's cell are reported through two optional listeners, together with the grid row index
 * position / 7.
 */
package com.xk.span.zutuan.widget.calendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.CalendarUtils;
import com.xk.span.zutuan.utils.ResUtils;

import java.util.List;

/**
 * 日期列表
 */

public class CalenderDateView extends FrameLayout {

    private RecyclerView recyclerView;
    /**
     * Flat cell list read by position, so item i lands in row i / 7 of the seven-column grid. It
     * is null until setCalendarList runs, and getItemCount then reports zero.
     */
    private List<CalendarUtils.DateInfoBean> calendarList;
    /**
     * Compared with each cell through equals on every bind to decide which cell gets the highlight
     * drawable.
     */
    public CalendarUtils.DateInfoBean selectedDate;

    public CalenderDateView(@NonNull Context context) {
        this(context,null);
    }

    public CalenderDateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CalenderDateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.calender_date_view,this,true);
        recyclerView = findViewById(R.id.recycler_view);
    }

    public void setCalendarList(List<CalendarUtils.DateInfoBean> calendarList, CalendarUtils.DateInfoBean selectedDate) {
        this.selectedDate = selectedDate;
        this.calendarList = calendarList;
        // The adapter and the seven-column vertical grid are created only on the first call. Later
        // calls just rebind, because the adapter reads calendarList and selectedDate directly.
        if (calenderAdapter == null){
            calenderAdapter = new CalenderAdapter();
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(),7,RecyclerView.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(calenderAdapter);
        }else {
            calenderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Before any setCalendarList call there is no adapter, so the date is only stored and is used
     * at the first bind.
     */
    public void setSelectedDate(CalendarUtils.DateInfoBean selectedDate){
        this.selectedDate = selectedDate;
        if (calenderAdapter != null)
        calenderAdapter.notifyDataSetChanged();
    }

    private CalenderAdapter calenderAdapter;
    private class CalenderAdapter extends RecyclerView.Adapter<CalenderViewHolder>{

        @NonNull
        @Override
        public CalenderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.calender_date_view_item,viewGroup,false);
            return new CalenderViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CalenderViewHolder calenderViewHolder, int i) {
            TextView textView = calenderViewHolder.textView;
            CalendarUtils.DateInfoBean text = calendarList.get(i);
            // Cells whose getCurrentMonth is nonzero get the secondary colour and no highlight,
            // whatever the selection.
            if (text.getCurrentMonth() != 0){
                textView.setTextColor(ResUtils.getColor(R.color.color_second_text2));
                // Background is cleared explicitly because holders are recycled, and a reused view
                // could still carry the highlight drawable.
                textView.setBackground(null);
            }else {
                // Today's cell uses the main colour unless it is also the selected date, which
                // turns it white on the rounded background.
                if (CalendarUtils.isToday(text.getYear(),text.getMonty(),text.getDay())){
                    if (text.equals(selectedDate)){
                        textView.setTextColor(ResUtils.getColor(R.color.color_white));
                        textView.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.radius96_main,null));
                    }else {
                        textView.setTextColor(ResUtils.getColor(R.color.color_main));
                        textView.setBackground(null);
                    }
                    // Fires on every bind of today's cell, including rebinds from
                    // notifyDataSetChanged, and passes its row. For example, position 17 gives row
                    // 2, so receivers must ignore repeats themselves.
                    if (onInitFinishListener != null)
                        onInitFinishListener.onInitFinish(i/7);
                }else {
                    textView.setTextColor(ResUtils.getColor(R.color.color_main_text2));
                    if (text.equals(selectedDate)){
                        textView.setTextColor(ResUtils.getColor(R.color.color_white));
                        textView.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.radius96_main,null));
                    }else {
                        textView.setTextColor(ResUtils.getColor(R.color.color_main_text2));
                        textView.setBackground(null);
                    }
                }
            }
            textView.setText(String.valueOf(text.getDay()));
            // The listener is reset on every bind so it captures this binding's position and bean.
            // Position 9, for example, reports row 1, index 9.
            textView.setOnClickListener( view -> {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(i/7,i,text);
                }
            });
        }

        @Override
        public int getItemCount() {
            return calendarList == null?0:calendarList.size();
        }
    }

    private static class CalenderViewHolder extends RecyclerView.ViewHolder{

        private TextView textView;

        public CalenderViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * The int received is the row index position / 7 of today's cell in the grid, not derived from
     * any calendar field.
     */
    public interface OnInitFinishListener{
        void onInitFinish(int weekOfYear);
    }

    /**
     * weekOfYear is the tapped cell's position / 7, index is its flat position, and itemBean is
     * the bound cell.
     */
    public interface OnItemClickListener{
        void onItemClick(int weekOfYear, int index, CalendarUtils.DateInfoBean itemBean);
    }

    private OnItemClickListener onItemClickListener;
    private OnInitFinishListener onInitFinishListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnInitFinishListener(OnInitFinishListener onInitFinishListener) {
        this.onInitFinishListener = onInitFinishListener;
    }
}
