/*
 * Gives an AppCompatTextView a fixed aspect ratio: auto_type names the side to compute, the other
 * side comes from the parent spec, and both are passed to the text view as EXACTLY specs. The
 * ratio comes from XML attributes in init or from setAutoViewInfo, which requests a new layout.
 * AUTO_TYPE_NONE leaves measuring entirely to the text view.
 */
package com.xk.span.zutuan.widget.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.xk.span.zutuan.R;

public class AutoTextView extends AppCompatTextView {

    public static final int AUTO_TYPE_HEIGHT = 1;

    public static final int AUTO_TYPE_WIDTH = 0;

    public static final int AUTO_TYPE_NONE = -1;

    private int auto_height;

    private int auto_type = -1;

    private int auto_width;

    public AutoTextView(Context context) {
        this(context, null,0);
    }

    public AutoTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AutoTextView(Context context, @Nullable AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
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

    public void setAutoViewInfo(@AutoLinearLayout.AutoType int auto_type, int auto_width, int auto_height) {
        this.auto_type = auto_type;
        this.auto_width = auto_width;
        this.auto_height = auto_height;
        // requestLayout makes the next measure pass apply the new ratio.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //已自动缩放时
        if (auto_type != AUTO_TYPE_NONE) {
            // 先设置自身大小
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            // 重新获取测量宽高
            int myWidth = getMeasuredWidth();
            // No children are measured here; the text itself is measured once by the superclass
            // against the exact specs built below.
            int myHeight = getMeasuredHeight();
            //生成测量标准
            switch (auto_type) {
                case AUTO_TYPE_WIDTH:
                    // Width follows height: with height 100 and a 2:1 ratio, width becomes
                    // (int)(100 * 2.0) = 200.
                    myWidth = (int) (myHeight * (auto_width * 1f / auto_height));
                    break;
                case AUTO_TYPE_HEIGHT:
                    // Height follows width: with width 300 and a 1:3 ratio, height becomes
                    // (int)(300 * 0.333…) = 99, since the cast truncates.
                    myHeight = (int) (myWidth * (auto_height * 1f / auto_width));
                    break;
            }
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(myWidth, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(myHeight, View.MeasureSpec.EXACTLY);
        }
        // Under EXACTLY specs the text view takes the computed size whatever its text would need.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @IntDef({AUTO_TYPE_WIDTH, AUTO_TYPE_HEIGHT, AUTO_TYPE_NONE})
    public @interface AutoType {
    }
}
