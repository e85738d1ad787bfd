/*
 * Draws each day of a week row as a date cell one seventh of the display wide. Each cell is styled
 * by whether the day is outside the current month, is today, and equals the selected date held
 * here.
 */
package com.xk.span.zutuan.module.footprint;

import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.CalendarUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ResUtils;

public class CurrentWeekListAdapter extends BaseQuickAdapter<CalendarUtils.DateInfoBean , BaseViewHolder> {

	/**
	 * Matched with item.equals, so selection follows DateInfoBean equality; null selects nothing.
	 */
	private CalendarUtils.DateInfoBean  selectedDate;
	
	public CurrentWeekListAdapter() {
		super(R.layout.calender_date_view_item);
	}
	
	/**
	 * With notify false, cells already drawn keep their old look until the caller refreshes.
	 */
	public void setSelectedDate(CalendarUtils.DateInfoBean date,boolean notify) {
		selectedDate=date;
		if(notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, CalendarUtils.DateInfoBean item) {
		// Integer division: a 1080 px display gives 154 px cells.
		helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.getDisplayWidthPixels()/7,ViewGroup.LayoutParams.MATCH_PARENT));
		TextView mDataTv=helper.getView(R.id.textview_date_view_item_tv);
		// A non-zero getCurrentMonth marks a day outside the current month; it gets secondary text
		// and no background, even when selected.
		if(item.getCurrentMonth()!=0){
			mDataTv.setTextColor(ResUtils.getColor(R.color.color_second_text2));
			mDataTv.setBackground(null);
		}else{
			// Today gets main-color text when unselected; any selected in-month day gets white
			// text on the radius96_main background.
			if(CalendarUtils.isToday(item.getYear(), item.getMonty(), item.getDay())){
				if(item.equals(selectedDate)){
					mDataTv.setTextColor(ResUtils.getColor(R.color.color_white));
					mDataTv.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.radius96_main, null));
				}else{
					mDataTv.setTextColor(ResUtils.getColor(R.color.color_main));
					mDataTv.setBackground(null);
				}
			}else{
				mDataTv.setTextColor(ResUtils.getColor(R.color.color_main_text2));
				if(item.equals(selectedDate)){
					mDataTv.setTextColor(ResUtils.getColor(R.color.color_white));
					mDataTv.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.radius96_main, null));
				}else{
					mDataTv.setTextColor(ResUtils.getColor(R.color.color_main_text2));
					mDataTv.setBackground(null);
				}
			}
		}
		mDataTv.setText(item.getDay()+"");
	}


	
	
}
