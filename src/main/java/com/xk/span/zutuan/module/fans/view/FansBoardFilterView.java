/*
 * Horizontal tab strip built in code from TYPE_NAMES, with one equal-width TextView per entry. A
 * tap goes to selectType, which checks the disabled state and repeat taps, records the new index,
 * recolours every tab and then notifies the listener. The tab's index is passed unchanged as the
 * type.
 */
package com.xk.span.zutuan.module.fans.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DensityUtil;

/**
 * 粉丝排行筛选
 * One tab per ranking type; the selected tab is highlighted and reported through
 * OnFilterChangeListener. While canClick is false (a request is in flight) taps are ignored.
 */
public class FansBoardFilterView extends LinearLayout {

    /**
     * Tab index is the ranking type sent to the server.
     */
    public static final String[] TYPE_NAMES = {"邀请人数", "订单数量", "预估收益"};

    public interface OnFilterChangeListener {
        void onFilterChange(int type);
    }

    /**
     * Public and read on every tap, so the owner sets it directly; changing it does not restyle
     * the tabs.
     */
    public boolean canClick = true;
    /**
     * Index into both TYPE_NAMES and the child views; they share one order because tabs are added
     * in array order.
     */
    private int currentType = 0;
    private OnFilterChangeListener onFilterChangeListener;

    public FansBoardFilterView(Context context) {
        this(context, null);
    }

    public FansBoardFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansBoardFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            // Copied to a final local so each lambda captures its own index instead of the loop
            // counter.
            final int type = i;
            TextView textView = new TextView(context);
            textView.setText(TYPE_NAMES[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setOnClickListener(v -> selectType(type));
            // Width 0 with weight 1 splits the row evenly among the tabs; the height is 40dp
            // converted to pixels.
            addView(textView, new LayoutParams(0, DensityUtil.dip2px(40), 1));
        }
        // Styles the initial state so tab 0 is highlighted before any tap.
        updateTabs();
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    /**
     * Tapping the current tab again does nothing.
     */
    private void selectType(int type) {
        if (!canClick || type == currentType) {
            return;
        }
        // State is updated and the tabs redrawn before the listener runs, so the new selection is
        // already on screen when the listener is called.
        currentType = type;
        updateTabs();
        if (onFilterChangeListener != null) {
            onFilterChangeListener.onFilterChange(type);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because the constructor adds only TextViews; adding any other child
            // would break it.
            TextView textView = (TextView) getChildAt(i);
            boolean selected = i == currentType;
            textView.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.color_main : R.color.color_second_text));
            // Fake bold is drawn by the paint rather than through a typeface, which is why
            // invalidate follows to redraw with the new style.
            textView.getPaint().setFakeBoldText(selected);
            textView.invalidate();
        }
    }
}
