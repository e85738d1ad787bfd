/*
 * Displays the customer service WeChat id from PidDataUtils and offers to copy it and open WeChat.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.WxUtils;

/**
 * Shown after a withdrawal of other-platform income: the payout is arranged with customer service,
 * whose WeChat id can be copied here before WeChat opens.
 */
public class CashServiceWxDialog extends BaseFragmentDialog {

    public static CashServiceWxDialog newInstance() {
        return new CashServiceWxDialog();
    }

    @Override
    protected void initViewAndData(View view) {
        // Read once when the view is built; both the label and the copy button use this captured
        // value.
        String serviceWx = PidDataUtils.getServiceWeixin();
        TextView tvWx = view.findViewById(R.id.tv_service_wx);
        // A missing id leaves the label empty rather than showing null.
        tvWx.setText(StringUtils.isNotNull(serviceWx) ? serviceWx : "");
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_copy).setOnClickListener(v -> {
            dismiss();
            // With no id the copy button only closes the dialog: nothing is copied and WeChat is
            // not opened.
            if (StringUtils.isNull(serviceWx)) {
                return;
            }
            AppClipboardUtils.copyText(serviceWx, "客服微信号已复制");
            // Copies first, then opens WeChat with the button's context, so the id is already on
            // the clipboard when WeChat comes up.
            WxUtils.openWx(v.getContext());
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_cash_service_wx;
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
