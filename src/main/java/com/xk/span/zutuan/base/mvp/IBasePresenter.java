/*
 * Presenter contract: collect Rx subscriptions, then release them when detached.
 */
package com.xk.span.zutuan.base.mvp;

import io.reactivex.disposables.Disposable;

public interface IBasePresenter<T extends IBaseView> {

    void detachView();

    void addDisposable(Disposable d);


}
