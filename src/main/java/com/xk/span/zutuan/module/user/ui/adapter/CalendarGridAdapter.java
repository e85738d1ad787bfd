package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xk.span.zutuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of day labels. A cell is highlighted when its text equals a number in signedDays, or when its
 * index equals signDate.
 */
public class CalendarGridAdapter extends BaseAdapter {

    private Context mContext;

    private List<String> mList = new ArrayList<>();

    private List<Integer> signedDays = new ArrayList<>();

    /**
     * signDate is a cell index, not a day number. With this default, only a list longer than 42
     * entries gets a highlight from signDate.
     */
    private int signDate = 42;

    public CalendarGridAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public CalendarGridAdapter(Context mContext, List<String> mList, List<Integer> signedDays) {
        this.mContext = mContext;
        this.mList = mList;
        this.signedDays = signedDays;
    }

    public void setSignDate(int signDate) {
        this.signDate = signDate;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A convertView without our ViewHolder tag is not reused, and a fresh cell is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_calendar, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textCalendar.setText(mList.get(position));

        // For each signedDays value, find the index of the first cell whose text is its decimal form.
        // For example, signedDays [5] against cells "", "", "5" gives index 2. This is rebuilt on every
        // getView call and costs signedDays size times list size.
        List<Integer> signedPositions = new ArrayList<>();
        if (signedDays.size() > 0) {
            for (int j = 0; j < signedDays.size(); j++) {
                for (int k = 0; k < mList.size(); k++) {
                    if (String.valueOf(signedDays.get(j)).equals(mList.get(k))) {
                        signedPositions.add(k);
                        break;
                    }
                }
            }
        }

        if (signedPositions.contains(position)) {
            holder.textCalendar.setTextColor(Color.parseColor("#ff1c1c"));
            holder.textCalendar.setBackgroundResource(R.drawable.sign_bg);
        } else {
            holder.textCalendar.setText(mList.get(position));
        }


        // Checked after the signedDays match, so a cell can be highlighted by either rule.
        if (signDate == position) {
            holder.textCalendar.setTextColor(Color.parseColor("#ff1c1c"));
            holder.textCalendar.setBackgroundResource(R.drawable.sign_bg);
        } else {
            holder.textCalendar.setText(mList.get(position));
        }
        return convertView;
    }

    static class ViewHolder {

        protected TextView textCalendar;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            this.textCalendar = view.findViewById(R.id.text_calendar);
        }


    }
}
