/*
 * Activity base that takes its presenter from the subclass's getPresenter during initPresenter,
 * and detaches it in onDestroy after the superclass teardown has run.
 */
package com.xk.span.zutuan.base.mvp;

import com.xk.span.zutuan.base.BaseXswActivity;

public abstract class BasePresenterActivity<T extends IBasePresenter> extends BaseXswActivity {

    public T mPresenter;

    @Override
    protected void initPresenter() {
        mPresenter = getPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null){
            mPresenter.detachView();
        }
    }

    protected abstract T getPresenter();

}
