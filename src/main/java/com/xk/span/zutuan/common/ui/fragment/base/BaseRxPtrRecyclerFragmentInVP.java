/*
 * Adapts the paged-list fragment to a ViewPager, where visibility comes from setUserVisibleHint.
 * The automatic first-start load is turned off, and the first page is loaded only once the
 * activity is created and the page has been shown at least once, in whichever order those happen.
 * Later visibility changes and returns to the foreground are reported through onVisible,
 * onFirstHidden and onHidden.
 */
package com.xk.span.zutuan.common.ui.fragment.base;

import android.os.Bundle;

public abstract class BaseRxPtrRecyclerFragmentInVP<T> extends BaseRxPtrRecyclerFragment<T> {

    private boolean firstUserVisible = true;
    private boolean firstHidden = true;
    private boolean firstResume = true;

    private boolean activityCreated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and well before onStart, so the base class never issues
        // its own initial refresh.
        setAutoLoad(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two calls tryLoadData waits for; the other is the first visible hint.
        tryLoadData();
    }

    // Loads only on the second call, i.e. once both the activity is created and the page was first shown
    private synchronized void tryLoadData() {
        if (activityCreated) {
            // Example: a visible hint arrives first and only sets activityCreated;
            // onActivityCreated then reaches this branch and loads. The reverse order ends the
            // same way.
            loadFirstPage();
        } else {
            activityCreated = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (firstResume) {
            firstResume = false;
            // The first resume is skipped because the first showing is already handled by
            // tryLoadData.
            return;
        }

        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (firstUserVisible) {
                firstUserVisible = false;
                // The first showing counts toward the page load instead of calling onVisible.
                tryLoadData();
            } else {
                onVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }

    protected void loadFirstPage() {
        // Guarded by started, so repeated calls refresh at most once per instance.
        if (!started) {
            started = true;
            isLoading = true;
            dataAccessor.refresh();
        }
    }

    protected abstract void onVisible();

    /**
     * 第一次fragment不可见
     */
    protected abstract void onFirstHidden();

    /**
     * fragment不可见（不包含第一次不可见）
     */
    protected abstract void onHidden();

}
