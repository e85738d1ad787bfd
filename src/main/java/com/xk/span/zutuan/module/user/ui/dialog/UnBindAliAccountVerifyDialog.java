/*
 * Shows a fragment-based confirmation dialog with close and affirm buttons. Both buttons dismiss
 * it, and affirm then hands the clicked view to an optional listener set through
 * setOnAffirmClickListener. The base class supplies the layout through getLayout and passes the
 * inflated view to initViewAndData for wiring.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class UnBindAliAccountVerifyDialog extends BaseFragmentDialog {
    private onAffirmClickListener onAffirmClickListener;

    public interface onAffirmClickListener{
        void onAffirmClick(View view);
    }

    public void setOnAffirmClickListener(onAffirmClickListener onAffirmClickListener) {
        this.onAffirmClickListener = onAffirmClickListener;
    }


    @Override
    protected void initViewAndData(View view) {
        RadiusTextView tv_close = view.findViewById(R.id.tv_close);
        RadiusTextView tv_affirm = view.findViewById(R.id.tv_affirm);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener always acts
                // after closing has begun. When no listener is set, affirm behaves exactly like
                // close.
                dismiss();
                if( onAffirmClickListener != null ){
                    onAffirmClickListener.onAffirmClick(v);
                }
            }
        });
    }
    @Override
    protected int getLayout() {
        return R.layout.layout_un_ali_info_vefity_dialog;
    }
}
