/*
 * Full-screen variant of MGWebFragment. After the parent builds the view, it hides the common
 * title bar and replaces the "mgApp" JavaScript bridge with an MGFSAppJSInterface. That bridge's
 * listener writes URLs reported on back navigation into mCurrentUrl and forwards share requests to
 * share(). Every static factory ends in the five-argument newInstance, which stores url, html,
 * title and isShowShare in the argument Bundle for the parent to read.
 */
package com.xk.span.zutuan.module.web.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.module.web.utils.MGFSAppJSInterface;

public class MGWebFSFragment extends MGWebFragment {

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Runs only after super.onCreateView, because init touches mCommonTitle and mWebView,
        // which this class never assigns itself.
        init();

        return rootView;
    }

    private void init () {
        mCommonTitle.setVisibility(View.GONE);
        // Drops whatever bridge is registered as mgApp before adding the full-screen one under the
        // same name, so page scripts calling mgApp reach MGFSAppJSInterface.
        mWebView.removeJavascriptInterface("mgApp");
        mWebView.addJavascriptInterface(new MGFSAppJSInterface(getActivity(), mWebView,
                new MGFSAppJSInterface.OnMgFsJsListener() {
                    @Override
                    public void onBackChangeCurrentUrl (String url) {
                        // Keeps mCurrentUrl in step with the page the bridge reports after going
                        // back, so later reloads or shares use that page instead of the initial
                        // one.
                        mCurrentUrl = url;
                    }

                    @Override
                    public void onShare () {
                        share();
                    }
                }), "mgApp");

    }

    public static MGWebFSFragment newInstance (Context context, String url) {
        return newInstance(context, url, "", false);
    }

    public static MGWebFSFragment newInstance (Context context, String data, boolean isUrl) {
        return newInstance(context, isUrl ? data : null, isUrl ? null : data, "", false);
    }

    public static MGWebFSFragment newInstance (Context context, String url, String title) {
        return newInstance(context, url, title, false);
    }

    public static MGWebFSFragment newInstance (Context context, String url, String title, boolean isShowShare) {
        // Passes html as null, so pages built this way always load from a URL.
        return newInstance(context, url, null, title, isShowShare);
    }

    public static MGWebFSFragment newInstance (Context context, String url, String html, String title, boolean isShowShare) {
        MGWebFSFragment mgWebFSFragment = new MGWebFSFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("html", html);
        bundle.putString("title", title);
        bundle.putBoolean("isShowShare", isShowShare);
        mgWebFSFragment.setArguments(bundle);
        return mgWebFSFragment;
    }


}
