/*
 * Shows a commission text, optionally with a percentage badge, in an inflated layout. setValue
 * chooses between two display modes from the commission text.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.StringUtils;

public class QuanPercentageView extends FrameLayout {
    
    private TextView tvPrice;
    private TextView tvDiscount;
    private TextView tvSharePrice;
    private FrameLayout flLine;
    
    public QuanPercentageView(Context context) {
        this(context, null);
    }
    
    public QuanPercentageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public QuanPercentageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        initView(context, attrs);
    }
    
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.wx_commissim_view, this, true);
        
        tvPrice = findViewById(R.id.tv_price);
        tvDiscount = findViewById(R.id.tv_discount);
        tvSharePrice = findViewById(R.id.tv_share_price);
        flLine = findViewById(R.id.fl_line);
    }
    
    public void setValue(String commission, String quanValue) {
        
        // Nothing is changed when the price view was not found in the inflated layout.
        if (tvPrice == null) {
            return;
        }
        
        // An empty commission leaves all views as they were.
        if (StringUtils.isNotNull(commission)) {
            if (StringUtils.isNotNull(quanValue)) {
                // E.g. a quanValue of "30" shows "30%".
                tvDiscount.setText(quanValue + "%");
            }
    
            // Text containing 佣金 (commission) goes into the price view with the percentage beside
            // it; any other text hides both and shows the share price view instead.
            if (commission.contains("佣金")) {
                tvPrice.setText(commission);
                tvDiscount.setVisibility(StringUtils.isNull(quanValue) ? GONE : VISIBLE);
                tvPrice.setVisibility(VISIBLE);
                tvSharePrice.setVisibility(GONE);
            } else {
                tvDiscount.setVisibility(GONE);
                tvPrice.setVisibility(GONE);
                tvSharePrice.setVisibility(VISIBLE);
        
                tvSharePrice.setText(commission);
            }
        }
    }
}
