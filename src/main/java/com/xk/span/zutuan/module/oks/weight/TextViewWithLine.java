/*
 * Shows a title with a line view under it, inflated from a layout in every constructor. Selecting
 * the view shows the line and makes the title bold. Clearing the selection hides the line with
 * INVISIBLE, so it keeps its space and the title does not move.
 */
package com.xk.span.zutuan.module.oks.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class TextViewWithLine extends FrameLayout{
    private TextView tvTitle;
    private boolean isTvSelected;
    private RadiusTextView tvLine;
    private int normalColor;
    private int normalSize;
    private int selectedColor;
    private int selectedSize;
    private Paint linePaint;

    /**
     * Without attributes the layout is still inflated and the default values apply.
     */
    public TextViewWithLine(Context context) {
        super(context);
        readStyleParameters(context, null);
        init();
    }

    public TextViewWithLine(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        readStyleParameters(context, attrs);

        init();
    }

    public TextViewWithLine(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleParameters(context, attrs);
        init();
    }

    /**
     * Inflates before reading attributes because index 6 writes straight into the title view.
     * Indexes 0, 2, 3, 4 and 5 fill the selected flag, colors and sizes, and any other index is
     * ignored. Absent attributes leave false or 0, and the TypedArray is recycled after reading.
     */
    private void readStyleParameters(Context context, AttributeSet attributeSet){
        LayoutInflater.from(context).inflate(R.layout.layout_one_key_share_top,this,true);
        tvTitle = findViewById(R.id.tv_title);
        tvLine = findViewById(R.id.tv_line);
        
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextViewWithLine);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int styleIndex = typedArray.getIndex(i);
            switch (styleIndex){
                case 0:
                    isTvSelected = typedArray.getBoolean(styleIndex, false);
                    break;
                case 3:
                    normalSize = typedArray.getDimensionPixelSize(styleIndex, 0);
                    break;
                case 2:
                    normalColor = typedArray.getColor(styleIndex,0);
                    break;
                case 5:
                    selectedSize = typedArray.getDimensionPixelSize(styleIndex, 0);
                    break;
                case 4:
                    selectedColor = typedArray.getColor(styleIndex,0);
                    break;
                case 6:
                    tvTitle.setText(typedArray.getString(styleIndex));
                    break;
            }
        }
        typedArray.recycle();
    }

    /**
     * Applies the flag read from attributes, so a view marked selected in XML starts with a
     * visible line and bold text.
     */
    private void init(){
        setTvSelected(isTvSelected);
    }

    /**
     * Can be called at any time after construction; it only changes line visibility and title
     * typeface.
     */
    public void setTvSelected(boolean isSelected){
        isTvSelected = isSelected;
        tvLine.setVisibility(isTvSelected?VISIBLE:INVISIBLE);
        tvTitle.setTypeface(isTvSelected?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
    }
}
