/*
 * View-pager variant of the pull-to-refresh list. It turns off the automatic refresh in onStart
 * and issues the first refresh only after both onActivityCreated and the first visible hint have
 * happened. Subclasses must supply the visibility hooks, which fire on later shows, resumes and
 * hides.
 */
package com.xk.span.zutuan.common.ui.fragment.base;

import android.os.Bundle;

public abstract class BasePtrRecyclerFragmentInVP<T> extends BasePtrRecyclerFragment<T> {

    private boolean created;
    private boolean firstVisible = true, firstHidden = true;
    private boolean skipFirstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and onStart, because onStart reads this flag to decide
        // on the first refresh.
        setAutoLoadEnabled(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    /**
     * The first of the two calls only sets created; the second, from whichever event comes last,
     * requests the first load.
     */
    private synchronized void lazyLoad() {
        if (created) {
            requestFirstLoad();
        } else {
            created = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipFirstResume) {
            skipFirstResume = false;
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
            if (firstVisible) {
                firstVisible = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onInvisible();
            } else {
                onRepeatedInvisible();
            }

        }
    }

    protected void requestFirstLoad() {
        // dataRequested stops repeated calls from refreshing twice; setupList clears it when the
        // view is rebuilt.
        if (!dataRequested) {
            dataRequested = true;
            loading = true;
            dataAccessor.refresh();
        }
    }

    protected abstract void onVisible();

    protected abstract void onInvisible();

    protected abstract void onRepeatedInvisible();

}
