/*
 * Lets the view keep a set aspect ratio. The ratio is read once from the AutoWidthHeightView
 * attributes in init and can be replaced later through setAutoViewInfo. When active, onMeasure
 * takes the available size from the parent's specs, derives the chosen side from the ratio, and
 * hands both sides to AppCompatImageView as exact specs. Otherwise measuring is left untouched.
 */
package com.xk.span.zutuan.widget.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.View;
import android.support.v7.widget.AppCompatImageView;

import com.xk.span.zutuan.R;

/**
 * Image view that can size itself to a fixed aspect ratio: one side comes from the parent's spec and
 * the other from auto_width:auto_height.
 */
public class AutoImageView extends AppCompatImageView {

    /**
     * Same numbering as the auto_type attribute: 0 derives width from height, 1 derives height
     * from width, and -1 turns the ratio off.
     */
    public static final int AUTO_TYPE_HEIGHT = 1;

    public static final int AUTO_TYPE_WIDTH = 0;

    public static final int AUTO_TYPE_NONE = -1;

    private int auto_height;

    /**
     * Starts at AUTO_TYPE_NONE until init or setAutoViewInfo sets another value.
     */
    private int auto_type = -1;

    private int auto_width;

    public AutoImageView(Context context) {
        this(context, null);
    }

    public AutoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoWidthHeightView);
        auto_height = array.getInt(R.styleable.AutoWidthHeightView_auto_height, 0);
        auto_width = array.getInt(R.styleable.AutoWidthHeightView_auto_width, 0);
        // With no attributes, the type stays -1 and both sides stay 0, so the ratio is off by
        // default.
        auto_type = array.getInt(R.styleable.AutoWidthHeightView_auto_type, -1);
        array.recycle();
    }

    /**
     * Replaces the ratio at runtime; the next measure pass uses the new values.
     */
    public void setAutoViewInfo(@AutoType int auto_type, int auto_width, int auto_height) {
        this.auto_type = auto_type;
        this.auto_width = auto_width;
        this.auto_height = auto_height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio with a zero side cannot be applied, so the normal measuring is kept for it.
        if (auto_type != AUTO_TYPE_NONE && auto_width > 0 && auto_height > 0) {
            // 先设置自身大小，然后子类根据自身的大小来进行测量
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            // getDefaultSize gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
            // wrap_content takes all the space the parent offers.
            int myWidth = getMeasuredWidth();
            int myHeight = getMeasuredHeight();
            switch (auto_type) {
                case AUTO_TYPE_WIDTH:
                    // 宽度随高度缩放
                    myWidth = (int) (myHeight * (auto_width * 1f / auto_height));
                    break;
                case AUTO_TYPE_HEIGHT:
                    // 高度随宽度缩放
                    myHeight = (int) (myWidth * (auto_height * 1f / auto_width));
                    break;
            }
            // Both sides become EXACTLY; the derived side is not checked against the parent's
            // limit.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(myWidth, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(myHeight, View.MeasureSpec.EXACTLY);
        }
        // Without a valid ratio, the original specs reach super unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @IntDef({AUTO_TYPE_WIDTH, AUTO_TYPE_HEIGHT, AUTO_TYPE_NONE})
    public @interface AutoType {
    }
}
