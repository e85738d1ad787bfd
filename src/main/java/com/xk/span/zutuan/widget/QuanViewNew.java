/*
 * Shows a coupon name and value as a pair inflated from the quan_view_new layout. Every
 * constructor chains to the three-argument one, which inflates the layout and looks up both text
 * views. setValue then stores both strings and writes them into the views, but only when
 * StringUtils.isNotNull accepts both.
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

public class QuanViewNew extends FrameLayout {

    private TextView tvName;
    private TextView tvValue;
    private String name = "券";
    private String value;

    public QuanViewNew(Context context) {
        this(context, null);
    }

    public QuanViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuanViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.quan_view_new, this, true);
        tvName = findViewById(R.id.tv_name);
        tvValue = findViewById(R.id.tv_quan_value);

        // Pushes the default name "券" and the still-unset value through the normal setValue path,
        // so the same isNotNull rule applies during construction.
        setValue(name, value);
    }

    /**
     * Uses the fixed name "券", the same string as the field default.
     */
    public void setValue(String value) {
        setValue("券", value);
    }

    public void setValue(String name, String value) {
        this.name = name;
        this.value = value;
        // The fields are stored even when this check fails, so a rejected pair leaves the views
        // showing the previous text while name and value already hold the new strings.
        if (tvValue != null && StringUtils.isNotNull(name, value)) {
            tvName.setText(name);
            tvValue.setText(value);
        }
    }
}
