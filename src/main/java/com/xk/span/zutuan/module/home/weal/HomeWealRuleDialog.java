/*
 * Shows the welfare rules as an H5 page in a web view, with an acknowledge button and a close icon
 * that both dismiss. The page address is built by putting the H5 domain from PidDataUtils into a
 * URL template. Any link the page navigates to is handed to MGRouter instead of loading in place,
 * and the web view is destroyed when the dialog is dismissed.
 */
package com.xk.span.zutuan.module.home.weal;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.view.MGWebView;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

/**
 * 查看规则
 */
public class HomeWealRuleDialog extends BaseFragmentDialog {

    private MGWebView webView; // webView 界面
    private RadiusTextView tvIKnow;

    @Override
    protected int getLayout() {
        return R.layout.home_weal_rule_dialog;
    }

    @Override
    protected void initViewAndData(View view) {
        webView = view.findViewById(R.id.privacy_webView);
        tvIKnow = view.findViewById(R.id.tv_iknow);
        //重写webView的点击事件
        webView.setMGWebViewClient(new MGWebView.SimpleMGWebViewClient() {
            // Returning true marks the URL as handled, so the web view stays on the rules page
            // while the router opens the target.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MGRouter.route(getContext(), url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });
        // The {domain} placeholder is replaced with the configured H5 domain before loading.
        webView.loadUrl(UrlReplace.urlReplace("https://{domain}/nshare/reminder/qmfl.html",
                "{domain}", PidDataUtils.getH5Domain()));
        tvIKnow.setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(310f);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check covers a dismissal before initViewAndData bound the view; destroy frees
        // the web view as the dialog closes.
        if (null != webView) {
            webView.destroy();
        }
    }

    public static HomeWealRuleDialog newInstance() {
        return new HomeWealRuleDialog();
    }
}
