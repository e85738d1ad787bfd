/*
 * Helpers that change a TextView's focus and error state, fake-bold and strike-through paint
 * flags, and read its trimmed text.
 */
package com.xk.span.zutuan.utils;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

public class TextViewUtils {

	/**
	 * 发生error事件时TextView的提示效果
	 */
	public static void showErrorTips(TextView mTv, String error_tips) {
        if (mTv == null)return;
        // Focus is made possible first so that requestFocus can succeed and the error popup shows
        // on the focused view.
        mTv.setFocusable(true);
        mTv.setFocusableInTouchMode(true);
        mTv.requestFocus();
        mTv.setError(error_tips);
	}

    public static void setBoldText(TextView mTv, boolean isBold) {
        TextPaint tp = mTv.getPaint();
        tp.setFakeBoldText(isBold);
    }

    public static void setStrikeThrough(TextView view) {
        if (view == null) return;
        // Replaces every paint flag with just strike-through and anti-alias, unlike
        // cancleStrikeThrough, which clears only the strike-through bit.
        view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static void cancleStrikeThrough(TextView view) {
        if (view == null) return;
        view.setPaintFlags(view.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }
}
