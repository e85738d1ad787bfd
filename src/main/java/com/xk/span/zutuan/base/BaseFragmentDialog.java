/*
 * DialogFragment base whose lifecycle calls the subclass hooks in order. onCreate sets the
 * no-title style; onCreateView inflates getLayout, applies getCanceledOnTouchOutside and calls
 * initViewAndData; onStart makes the window transparent and sizes it. show and dismiss tolerate
 * repeated calls, calls before adding and calls after state was saved, and an outside dismiss
 * listener can be attached.
 */
package com.xk.span.zutuan.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.xk.span.zutuan.R;

/**
 * 文件描述：DialogFragment基类。子类给出布局(getLayout)并在 initViewAndData 中绑定视图和数据；
 * 宽高默认铺满，可通过 getDialogWidth/getDialogHeight 修改，点击外部是否关闭由 getCanceledOnTouchOutside 决定。
 */
public abstract class BaseFragmentDialog extends DialogFragment {
    /**
     * Set in onAttach; it is null before the fragment attaches and is never cleared afterwards.
     */
    protected Context mContext;
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may pick another style after calling super.
        setStyle(STYLE_NO_TITLE, R.style.base_anim_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        // getDialog is null when the fragment is used as an embedded view rather than shown as a
        // dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Set before initViewAndData, so a subclass can still change it there.
            dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside());
        }
        initViewAndData(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
            // The sizes may be pixels or the MATCH_PARENT and WRAP_CONTENT constants.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(getDialogWidth(), getDialogHeight());
        }
    }

    /**
     * Commits with state loss allowed when the normal show is refused after the state was saved.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show on an already added fragment stops here rather than adding it twice.
        if (isAdded()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // The fallback commits with state loss allowed, so the dialog still appears after the
            // host saved its state. That transaction may be lost if the activity is recreated.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Before the fragment is added there is nothing to remove.
        if (getFragmentManager() == null) {
            return;
        }
        // Allowing state loss lets dismiss run after onSaveInstanceState without throwing.
        dismissAllowingStateLoss();
    }

    /**
     * May be set before the dialog exists (right after show); it runs on every dismissal.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super handles the fragment's own teardown first; the outside listener then runs once per
        // dismissal.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * 设置弹窗窗口的状态栏颜色 (Lollipop and up, once the dialog has a window)
     */
    protected void setStatusBarColorIfPossible(int color) {
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        // isRemoving excludes a dialog that is still drawn while its removal is under way.
        return dialog != null && dialog.isShowing() && !isRemoving();
    }

    @LayoutRes
    protected abstract int getLayout();

    protected abstract void initViewAndData(View view);

    /**
     * 宽度 px，默认铺满
     */
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 高度 px，默认铺满
     */
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Read once in onCreateView, before initViewAndData.
     */
    protected boolean getCanceledOnTouchOutside() {
        return true;
    }
}
