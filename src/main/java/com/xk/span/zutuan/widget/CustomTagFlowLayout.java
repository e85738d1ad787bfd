/*
 * TagFlowLayout that tells an optional listener which tag was pressed and when the finger lifts.
 * On ACTION_DOWN it hit-tests the visible children against the touch point and passes the found
 * view and its child index; on ACTION_UP it calls the base handler and performClick before
 * notifying. Exceptions from the listener are swallowed so a failing callback does not break touch
 * handling, and the base class still receives every event through the final return.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

public class CustomTagFlowLayout extends TagFlowLayout {
    private onTouchListener mCustomTouchListener;

    public CustomTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomTagFlowLayout(Context context) {
        super(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // When no visible tag is under the finger, view is null and position becomes -1,
                // and the listener gets both.
                View view = findChild((int)event.getX(),(int)event.getY());
                int position = findPosByView(view);
                try {
                    if(mCustomTouchListener != null){
                        mCustomTouchListener.onTouchDown(view,position);
                    }
                }catch (Exception e){

                }
                break;
            case MotionEvent.ACTION_UP:
                // The up event is handed to the base class here and again at the return below.
                super.onTouchEvent(event);
                performClick();
                try {
                    if(mCustomTouchListener != null){
                        mCustomTouchListener.onTouchUp();
                    }
                }catch (Exception e){

                }
                break;
        }
        return super.onTouchEvent(event);
    }


    public void setCustomTouchListener(onTouchListener mCustomTouchListener) {
        this.mCustomTouchListener = mCustomTouchListener;
    }

    public interface onTouchListener {
        void onTouchDown(View view,int position);

        void onTouchUp();
    }

    private int findPosByView(View child) {

        // The index counts all children, including GONE ones, so it matches getChildAt positions.
        final int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View v = getChildAt(i);
            if (v == child) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 获取当前触摸点的TagView
     * */
    private TagView findChild(int x, int y) {
        int cCount = getChildCount();
        for(int i=0;i<cCount;i++) {
            // Assumes every child is a TagView; any other child type throws a ClassCastException
            // here.
            TagView tagView = (TagView) getChildAt(i);
            if(tagView.getVisibility() == View.GONE){
                continue;
            }

            // getHitRect is in this layout's coordinates, the same space as the event's x and y,
            // so no conversion is needed; GONE tags are skipped but INVISIBLE ones can still
            // match.
            Rect outRect = new Rect();
            tagView.getHitRect(outRect);
            if(outRect.contains(x,y)){
                return tagView;
            }
        }
        return null;
    }
}
