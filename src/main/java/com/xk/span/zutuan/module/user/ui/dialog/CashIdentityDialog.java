/*
 * Two-button dialog whose buttons each close it and then forward the choice to a Listener supplied
 * through show(manager, listener).
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.utils.DensityUtil;

/**
 * Identity notice shown before a withdrawal of other-platform income. The left button asks
 * customer service, the right one goes on with the withdrawal; both close the dialog first.
 */
public class CashIdentityDialog extends BaseFragmentDialog {
    /**
     * Null when the dialog is shown through the plain show methods; the buttons then only dismiss.
     */
    private Listener listener;

    public interface Listener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Stores the listener before showing, under the fixed tag "CashIdentityDialog", so the buttons
     * find it once the view is built.
     */
    public void show(FragmentManager manager, Listener listener) {
        this.listener = listener;
        show(manager, "CashIdentityDialog");
    }

    @Override
    protected void initViewAndData(View view) {
        // Both buttons dismiss first, so the listener runs with the dialog already closing.
        view.findViewById(R.id.tv_left).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onLeftClick();
            }
        });
        view.findViewById(R.id.tv_right).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onRightClick();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_cash_identity;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(290f);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
