/*
 * Opens a web page in an MGWebActivity variant with the title bar hidden and a transparent status
 * bar. It also replaces the page's "mgApp" bridge with an MGFSAppJSInterface. The static goToPage
 * overloads all funnel into the five-argument form, which packs url, title, isShowShare and
 * web_config into the intent. Of these extras, only url is read here: initData passes it to
 * BcUtils.openUrl. Script callbacks from the page write back into mCurrentUrl or call share(), and
 * every resume notifies the page through AppCallJsUtils.
 */
package com.xk.span.zutuan.module.web.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.xk.span.zutuan.bean.WebConfigBean;
import com.xk.span.zutuan.module.share.ui.dialog.CommonBottomShareDialog;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.web.utils.AppCallJsUtils;
import com.xk.span.zutuan.module.web.utils.MGFSAppJSInterface;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;

public class MGWebOauthFSActivity extends MGWebActivity  {
    CommonBottomShareDialog mShareDialog;

    @Override
    protected void initView() {
        super.initView();
        mCommonTitle.setVisibility(View.GONE);

        //加载自己的native接口
        mWebView.removeJavascriptInterface("mgApp");
        mWebView.addJavascriptInterface(new MGFSAppJSInterface(this, mWebView, new MGFSAppJSInterface.OnMgFsJsListener() {
            @Override
            public void onBackChangeCurrentUrl(String mCurrentUrl) {
                // Keeps the activity's current URL in step with navigation that the page's script
                // reports, so later reloads use the page the user is actually on.
                MGWebOauthFSActivity.this.mCurrentUrl = mCurrentUrl;
            }

            @Override
            public void onShare() {
                MGWebOauthFSActivity.this.share();
            }
        }), "mgApp");

        mShareDialog = CommonBottomShareDialog.createDialog(this);

        StatusBarUtil.transparencyBar(this);
        // With the bar transparent and fitsSystemWindows off, the web content is laid out
        // underneath the status bar.
        StatusBarUtil.setFitsSystemWindows(this,false);

    }

    @Override
    protected void initData() {
        mInitUrl = getIntent().getStringExtra("url");
        BcUtils.openUrl(this, mInitUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //告知H5应用在后台停留的时间
        AppCallJsUtils.appStayedBackgroundTime(mWebView);
    }

    /**
     * Unlike goToPage, this makes no isActivityNotFinished or isActivityContext check, adds no
     * new-task flag and sends no web_config extra; an empty or null url launches nothing.
     */
    public static void goToPageNew(Context context, String url, String title, boolean isShowShare) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, MGWebOauthFSActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowShare", isShowShare);
        context.startActivity(intent);
    }

    public static void goToPage(Context context,String url){
        goToPage(context, url, "", false,"");
    }

    public static void goToPage(Context context,String url,WebConfigBean webConfigBean){
        goToPage(context, url, "", false, JsonUtils.toJSONString(webConfigBean));
    }

    public static void goToPage(Context context, String url, boolean isShowShare) {
        goToPage(context, url, "", isShowShare,"");
    }

    public static void goToPage(Context context,String url,String title){
        goToPage(context, url, title, false,"");
    }

    /**
     * Three outcomes after the empty-url guard: a context accepted by isActivityNotFinished starts
     * the activity directly; a context rejected by isActivityContext first gets
     * ActivityUtils.intentAddNewTask and then starts it; when neither check passes, nothing is
     * launched and nothing is reported.
     */
    public static void goToPage(Context context, String url, String title, boolean isShowShare,String webConfigStr) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, MGWebOauthFSActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("isShowShare", isShowShare);
            intent.putExtra("web_config", webConfigStr);
            context.startActivity(intent);
        } else if (!isActivityContext(context)) {
            Intent intent = new Intent(context, MGWebOauthFSActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("isShowShare", isShowShare);
            intent.putExtra("web_config", webConfigStr);
            ActivityUtils.intentAddNewTask(context, intent);
            context.startActivity(intent);
        }
    }

}
