/*
 * Fixes the dialog width at 270 dp converted to pixels; the height keeps the parent's default of
 * 0, so it fills.
 */
package com.xk.span.zutuan.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.xk.span.zutuan.utils.DensityUtil;

/**
 * 文件描述：只控制Dialog_width的dialog
 */
public abstract class BaseAlertDialog extends BaseAnimDialog {
    public BaseAlertDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(270.0F);
    }
}
