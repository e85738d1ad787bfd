/*
 * A LinearLayout that takes mostly vertical drags away from its children and consumes every touch
 * that reaches it. From down to up it stops its parent from intercepting the gesture.
 */
package com.xk.span.zutuan.module.local.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout{
    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    public CustomLinearLayout(Context context,@Nullable AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    public CustomLinearLayout(Context context,AttributeSet attrs,int defStyleAttr,int defStyleRes) {
        super(context,attrs,defStyleAttr,defStyleRes);
    }

    /**
     * Raw screen coordinates of the down event, and the move offsets measured from that point.
     */
    int lastY,lastX,deltY,delX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
            lastY = (int) (ev.getRawY());
            lastX = (int) (ev.getRawX());
            // Keeps the whole gesture in this layout until an up releases the parent again.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
            case MotionEvent.ACTION_MOVE:
                deltY = (int) (ev.getRawY()-lastY);
                delX = (int) (ev.getRawX()-lastX);
                // Compares the absolute vertical distance with the absolute horizontal distance. Only
                // a mostly vertical move is intercepted.
                if (Math.abs(deltY)>Math.abs(delX)) return true;
            return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because every event is consumed, touches here never reach the onTouchEvent of the
        // enclosing CategoryItemView, which would close the panel on an up.
        return true;
    }
}
