/*
 * A confirmation dialog for new users that inflates its own layout, centres it inside the animated
 * base dialog's container, and turns off both back-key cancelling and outside-touch cancelling.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;

/**
 * 新人跳转淘宝确认弹窗
 *
 */

public class NewUserJumpTbDialog extends BaseAnimDialog {
    private Context mContext;

    public NewUserJumpTbDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        View mainView = inflater.inflate(R.layout.dialog_new_user_jump_tb, parent, false);
        ViewGroup.LayoutParams params = mainView.getLayoutParams();
        // Existing FrameLayout params are reused and only centred. Otherwise new params are built
        // with full width and content height, then centred.
        if (params != null && params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        parent.addView(mainView, params);
        initView(mainView);
        return mainView;
    }

    private void initView(View view) {
        // Back and outside taps are both disabled, so the dialog closes only when something calls
        // dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
