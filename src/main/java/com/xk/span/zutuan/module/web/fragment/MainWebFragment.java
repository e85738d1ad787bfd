/*
 * Tab web fragment. It pads its root below the status bar, shows the title argument with no back
 * icon or right-hand label, and loads its URL only the first time it becomes visible.
 */
package com.xk.span.zutuan.module.web.fragment;

import android.os.Bundle;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.StatusBarUtil;

public class MainWebFragment extends MGWebFragment {

    private boolean isFirstLoadShow = true;

    @Override
    protected void initView () {
        super.initView();

        View webRoot = findViewById(R.id.web_root);
        // Top padding equals the status bar height so page content starts below the status bar.
        webRoot.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
    }

    @Override
    protected void initFragmentData () {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mInitUrl = bundle.getString("url", "");
            mCurrentUrl = mInitUrl;
            mTitle = bundle.getString("title", "");
        }
        // Runs even when there are no arguments, in which case it uses whatever mTitle already
        // held.
        mCommonTitle.setTitleName(mTitle);
        mCommonTitle.hideBackIcon();
        mCommonTitle.hideRightTitleName();
    }

    @Override
    public void onHiddenChanged (boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only null is checked, so an empty URL string is still passed to loadUrl.
            // isFirstLoadShow is cleared either way, so later reveals never load again.
            if (isFirstLoadShow && mWebView != null && mInitUrl != null) {
                isFirstLoadShow = false;
                mWebView.loadUrl(mInitUrl);
            }
        }
    }

    public static MainWebFragment newInstance (String url, String title) {
        MainWebFragment mainWebFragment = new MainWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        mainWebFragment.setArguments(bundle);
        return mainWebFragment;
    }
}
