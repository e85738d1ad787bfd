/*
 * An AppCompatEditText that shares vertical drags with a scrolling parent. onTouchEvent records
 * the raw down position, and on each move it compares the current raw y with that point. It keeps
 * the parent from intercepting only while the text can still scroll in that direction. At the
 * text's scroll limit the parent may intercept and the move is reported as unhandled, so the drag
 * passes to the outer container.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xk.span.zutuan.utils.Logger;

public class CustomEditText extends AppCompatEditText {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the reference point for the direction of
     * later moves.
     */
    private float posX,posY;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //requestDisallowInterceptTouchEvent true让父控件禁止拦截上面的
        //allow false
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            // Raw coordinates are used so the reference does not depend on the view's own position
            // on screen.
            posX=event.getRawX();
            posY=event.getRawY();
            // When the text cannot scroll, the parent is allowed to intercept the gesture and
            // handle the scroll instead.
            if (canScrollVertically(-1)||canScrollVertically(1)) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return super.onTouchEvent(event);
            }else {
                getParent().requestDisallowInterceptTouchEvent(false);
                return super.onTouchEvent(event);
            }
        }else if(event.getAction()==MotionEvent.ACTION_MOVE){
            // Direction is measured from the down point, not from the previous move: down at y=300
            // and a move at y=320 gives +20, a downward drag that stays with the text only if
            // canScrollVertically(-1) is true.
            if (event.getRawY()-posY>0) {
                //向下滑动
                if (canScrollVertically(-1)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return super.onTouchEvent(event);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false without calling super leaves this move unhandled by the text
                    // view.
                    return false;
                }
            }else {
                //向上滑动
                if (canScrollVertically(1)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return super.onTouchEvent(event);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        }else if(event.getAction()==MotionEvent.ACTION_UP){
            // Releases the disallow request so the parent intercepts normally in the next gesture.
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(event);
        }else if(event.getAction()==MotionEvent.ACTION_CANCEL){
            // Cancel is only logged and then reaches the default handling below.
            Logger.e("MotionEvent.ACTION_CANCEL");
        }
        return super.onTouchEvent(event);
    }
}
