/*
 * Helps screens hide the keyboard on taps outside a focused EditText: isShouldHideInput compares
 * the touch point with the view's bounds in window coordinates, and hideSoftInput and
 * showSoftInput drive InputMethodManager for a given view.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 点击输入框以外区域时收起软键盘
 */
public class SoftInputUtils {

    /**
     * 获得焦点的是输入框且点击位置在它之外时返回true
     */
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        // Any view that is not an EditText answers false, so focus on another widget never causes
        // hiding.
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        // getX and getY are in the receiving view's coordinate space, so they match
        // getLocationInWindow only for an event taken at window level, such as in an activity's
        // dispatchTouchEvent.
        float x = event.getX();
        float y = event.getY();
        // Edges are exclusive, so a touch exactly on the border counts as outside; with left 10
        // and width 100, x must lie strictly between 10 and 110.
        return !(x > left && x < left + view.getWidth() && y > top && y < top + view.getHeight());
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // showSoftInput acts only for the focused view, so the view is made focusable and focused
        // first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
