/*
 * Base for fragments inside a view pager that runs loadData only after both onActivityCreated and
 * the first visible hint have happened, in either order. Later visibility changes go to the
 * onVisible, onInvisible and onRepeatedInvisible hooks.
 */
package com.xk.span.zutuan.common.ui.fragment.base;

import android.os.Bundle;

public abstract class BaseFragmentInVP extends BaseFragment {
    
    private boolean created;
    private boolean firstShow = true,firstHide=true;
    private boolean skipFirstResume = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	lazyLoad();
    }

    /**
     * The first call only marks created; any later call runs loadData, so whichever of the two
     * events comes second starts the load.
     */
    private synchronized void lazyLoad() {
	if (created) {
	    loadData();
	} else {
	    created = true;
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	// The first resume comes right after creation and is skipped, so onVisible fires only on later
	// resumes while the hint is true.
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
	    if (firstShow) {
		firstShow = false;
		lazyLoad();
	    } else {
		onVisible();
	    }
	} else {
	    if(firstHide){
		firstHide = false;
		onInvisible();
	    }else{
		onRepeatedInvisible();
	    }

	}
    }

    protected abstract void loadData();

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void onRepeatedInvisible() {
    }
}
