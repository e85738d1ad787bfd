/*
 * Shows a small popup bubble centered above a given view, filled with a group alias picked from a
 * list by position. showBubblePopView screens the input, and showUp then measures the bubble and
 * places it with screen coordinates. Any click routed to onClick dismisses it.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.TkGroupWxBean;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.List;

public class BubblePopView extends PopupWindow implements View.OnClickListener {
	Activity activity;

	private final View mPopView;
	private int popupWidth;
	private int popupHeight;

	private TextView tvContent;

	public BubblePopView(Activity context) {
		super(context);
		this.activity = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout to that LinearLayout and returns the
		// LinearLayout, which becomes the content view.
		mPopView = inflater.inflate(R.layout.popup_oks_buble, new LinearLayout(context));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(mPopView);
		tvContent = (TextView) mPopView.findViewById(R.id.rtv_content);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Focusable, outside-touchable and given a background drawable, the popup closes when the
		// user touches outside it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void showUp(View parentView, String text) {
		if (parentView == null)
			return;
		tvContent.setText(text);
		int[] location = new int[2];
		// Zero specs are UNSPECIFIED, so the bubble reports its natural size for the offset math
		// below.
		mPopView.measure(0, 0);
		popupHeight = mPopView.getMeasuredHeight();
		popupWidth = mPopView.getMeasuredWidth();
		parentView.getLocationOnScreen(location);
		int xoffset = DensityUtil.dip2px(4);
		// Example: a parent at left 100 with width 200 and a bubble width of 80 gives x = 100 +
		// 100 - 40 = 160; y is the parent's top minus the bubble height minus dip2px(4).
		showAtLocation(parentView, Gravity.NO_GRAVITY, location[0] + parentView.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight - xoffset);
	}

	boolean isUserMode;

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {

		}
	}

	public void showBubblePopView(View locationView, int position, List<TkGroupWxBean.DataBean> beans) {
		if (ListUtils.isEmpty(beans)) {
			return;
		}
		// Only -1 is screened; any other position must be a valid index into beans.
		if (position == -1) {
			return;
		}
		if (StringUtils.isNull(beans.get(position).GroupId)) {
			return;
		}
		showUp(locationView, beans.get(position).GroupAlias);
	}
}
