package com.xk.span.zutuan.module.mglive.view;

import android.text.SpannableStringBuilder;

/**
 * 直播间文字的 SpannableStringBuilder：LiveSpannableTextView 设置它时先交给 processSpannableStringBuilder
 */
public class LiveSpannableStringBuilder extends SpannableStringBuilder {
}
