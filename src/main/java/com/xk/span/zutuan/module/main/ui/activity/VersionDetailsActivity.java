/*
 * Shows one app version's release notes as HTML in a WebView. goToPage puts the version id and
 * title into the intent, and initData reads them, sets the title and requests the details. On
 * success the formatted UpgradeContent is loaded into the WebView. Network and other failures
 * switch the page-status view, and its retry re-sends the same request.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.update.AppVersionDetailsBean;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.HtmlFormatUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

public class VersionDetailsActivity extends BaseXswActivity {
    private CommonTitle commonTitle;
    private WebView webView;
    /**
     * Becomes 0 when the intent carries no "versionId" extra.
     */
    private int versionId;
    private String versionName;

    @Override
    protected void initView() {
        commonTitle = (CommonTitle) findViewById(R.id.ct_msg_title);
        webView = (WebView) findViewById(R.id.web_view_details);
        webView.getSettings().setDefaultTextEncodingName("UTF -8");
        commonTitle.setOnBackClickListener((v) -> finish());
        initPageStatusView(webView);
        StatusBarUtil.setActivityLightWhite(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        versionId = intent.getIntExtra("versionId", 0);
        versionName = intent.getStringExtra("versionName");
        commonTitle.setTitleName(versionName);
        requestData();
    }

    private void requestData() {
        Api.getUserApi()
                .getAppVersionDetails(versionId, versionId > 0 ? "" : AndroidUtils.getAppVersion(), 2)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<AppVersionDetailsBean>() {
                    @Override
                    public void onSuccess(AppVersionDetailsBean appVersionDetailsBean) {
                        handlerData(appVersionDetailsBean);
                        // The content view is shown even when handlerData caught an exception.
                        showContentView();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException exception) {
                        showNetErrorView();
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                        showExceptionView();
                    }
                });
    }

    @Override
    protected void exceptionRefreshData() {
        requestData();
    }

    private void handlerData(AppVersionDetailsBean appVersionDetailsBean) {
        try {
            String version = HtmlFormatUtils.formatHtmlScreenAdaptation(appVersionDetailsBean.UpgradeContent);
            // loadData reads its data as URL-encoded, so a raw '#' would be taken as a fragment
            // start and a raw '%' as an escape. '%' is replaced first; reversing the order would
            // turn the %23 produced for '#' into %2523.
            webView.loadData(version.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
        } catch (Exception e) {
            // Any exception from formatting or loading is only printed, and the WebView keeps
            // whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int initResId() {
        return R.layout.message_content_activity;
    }

    public static void goToPage(Context context, int versionId, String title) {
        Intent intent = new Intent(context, VersionDetailsActivity.class);
        intent.putExtra("versionId", versionId);
        intent.putExtra("versionName", title);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
