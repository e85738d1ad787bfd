/*
 * Shows a full-width animated dialog built from the proxy-service tip layout. Its one action is
 * the copy click exposed by the embedded tips widget, and that click only closes the dialog. The
 * constructor is private, so instances come only from createDialog.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.module.user.ui.widget.ProxyServiceTipsLay;
import com.xk.span.zutuan.utils.DensityUtil;

// 代理服务弹窗
public class ProxyServiceTipsDialog extends BaseAnimDialog {
    private ProxyServiceTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup mDialogMainLay, LayoutInflater inflater) {
        // Inflating with attachToRoot false and then calling addView attaches the view once while
        // still applying the container's layout parameters.
        View rootView = inflater.inflate(R.layout.dialog_proxy_service_tip, mDialogMainLay, false);
        mDialogMainLay.addView(rootView);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        ProxyServiceTipsLay clipboardTipLay = rootView.findViewById(R.id.fl_proxy_service);
        clipboardTipLay.setCopyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getDialogWidth() {
        // The width is the whole display width in pixels, with no margin taken off.
        return DensityUtil.getDisplayWidthPixels();
    }

    public static ProxyServiceTipsDialog createDialog(Context context) {
        return new ProxyServiceTipsDialog(context);
    }
}
