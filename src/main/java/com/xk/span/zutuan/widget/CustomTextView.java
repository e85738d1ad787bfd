/*
 * Text view that reports a click only when a touch ends without travelling far, while giving its
 * own vertical scrolling priority over the parent. setOnCustomClickListener installs a touch
 * listener that works through each gesture in turn. ACTION_DOWN records the raw start point and
 * clears isMoved. ACTION_MOVE decides, per direction, whether the parent may intercept and marks
 * the gesture as moved past a threshold. ACTION_UP releases the parent and fires the listener if
 * isMoved stayed false.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xk.span.zutuan.utils.DensityUtil;

public class CustomTextView extends AppCompatTextView {

    /**
     * Raw screen coordinates of the last ACTION_DOWN; movement is always measured from this point,
     * not from the previous move event.
     */
    private float posX;
    private float posY;
    private boolean isMoved = false;
    private float  dx;
    private float  dy;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCustomClickListener(OnCustomClickListener listener){
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    isMoved = false;
                    posX = event.getRawX();
                    posY = event.getRawY();

                    // If the text can scroll in either direction, the parent is kept from
                    // intercepting from the start of the gesture.
                    if (canScrollVertically(-1) || canScrollVertically(1)){
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }else {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }else if (event.getAction() == MotionEvent.ACTION_MOVE){
                    // A finger below the start point scrolls back toward the top, so only
                    // canScrollVertically(-1) matters; otherwise the bottom is checked. When the
                    // text cannot go further that way, the parent gets the gesture back.
                    if (event.getRawY() - posY > 0){
                        if (canScrollVertically(-1)){
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }else {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }else {
                        if (canScrollVertically(1)){
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }else {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }

                    // Either axis may cross the threshold. Once set, isMoved stays true until the
                    // next ACTION_DOWN, even if the finger returns to the start.
                    if (Math.abs(event.getRawX() - posX) > DensityUtil.dip2px(15) ||
                            Math.abs(event.getRawY() - posY) > DensityUtil.dip2px(15)){
                        isMoved = true;
                    }
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    if (listener != null && !isMoved){
                        listener.onClick(CustomTextView.this);
                    }
                }

                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });
    }


    public interface OnCustomClickListener{
        void onClick(View view);
    }
}
