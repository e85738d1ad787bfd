/*
 * A TextView that always reports itself as focused, so a marquee set in the layout keeps scrolling
 * without needing real focus.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 自定义一个textview，在xml布局文件中使用该类定义textview的属性，使该textview具有滚动的功能
 */
public class HorizontalScrollTextView extends AppCompatTextView {

    public HorizontalScrollTextView(Context context) {
        super(context);
    }

    public HorizontalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        // TextView only runs its marquee while focused or selected, so returning true here keeps
        // the text moving even when another view holds focus.
        return true;//在一行上水平滑动
    }
}
