/*
 * Full-screen variant of MGWebActivity. It hides the native title, makes the status bar
 * transparent with content drawn beneath it, and swaps the "mgApp" JavaScript bridge for one that
 * lets the page set the current URL and trigger sharing. The status bar text colour comes from the
 * launch intent or the web config. Every resume tells the page how long the app stayed in the
 * background, and all goToPage overloads funnel into the five-argument one.
 */
package com.xk.span.zutuan.module.web.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.xk.span.zutuan.bean.WebConfigBean;
import com.xk.span.zutuan.module.web.utils.AppCallJsUtils;
import com.xk.span.zutuan.module.web.utils.MGFSAppJSInterface;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;

/**
 * 全屏网页：不显示原生标题栏，页面延伸到状态栏下，返回/分享由H5通过 mgApp 调用
 */
public class MGWebFSActivity extends MGWebActivity {
    //1：状态栏黑色字体
    private static final String EXTRA_ORDER_TYPE = "isOrderType";

    @Override
    protected void initView() {
        super.initView();
        mCommonTitle.setVisibility(View.GONE);

        //加载全屏页面的native接口
        mWebView.removeJavascriptInterface("mgApp");
        // The removal just before this makes the name "mgApp" map to the full-screen bridge
        // instead of any earlier registration.
        mWebView.addJavascriptInterface(new MGFSAppJSInterface(this, mWebView, new MGFSAppJSInterface.OnMgFsJsListener() {
            @Override
            public void onBackChangeCurrentUrl(String currentUrl) {
                // Stores the URL the page reports on back navigation in the inherited mCurrentUrl.
                MGWebFSActivity.this.mCurrentUrl = currentUrl;
            }

            @Override
            public void onShare() {
                MGWebFSActivity.this.share();
            }
        }), "mgApp");

        StatusBarUtil.transparencyBar(this);
        // Not fitting system windows lets the page draw under the transparent status bar.
        StatusBarUtil.setFitsSystemWindows(this, false);
    }

    @Override
    protected void initWebConfig(WebConfigBean webConfig) {
        // Dark text is chosen when the intent's isOrderType is 1 or the config's statusBarBlack is
        // 1. For example, goToPage(context, url, 1) gives dark text even with a null config.
        boolean statusBarBlack = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0) == 1
                || (webConfig != null && webConfig.statusBarBlack == 1);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, statusBarBlack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //告知H5应用在后台停留的时间
        AppCallJsUtils.appStayedBackgroundTime(mWebView);
    }

    //--------------------startActivity
    public static void goToPage(Context context, String url, String title, int isOrderType, String webConfig) {
        if (TextUtils.isEmpty(url)) {
            BuglyUtils.postCatchedException(new Throwable("WebView: url is null !!!"), true);
            return;
        }
        // Proceeds when isActivityNotFinished(context) holds or the context is not an activity;
        // otherwise the attempt is reported through BuglyUtils.
        if (isActivityNotFinished(context) || !isActivityContext(context)) {
            Intent intent = new Intent(context, MGWebFSActivity.class);
            ActivityUtils.intentAddNewTask(context, intent);
            intent.putExtra(EXTRA_INTENT_URL, url);
            intent.putExtra(EXTRA_INTENT_TITLE, title);
            intent.putExtra(EXTRA_ORDER_TYPE, isOrderType);
            intent.putExtra(WEB_CONFIG, webConfig);
            context.startActivity(intent);
        } else {
            BuglyUtils.postCatchedException(new Throwable("WebView: from context is finished !!!"), true);
        }
    }

    public static void goToPage(Context context, String url) {
        goToPage(context, url, "", 0, "");
    }

    public static void goToPage(Context context, String url, int isOrderType) {
        goToPage(context, url, "", isOrderType, "");
    }

    public static void goToPage(Context context, String url, String title) {
        goToPage(context, url, title, 0, "");
    }

    public static void goToPage(Context context, String url, WebConfigBean webConfig) {
        // The config is serialised to JSON here and passed as the WEB_CONFIG extra.
        goToPage(context, url, "", 0, JsonUtils.toJSONString(webConfig));
    }
}
