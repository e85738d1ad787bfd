/*
 * Plain Dialog base using the dialog theme, with a full-width, wrap-height window and an
 * enter/exit animation style.
 */
package com.xk.span.zutuan.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.xk.span.zutuan.R;

public class BaseDailog extends Dialog {
    /**
     * Field initialisers run after Dialog's constructor returns, so the window already exists
     * here.
     */
    protected Window window = getWindow();

    public BaseDailog(Context context)
    {
        super(context, R.style.dialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialog_anim_style);
    }

}
