/* Stand-in for the wheelview library's WheelView, which is not served: a vertical wheel of text
 * items. Dragging moves it; on release it settles on the nearest item, which becomes the current
 * item and is reported to the OnItemSelectedListener. The middle row is drawn on the centre colour
 * between two divider lines, in the centre text colour. */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {

    public enum DividerType {
        FILL
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrentItem;
    private boolean mCyclic = true;
    private int mVisibleCount = 5;
    private int mTextColorCenter = 0xFF2A2A2A, mTextColorOut = 0xFFA8A8A8;
    private int mCenterColor = Color.TRANSPARENT, mDividerColor = 0xFFD5D5D5;
    private int mDividerWidth = 1;
    private float mTextSize, mLineSpacing = 1.6f, mDownY, mOffset;
    private int mTextXOffset;
    private String mLabel;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, getCount() - 1));
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = Math.max(0, Math.min(currentItem, getCount() - 1));
        mOffset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setItemsVisibleCount(int visibleCount) {
        mVisibleCount = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        mTextColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        mTextColorOut = color;
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mPaint.setTextSize(mTextSize);
        requestLayout();
    }

    public void setCenterColor(int color) {
        mCenterColor = color;
        invalidate();
    }

    /**
     * The type is ignored and only a redraw is requested, unlike the library's WheelView, which
     * keeps the divider type and draws the dividers according to it.
     */
    public void setDividerType(DividerType type) {
        invalidate();
    }

    public void setDividerWidth(int width) {
        mDividerWidth = width;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacing = Math.max(1f, multiplier);
        requestLayout();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public void setTextXOffset(int offset) {
        mTextXOffset = offset;
        invalidate();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float itemHeight() {
        return mTextSize * mLineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight() * mVisibleCount) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), centerY = getHeight() / 2f, cx = getWidth() / 2f + mTextXOffset;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCenterColor);
        canvas.drawRect(0, centerY - h / 2, getWidth(), centerY + h / 2, mPaint);
        if (mDividerWidth > 0) {
            mPaint.setColor(mDividerColor);
            mPaint.setStrokeWidth(mDividerWidth);
            canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mPaint);
            canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mPaint);
        }
        int count = getCount();
        if (count == 0) {
            return;
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        int half = mVisibleCount / 2 + 1;
        int shift = Math.round(mOffset / h);
        for (int k = -half - Math.abs(shift); k <= half + Math.abs(shift); k++) {
            int index = mCurrentItem + k;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + k * h + mOffset;
            if (y < -h || y > getHeight() + h) {
                continue;
            }
            mPaint.setColor(Math.abs(y - centerY) < h / 2 ? mTextColorCenter : mTextColorOut);
            String text = String.valueOf(mAdapter.getItem(index)) + (mLabel == null ? "" : mLabel);
            canvas.drawText(text, cx, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    /**
     * Only drags are followed: there is no fling, and on release the wheel jumps straight to the
     * nearest item, whereas the library's WheelView flings and animates the settling scroll.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY() - mOffset;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset = event.getY() - mDownY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    /**
     * The listener is called at once, in the same call as the release, whereas the library's
     * WheelView posts its item-selected report after a short delay once the wheel has stopped.
     */
    private void settle() {
        int count = getCount();
        int target = mCurrentItem - Math.round(mOffset / itemHeight());
        mOffset = 0;
        if (count == 0) {
            return;
        }
        target = mCyclic ? ((target % count) + count) % count : Math.max(0, Math.min(target, count - 1));
        boolean changed = target != mCurrentItem;
        mCurrentItem = target;
        invalidate();
        if (changed && mListener != null) {
            mListener.onItemSelected(target);
        }
    }
}
