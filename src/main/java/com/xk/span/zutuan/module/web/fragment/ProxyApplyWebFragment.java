/*
 * Shows the page at MainApplication.mEarnMoneyJumpUrl inside the activity_mg_web_ layout, padded
 * below the status bar, with the standard MGAppJSInterface bridge registered as mgApp. It reloads
 * that page each time it resumes, becomes visible, or is pulled to refresh, always through
 * loadProxyApplyWebUrl. The showBack argument decides whether the title shows a back icon.
 * Long-pressing the title opens a ProxyServiceTipsDialog.
 */
package com.xk.span.zutuan.module.web.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.user.ui.dialog.ProxyServiceTipsDialog;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.utils.MGAppJSInterface;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.StatusBarUtil;

public class ProxyApplyWebFragment extends MGWebFragment {

    /**
     * Argument key whose value initView copies into mCurrentUrl; this class's newInstance does not
     * set it.
     */
    private static final String EXTRA_PROXY_UPGRADE_URL = "proxy_upgrade_url";

    private boolean showBackIcon;

    @Override
    protected int initResId () {
        return R.layout.activity_mg_web_;
    }

    @Override
    protected void initView () {
        super.initView();

        ViewGroup webRoot = (ViewGroup) findViewById(R.id.web_root);
        webRoot.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCurrentUrl = bundle.getString(EXTRA_PROXY_UPGRADE_URL);
        }

        // Called after super.initView so that mCommonTitle and mWebView already exist.
        init();
    }

    private void init () {
        mCommonTitle.changeStyle(0);
        mCommonTitle.hideBottomDivider();

        mWebView.removeJavascriptInterface("mgApp");
        // Removes any existing mgApp bridge before adding a fresh MGAppJSInterface under the same
        // name.
        mWebView.addJavascriptInterface(new MGAppJSInterface(getActivity(), mWebView), "mgApp");

        mCommonTitle.setOnLongClickListener(view -> {
            //长按标题栏可显示管理员微信号
            if (!TextUtils.isEmpty(PidDataUtils.getServiceWeixin())) {
                ProxyServiceTipsDialog.createDialog(onAttachActivity).show();
            }
            return true;
        });
    }

    @Override
    public void onHiddenChanged (boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadProxyApplyWebUrl();
        }
    }

    @Override
    public void onResume () {
        super.onResume();
        // Reloads on every resume as well as on every reveal, so any in-page navigation is
        // discarded each time.
        loadProxyApplyWebUrl();
    }

    @Override
    protected void initFragmentData () {
        // Lets the parent read its arguments first, then reads showBack, which defaults to false
        // when absent.
        super.initFragmentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBackIcon = bundle.getBoolean("showBack", false);
        }

        if (showBackIcon) {
            mCommonTitle.showBackIcon();
        } else {
            mCommonTitle.hideBackIcon();
        }
    }

    @Override
    protected void refreshUrl () {
        loadProxyApplyWebUrl();
    }

    public void loadProxyApplyWebUrl() {
        // Stops any load in progress and hides the progress bar, then loads the fixed jump URL
        // without consulting mCurrentUrl, and finally ends the pull-to-refresh animation.
        mProgressBar.setVisibility(View.GONE);
        mWebView.stopLoading();
        mWebView.loadUrl(MainApplication.mEarnMoneyJumpUrl);

        mPtrWeb.finishRefresh();
    }

    private void loadProxyStatusErrorJs () {
        // Posted through MainThreadHolder because WebView calls must run on the main thread; the
        // page receives placeholder arguments.
        MainThreadHolder.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:onGetProxyStatus('','0','')");
            }
        });
    }

    private void loadProxySurveyErrorJs () {
        MainThreadHolder.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:onGetProxySurvey('0','0','0','0','')");
            }
        });
    }

    /**
     * Stores only showBack, so the page URL always comes from MainApplication.mEarnMoneyJumpUrl.
     */
    public static ProxyApplyWebFragment newInstance (boolean isShowBack) {
        ProxyApplyWebFragment proxyApplyWebFragment = new ProxyApplyWebFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", isShowBack);
        proxyApplyWebFragment.setArguments(bundle);
        return proxyApplyWebFragment;
    }
}
