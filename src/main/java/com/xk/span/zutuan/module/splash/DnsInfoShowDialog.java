/*
 * A dialog that shows a DNS information string passed in by the caller and lets the user close it
 * or copy the text and close it. The caller builds it with newInstance, which stores the string in
 * the fragment arguments. initViewAndData reads it back from there and both displays it and keeps
 * it for the copy button. show falls back to a state-loss-tolerant commit when the normal show
 * throws.
 */
package com.xk.span.zutuan.module.splash;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

/**
 * @Description: 展示并复制DNS信息的弹框
 */
public class DnsInfoShowDialog extends BaseFragmentDialog {

    private TextView tvDnsInfo;                 //DNS信息
    private RadiusTextView tvClose;             //关闭取消
    private RadiusTextView tvCopy;              //复制DNS信息
    /**
     * Arguments text after StringUtils.handlerString; stays null when no arguments were set, and
     * the copy button then passes that null.
     */
    private String dnsInfo;

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogWidth() {
        // Fixed width of 310 dp converted to pixels; the height wraps the content.
        return DensityUtil.dip2px(310);
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        // Returns false to the base dialog's outside-touch setting, so a tap outside is not meant
        // to close it.
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.dns_info_dialog;
    }

    @Override
    protected void initViewAndData(View view) {
        tvDnsInfo = view.findViewById(R.id.tv_dns_info);
        tvClose = view.findViewById(R.id.tv_close);
        tvCopy = view.findViewById(R.id.tv_copy);

        Bundle arguments = getArguments();
        if (null != arguments) {
            // The key "dnsInfo" must match the one written in newInstance.
            dnsInfo = StringUtils.handlerString(arguments.getString("dnsInfo"));
            tvDnsInfo.setText(dnsInfo);
        }

        tvClose.setOnClickListener(v -> dismiss());
        tvCopy.setOnClickListener(v -> {
            //复制之后关闭弹框
            AppClipboardUtils.copyText(dnsInfo, "复制成功", "复制失败", false);
            dismiss();
        });
    }

    public static DnsInfoShowDialog newInstance(String dnsInfo) {
        Bundle bundle = new Bundle();
        DnsInfoShowDialog dnsInfoShowDialog = new DnsInfoShowDialog();
        // Passing the text through arguments rather than a field lets it be read again if the
        // fragment is recreated.
        bundle.putString("dnsInfo", dnsInfo);
        dnsInfoShowDialog.setArguments(bundle);
        return dnsInfoShowDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // If the normal show throws, for example once the host's state is saved, the dialog is
            // added with commitAllowingStateLoss so it still appears, though that add may be lost
            // on a later restore.
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
