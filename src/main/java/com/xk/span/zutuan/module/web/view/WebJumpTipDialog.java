/*
 * Dialog that shows where a link is about to go. newInstance stores the URL in the arguments, and
 * initViewAndData displays the URL's host, or the whole URL when no host can be taken from it.
 */
package com.xk.span.zutuan.module.web.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;

/**
 * 打开网页前的跳转提示，告诉用户即将前往的网址；由网页页面定时关闭
 */
public class WebJumpTipDialog extends BaseFragmentDialog {
    private static final String EXTRA_URL = "url";

    public static WebJumpTipDialog newInstance(String url) {
        WebJumpTipDialog dialog = new WebJumpTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initViewAndData(View view) {
        // A missing arguments bundle or a missing key gives an empty string rather than null.
        String url = getArguments() == null ? "" : getArguments().getString(EXTRA_URL, "");
        TextView tvUrl = view.findViewById(R.id.tv_jump_url);
        String host = StringUtils.getHttpHost(url);
        tvUrl.setText(StringUtils.isNotNull(host) ? host : url);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_web_jump_tip;
    }

    @Override
    protected int getDialogWidth() {
        // 270dp converted to pixels for the current screen density; the height follows the
        // content, and touching outside does not dismiss the dialog.
        return DensityUtil.dip2px(270f);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }
}
