/*
 * Keeps the end compound drawable in step with focus and text: every focus or text change calls
 * updateClearIcon, which puts mClearDrawable in the relative end slot or removes it and keeps the
 * other three slots. onTouchEvent reads that slot back, so a tap counts only while the clear
 * drawable is shown. Clearing goes through setText, which fires onTextChanged and hides the icon
 * again.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Edit text with a clear button at its end: the button shows while the field is focused and holds
 * text, and tapping it empties the field. A drawableRight/End given in the layout is used as the
 * button; otherwise a small grey circle with a cross is drawn.
 */
public class ClearAbleEditText extends AppCompatEditText {
    /**
     * Set once in the constructor and compared by identity in onTouchEvent.
     */
    private Drawable mClearDrawable;

    public ClearAbleEditText(Context context) {
        this(context, null);
    }

    public ClearAbleEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public ClearAbleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Prefers the relative end slot and falls back to the absolute right slot, so both
        // drawableEnd and drawableRight layouts work.
        mClearDrawable = drawables[2] != null ? drawables[2] : getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = new ClearDrawable();
            // setCompoundDrawablesRelative uses the drawable's existing bounds, so the default
            // gets 16dp (32 px at density 2) and a layout drawable without bounds gets its
            // intrinsic size.
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            mClearDrawable.setBounds(0, 0, size, size);
        } else if (mClearDrawable.getBounds().isEmpty()) {
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // The super constructor sets the text before mClearDrawable exists.
        if (mClearDrawable == null) {
            return;
        }
        // A focused empty field or an unfocused filled one shows no button.
        boolean show = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // Only ACTION_UP is tested; DOWN and MOVE still go to super, so cursor and focus handling
        // stay as usual.
        if (end == mClearDrawable && end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // LTR: the icon sits just inside the right padding; width 300, paddingRight 20 and a
            // 32 px icon give 248..280. RTL: it starts at the left padding.
            int iconStart = rtl ? getPaddingLeft() : getWidth() - getPaddingRight() - end.getBounds().width();
            int iconEnd = iconStart + end.getBounds().width();
            // The hit zone is widened by the compound drawable padding on both sides, 240..288
            // with 8 px padding.
            if (event.getX() >= iconStart - getCompoundDrawablePadding() && event.getX() <= iconEnd + getCompoundDrawablePadding()) {
                setText("");
                // Consumes the event so the tap does not also reach the text handling in super.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 默认清除按钮：灰色圆形白色叉号
     */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // At 16dp and density 2: r is 16, the cross arms reach d = 6.4 and the stroke is 3.2
            // px.
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#CCCCCC"));
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 5f);
            float d = r * 0.4f;
            canvas.drawLine(b.exactCenterX() - d, b.exactCenterY() - d, b.exactCenterX() + d, b.exactCenterY() + d, paint);
            canvas.drawLine(b.exactCenterX() - d, b.exactCenterY() + d, b.exactCenterX() + d, b.exactCenterY() - d, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the circle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
