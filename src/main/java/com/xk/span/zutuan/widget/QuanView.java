/*
 * Shows a coupon label: a coloured box holding a name and a value, with an optional vertical line,
 * filled by setValue from colour strings. The constructor applies the defaults right after
 * inflating, so background and label colour are set before any value arrives.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.radius.RadiusFrameLayout;

public class QuanView extends FrameLayout {
    
    private TextView tvName;
    private TextView tvValue;
    private RadiusFrameLayout rflLabelRoot;
    private LineView mLineView;
    
    /**
     * Defaults for the first setValue call from initView; the single-argument setValue reuses
     * colorBg and colorLabel.
     */
    private String name = "券";
    private String value;
    private String colorBg = "#FD1F5D";
    private String colorLabel = "#ffffff";
    
    public QuanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    
        initView(context, attrs);
    }
    
    public QuanView(Context context) {
        this(context, null);
    }
    
    public QuanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.quan_view, this, true);
    
        tvName = findViewById(R.id.tv_name);
        tvValue = findViewById(R.id.tv_quan_value);
        rflLabelRoot = findViewById(R.id.rfl_labe_root);
        mLineView = findViewById(R.id.line_vertical);
        
        setValue(name, value, colorBg, colorLabel, false);
    }
    
    public void setValue(String quanValue) {
        // Resets the name to "券", hides the line and uses the default colours; the five-argument
        // setValue does not store its colours.
        setValue("券", quanValue, colorBg, colorLabel, false);
    }
    
    public void setValue(String name, String value, String colorBg, String colorLabel, boolean showLine) {
        this.name = name;
        this.value = value;
        
        mLineView.setVisibility(showLine ? VISIBLE : GONE);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
        // both colour arguments need a form like "#FD1F5D".
        rflLabelRoot.setBackgroundColor(Color.parseColor(colorBg));
        tvName.setTextColor(Color.parseColor(colorLabel));
        
        if (tvValue == null) {
            return;
        }
    
        // Texts are replaced only when StringUtils.isNotNull accepts both; otherwise the previous
        // texts remain while colours and line visibility have already changed.
        if (StringUtils.isNotNull(name, value)) {
            tvName.setText(name);
            tvValue.setText(value);
        }
    }
}
