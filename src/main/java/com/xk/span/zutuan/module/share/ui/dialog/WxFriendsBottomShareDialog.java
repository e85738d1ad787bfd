/*
 * A bottom sheet that prompts the user to open WeChat. Instances come only from the createDialog
 * factory, because the constructor is private. Tapping the root view or the close icon dismisses
 * the sheet. Tapping the WeChat icon opens WeChat through the application context and then
 * dismisses the sheet.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.utils.DensityUtil;

public class WxFriendsBottomShareDialog extends BaseBottomAnimDialog {
    /**
     * Private, so createDialog is the only way to build this dialog.
     */
    private WxFriendsBottomShareDialog(Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        View mainView = inflater.inflate(R.layout.dialog_share_wx_friends_bottom, parent, false);
        parent.addView(mainView);
        initViews(mainView);
        return mainView;
    }

    @Override
    protected int getDialogWidth() {
        // The sheet spans the full display width.
        return DensityUtil.getDisplayWidthPixels();
    }


    private void initViews(View view) {
        // A tap on the root area that no child handles closes the sheet.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.iv_open_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the application context, so the launch does not depend on the dialog's own
                // context.
                ShareUtils.openWx(MainApplication.getAppContext());
                dismiss();
            }
        });
        view.findViewById(R.id.iv_open_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.openWx(MainApplication.getAppContext());
                dismiss();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static WxFriendsBottomShareDialog createDialog(Context context) {
        return new WxFriendsBottomShareDialog(context);
    }
}
