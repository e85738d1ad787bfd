/*
 * Adapts the page indicator to a looping pager whose positions run past the real item count,
 * folding each selected position back into the data range before it is highlighted.
 */
package com.xk.span.zutuan.widget.loopviewpager;

import android.content.Context;
import android.util.AttributeSet;

public class PageLooperIndicator extends PageIndicator {

    private int mDataSize = 0;

    public PageLooperIndicator(Context context) {
        super(context);
    }

    public PageLooperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageLooperIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataSize(int mDataSize) {
        this.mDataSize = mDataSize;
    }

    @Override
    public void onPageSelected(int position) {
        // With 5 items, position 12 highlights marker 2, and the forwarded listener also receives
        // 2. A data size of 0 passes positions through unchanged.
        super.onPageSelected(mDataSize != 0 ? position % mDataSize : position);
    }
}
