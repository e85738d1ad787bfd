/*
 * Lazy-loading fragment base that obtains its presenter in initPresenter and calls detachView on
 * it in onDestroy, skipping that call if none was created.
 */
package com.xk.span.zutuan.base.mvp;

import com.xk.span.zutuan.base.BaseFragmentLazy;

public abstract class BasePresenterFragmentLazy<T extends BasePresenter<? extends IBaseView>> extends BaseFragmentLazy {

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
