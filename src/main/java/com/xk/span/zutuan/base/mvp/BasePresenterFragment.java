/*
 * Fragment base, limited to BasePresenter subclasses, that gets its presenter through getPresenter
 * in initPresenter and detaches it once super.onDestroy returns.
 */
package com.xk.span.zutuan.base.mvp;

import com.xk.span.zutuan.base.BaseXswFragment;

public abstract class BasePresenterFragment<T extends BasePresenter> extends BaseXswFragment {

    protected T mPresenter;

    @Override
    protected void initPresenter() {
        mPresenter = getPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();

        }
    }

    protected abstract T getPresenter();
}
