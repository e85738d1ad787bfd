/*
 * Tab-hosted variant of the full-screen web fragment. It waits to load its page until it is first
 * shown, and it reloads in response to logout and tab-refresh events. initFragmentData reads only
 * the url argument into mInitUrl and mCurrentUrl. onHiddenChanged performs the one-time first load
 * and sets isInit. refreshUrl, refresh and clickTabOperator then drive later reloads. The fragment
 * unregisters from the default EventBus when its view is destroyed.
 */
package com.xk.span.zutuan.module.web.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MGWebListFSFragment extends MGWebFSFragment {
    private boolean shouldRequest = true;
    /**
     * Becomes true once the initial URL has been loaded; until then, tab-refresh events are
     * ignored.
     */
    private boolean isInit = false;

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragmentData () {
        // Reads only the url key, defaulting to "" when it is absent; the title and isShowShare
        // arguments are not read by this override.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mInitUrl = bundle.getString("url", "");
            mCurrentUrl = mInitUrl;
        }
    }

    @Override
    public void onHiddenChanged (boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Loads the initial URL only on the first reveal where the web view exists and
            // mInitUrl passes StringUtils.isNotNull; later reveals leave the current page as it
            // is.
            if (!isInit & mWebView != null && StringUtils.isNotNull(mInitUrl)) {
                isInit = true;
                mWebView.loadUrl(mInitUrl);
            }
            if (shouldRequest) {
                shouldRequest = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLoginOutEvent (EventBusActions.AppLoginOut event) {
        // After logout, refreshUrl reloads the page, so it is fetched again for the logged-out
        // state.
        refreshUrl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLimitStatusChange (EventBusActions.MainTabNeedRefresh event) {
        // Ignores events whose tab is not 2. It also ignores events that arrive before the first
        // load, so a page that has not loaded yet is never pulled to refresh.
        if (event.tab != 2) {
            return;
        }
        if (!isInit) {
            return;
        }

        refresh();
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public static MGWebListFSFragment newInstance (Context context, String url) {
        // Uses an empty title with sharing off.
        return newInstance(context, url, "", false);
    }

    /**
     * Unlike MGWebFSFragment's factory, this one never writes an html key.
     */
    public static MGWebListFSFragment newInstance (Context context, String url, String title, boolean isShowShare) {
        MGWebListFSFragment mgWebFSFragment = new MGWebListFSFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("isShowShare", isShowShare);
        mgWebFSFragment.setArguments(bundle);
        return mgWebFSFragment;
    }

    @Override
    protected void refreshUrl () {
        // Acts only when mCurrentUrl is non-empty and starts with "http", which also covers https;
        // for any other value the method does nothing.
        if (!TextUtils.isEmpty(mCurrentUrl) && mCurrentUrl.startsWith("http")) {
            mProgressBar.setVisibility(View.GONE);
            mWebView.stopLoading();
            // With no initial URL, loads mCurrentUrl explicitly; otherwise reload() refreshes
            // whatever page the web view currently shows.
            if (TextUtils.isEmpty(mInitUrl)) {
                mWebView.loadUrl(mCurrentUrl);
            } else {
                mWebView.reload();
            }

            mPtrWeb.finishRefresh();
        }
    }

    @Override
    public void refresh () {
        // Delegates to the parent's autoRefresh rather than to refreshUrl directly.
        super.autoRefresh();
    }

    /**
     * With isScrollToTop set, a tab tap always refreshes. Otherwise the first tap scrolls a
     * scrolled page back to the top, and a tap while already at the top refreshes.
     */
    public void clickTabOperator (boolean isScrollToTop) {
        if (mWebView == null) {
            return;
        }

        if (isScrollToTop) {
            refresh();
        } else {
            if (mWebView.isScrollToTop()) {
                refresh();
            } else {
                mWebView.scrollToTop();
            }
        }
    }
}
