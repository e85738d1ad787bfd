/*
 * Dialog base that finds its host activity by unwrapping the context. show returns without showing
 * when that activity is finishing or destroyed, and dismiss absorbs the IllegalArgumentException
 * raised once the window is gone.
 */
package com.xk.span.zutuan.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.xk.span.zutuan.R;

/**
 * 文件描述：dialog基类，无标题透明背景；宿主activity已结束时不再显示，窗口已移除时关闭不崩溃
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.base_dialog);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        // Null for a context with no activity behind it, such as the application; the dialog is
        // then shown as usual.
        Activity activity = findActivity(getContext());
        // Showing over a finishing activity would throw BadTokenException.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already removed together with its activity.
            e.printStackTrace();
        }
    }

    /**
     * Unwraps ContextWrapper layers, such as a ContextThemeWrapper, until it reaches an Activity.
     * It stops with null at the first base context that is not a wrapper.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
