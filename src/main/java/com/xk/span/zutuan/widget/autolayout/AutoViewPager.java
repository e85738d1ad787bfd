/*
 * Sizes a ViewPager to a fixed aspect ratio taken only from XML attributes read in init, since no
 * setter exists. onMeasure derives one side from the other and passes both to ViewPager as EXACTLY
 * specs, so pages are sized inside that box. AUTO_TYPE_NONE keeps ViewPager's own measuring.
 */
package com.xk.span.zutuan.widget.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.xk.span.zutuan.R;

public class AutoViewPager extends ViewPager {

    public static final int AUTO_TYPE_HEIGHT = 1;

    public static final int AUTO_TYPE_WIDTH = 0;

    public static final int AUTO_TYPE_NONE = -1;

    private int auto_height;

    private int auto_type = -1;

    private int auto_width;

    public AutoViewPager(@NonNull Context context) {
        this(context, null);
    }

    public AutoViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // Reads the AutoWidthHeightView styleable by index; type defaults to -1 (no scaling),
        // width and height to 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoWidthHeightView);
        auto_height = array.getInt(0, 0);
        auto_width = array.getInt(2, 0);
        auto_type = array.getInt(1, -1);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (auto_type != AUTO_TYPE_NONE) {
            // 先设置自身大小，然后子类根据自身的大小来进行测量
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            // 测量子类
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // 重新获取测量宽高
            int myWidth = getMeasuredWidth();
            // measureChildren above uses the original specs; ViewPager measures its pages again in
            // super.onMeasure with the exact specs built below.
            int myHeight = getMeasuredHeight();
            //生成子类的测量标准
            switch (auto_type) {
                case AUTO_TYPE_WIDTH:
                    // Width follows height: with height 400 and a 3:2 ratio, width becomes
                    // (int)(400 * 1.5) = 600.
                    myWidth = (int) (myHeight * (auto_width * 1f / auto_height));
                    break;
                case AUTO_TYPE_HEIGHT:
                    // Height follows width: with width 360 and a 16:9 ratio, height becomes
                    // (int)(360 * 0.5625) = 202, truncated from 202.5.
                    myHeight = (int) (myWidth * (auto_height * 1f / auto_width));
                    break;
            }
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(myWidth, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(myHeight, View.MeasureSpec.EXACTLY);
        }
        // With scaling on, ViewPager receives exact specs and so takes the ratio-fixed size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @IntDef({AUTO_TYPE_WIDTH, AUTO_TYPE_HEIGHT, AUTO_TYPE_NONE})
    public @interface AutoType {
    }
}
