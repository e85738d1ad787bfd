/*
 * Builds each marquee item as a text view inflated from a layout, applying the stored size in sp
 * and the stored color before setting the item string.
 */
package com.xk.span.zutuan.widget.marqueeView;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;

/**
 * TextView的适配器
 */

public class TextMarqueeAdapter extends MarqueeViewAdapter<String> {

    /**
     * Defaults for the no-argument constructor; the two-argument constructor replaces both, and
     * the size is always applied as sp.
     */
    private int textSize = 12;
    private int textColor =Color.parseColor("#554D4D");

    public TextMarqueeAdapter() {}

    public TextMarqueeAdapter(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    @Override
    public View getView(int position, MarqueeView parent, String s) {
        // Each call inflates a new view with no parent, so no view is reused between items.
        View view = LayoutInflater.from(mContext).inflate(R.layout.maquee_text_item, null);
        TextView textView = (TextView) view.findViewById(R.id.marquee_text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setText(s);
        return view;
    }
}
