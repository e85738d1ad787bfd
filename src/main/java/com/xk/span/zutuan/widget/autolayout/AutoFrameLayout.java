/*
 * Keeps a FrameLayout at a fixed aspect ratio. One side comes from the parent's measure spec and
 * the other is computed from the auto_width:auto_height pair, which is read from XML in init or
 * set through setAutoViewInfo. onMeasure turns both sides into EXACTLY specs before handing off to
 * FrameLayout, so children are laid out inside the ratio-fixed box. When auto_type is
 * AUTO_TYPE_NONE, FrameLayout measures unchanged.
 */
package com.xk.span.zutuan.widget.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;

public class AutoFrameLayout extends FrameLayout {

    public static final int AUTO_TYPE_HEIGHT = 1;

    public static final int AUTO_TYPE_WIDTH = 0;

    public static final int AUTO_TYPE_NONE = -1;

    private int auto_height;

    /**
     * Starts as AUTO_TYPE_NONE, so onMeasure passes specs straight through until init or
     * setAutoViewInfo picks a side to compute.
     */
    private int auto_type = -1;

    private int auto_width;

    public AutoFrameLayout(Context context) {
        this(context, null);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // Reads the AutoWidthHeightView styleable by index; a missing type falls back to -1, which
        // turns scaling off, and a missing width or height falls back to 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoWidthHeightView);
        auto_height = array.getInt(0, 0);
        auto_width = array.getInt(2, 0);
        auto_type = array.getInt(1, -1);
        array.recycle();
    }

    public void setAutoViewInfo(@AutoType int auto_type, int auto_width, int auto_height) {
        this.auto_type = auto_type;
        this.auto_width = auto_width;
        this.auto_height = auto_height;
        // requestLayout makes the next measure pass apply the new ratio.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度已经后自动缩放时
        if (auto_type != AUTO_TYPE_NONE) {
            // 先设置自身大小，然后子类根据自身的大小来进行测量
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            // 测量子类
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // 重新获取测量宽高
            int myWidth = getMeasuredWidth();
            // getDefaultSize returns the spec size for EXACTLY and AT_MOST but 0 for UNSPECIFIED,
            // so a source side under UNSPECIFIED gives a derived side of 0.
            int myHeight = getMeasuredHeight();
            //生成子类的测量标准
            switch (auto_type) {
                case AUTO_TYPE_WIDTH:
                    // Width follows height: with height 200 and a 3:4 ratio, width becomes
                    // (int)(200 * 0.75) = 150.
                    myWidth = (int) (myHeight * (auto_width * 1f / auto_height));
                    break;
                case AUTO_TYPE_HEIGHT:
                    // Height follows width: with width 320 and a 16:9 ratio, height becomes
                    // (int)(320 * 0.5625) = 180, truncated toward zero.
                    myHeight = (int) (myWidth * (auto_height * 1f / auto_width));
                    break;
            }
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(myWidth, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(myHeight, View.MeasureSpec.EXACTLY);
        }
        // With scaling on, both specs are EXACTLY, so FrameLayout measures the children again
        // against the final box and takes that box as its own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @IntDef({AUTO_TYPE_WIDTH, AUTO_TYPE_HEIGHT, AUTO_TYPE_NONE})
    public @interface AutoType {
    }
}
