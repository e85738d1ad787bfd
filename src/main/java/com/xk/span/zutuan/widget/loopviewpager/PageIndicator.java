/*
 * Draws a centered row of page markers, either circles or bars depending on the style attribute,
 * and moves the highlight as a ViewPager reports page selections. Sizes, gap and colors are read
 * from XML attributes at construction, with dp defaults. setPageCount supplies the marker count
 * and starting position, and onPageSelected moves the highlight. Every ViewPager callback is
 * passed on to an optional listener, so other code can still observe page changes while this view
 * is the pager's listener. Nothing is drawn until both a width and a page count are known.
 */
package com.xk.span.zutuan.widget.loopviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DensityUtil;

public class PageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Drawing mode read from XML: 0 draws circles, 1 draws bars, and any other value draws
     * nothing.
     */
    private int style;
    /**
     * Height of the band the markers sit in; it is also the requested measured height unless it is
     * 0.
     */
    private int mHeight;
    /**
     * Used as the circle diameter: drawCircleIndicator draws each circle with half this value as
     * its radius.
     */
    private int mCircleWidth;
    /**
     * The mRect sizes apply only to the selected bar and the mUnRect sizes to every other bar, so
     * the current page can be wider or taller.
     */
    private int mRectWidth;
    private int mRectHeight;
    private int mRectRadius;
    private int mUnRectWidth;
    private int mUnRectHeight;
    private int mUnRectRadius;
    /**
     * Horizontal gap in pixels between neighbouring markers, used by both styles.
     */
    private int mIndicatorPadding;

    private int defaultColor = 0xFFCCCCCC;
    private int selectedColor = 0xFF666666;
    /**
     * Index of the highlighted marker; a value outside 0..mPageCount-1 leaves every marker in the
     * default color.
     */
    private int currentPos;
    private int mPageCount;

    private Paint mPaint;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public PageIndicator(Context context) {
        super(context);
        readStyleParameters(context, null);
        init(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleParameters(context, attrs);
        init(context);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleParameters(context, attrs);
        init(context);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    private void readStyleParameters(Context context, AttributeSet attributeSet) {
        // Each size is read as pixels from getDimension and truncated to int. Absent attributes
        // fall back to dp defaults converted by DensityUtil.dip2px, and both corner radii default
        // to 0. recycle releases the TypedArray, so it must come after the last read.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.PageIndicator);

        // indices into R.styleable.PageIndicator
        style = a.getInteger(6, 0);

        mHeight = (int) a.getDimension(11, DensityUtil.dip2px(15.0F));

        mCircleWidth = (int) a.getDimension(1, DensityUtil.dip2px(5.0F));

        mRectWidth = (int) a.getDimension(4, DensityUtil.dip2px(10.0F));
        mRectHeight = (int) a.getDimension(2, DensityUtil.dip2px(2.0F));
        mRectRadius = (int) a.getDimension(3, 0);

        mUnRectWidth = (int) a.getDimension(9, DensityUtil.dip2px(10.0F));
        mUnRectHeight = (int) a.getDimension(7, DensityUtil.dip2px(2.0F));
        mUnRectRadius = (int) a.getDimension(8, 0);

        mIndicatorPadding = (int) a.getDimension(0, DensityUtil.dip2px(5.0F));

        defaultColor = a.getColor(10, 0xFFCCCCCC);
        selectedColor = a.getColor(5, 0xFF666666);

        a.recycle();
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a non-zero band height, the width is the spec size whatever its mode. The height
        // resolves mHeight against the parent: an exact spec wins, an at-most spec caps it, and an
        // unspecified spec uses mHeight unchanged.
        if (mHeight != 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Sets the count and the highlight together and repaints; it must be called before anything
     * shows, since onDraw skips a count of 0.
     */
    public void setPageCount(int pageCount, int currentPos) {
        this.currentPos = currentPos;
        mPageCount = pageCount;
        invalidate();
    }

    /**
     * These setters do not invalidate, so a new padding or color appears only on the next redraw,
     * for example after setPageCount or a page selection.
     */
    public void setIndicatorPadding(int mIndicatorPadding) {
        this.mIndicatorPadding = mIndicatorPadding;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight is updated and a redraw queued before the forwarded listener runs.
        currentPos = position;
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();

        if (width == 0 || mPageCount == 0) {
            return;
        }

        switch (style) {
            case 0:
                drawCircleIndicator(canvas, width);
                break;
            case 1:
                drawRectIndicator(canvas, width);
                break;
        }
    }

    private void drawCircleIndicator(Canvas canvas, int width) {
        int radius = mCircleWidth;
        int circleCount = mPageCount;
        // Row width is every diameter plus the gaps between them. With diameter 10, 3 pages and
        // padding 10 this gives 30 + 20 = 50, so in a 300 px view startX = 150 - 25 = 125.
        int circleRealWidth = radius * circleCount + mIndicatorPadding * (circleCount - 1);
        int startX = width / 2 - circleRealWidth / 2;
        int cy = getPaddingTop() + mHeight / 2 - radius / 2;
        // cx is the first circle's center, half a diameter into the row, and each later center
        // moves by diameter plus gap. In the example above the centers are 130, 150 and 170, so
        // the row spans 125 to 175.
        int cx = startX + radius / 2;
        for (int i = 0; i < mPageCount; i++) {
            int tempCx = cx + radius * i + mIndicatorPadding * i;
            if (currentPos == i) {
                mPaint.setColor(selectedColor);
            } else {
                mPaint.setColor(defaultColor);
            }
            canvas.drawCircle(tempCx, cy, radius / 2, mPaint);
        }
    }

    private void drawRectIndicator(Canvas canvas, int width) {
        // Only one bar uses the selected width, so the row is one selected width plus n-1
        // unselected widths and n-1 gaps. With widths 20 and 10, padding 5 and 4 pages this gives
        // 20 + 30 + 15 = 65, which centered in 200 px starts at x = 68.
        int realRectWidth = mRectWidth + mUnRectWidth * (mPageCount - 1) + mIndicatorPadding * (mPageCount - 1);
        int startX = width / 2 - realRectWidth / 2;
        // All bars share one top edge, placed so that the taller of the two bar heights is
        // centered in the band; the shorter bar hangs from the same top.
        int startY = getPaddingTop() + mHeight / 2 - Math.max(mRectHeight / 2, mUnRectHeight / 2);

        for (int i = 0; i < mPageCount; i++) {
            // startX walks along the row: it adds a gap before every bar except the first, then
            // the width of the bar just drawn.
            if (i != 0) {
                startX += mIndicatorPadding;
            }
            if (currentPos == i) {
                mPaint.setColor(selectedColor);
                // The float-coordinate drawRoundRect exists only from API 21, so older devices
                // draw square corners and ignore the radius.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(startX, startY, startX + mRectWidth, startY + mRectHeight, mRectRadius, mRectRadius, mPaint);
                } else {
                    canvas.drawRect(startX, startY, startX + mRectWidth, startY + mRectHeight, mPaint);
                }
                startX += mRectWidth;
            } else {
                mPaint.setColor(defaultColor);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(startX, startY, startX + mUnRectWidth, startY + mUnRectHeight, mUnRectRadius, mUnRectRadius, mPaint);
                } else {
                    canvas.drawRect(startX, startY, startX + mUnRectWidth, startY + mUnRectHeight, mPaint);
                }
                startX += mUnRectWidth;
            }
        }
    }
}
