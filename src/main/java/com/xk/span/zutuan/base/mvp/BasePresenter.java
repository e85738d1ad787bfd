/*
 * Holds a view and the Rx subscriptions started for it. detachView disposes each subscription that
 * is still live, then drops the view when the owning screen is destroyed.
 */
package com.xk.span.zutuan.base.mvp;

import com.xk.span.zutuan.utils.ListUtils;

import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

public class BasePresenter<T extends IBaseView> implements IBasePresenter<T> {

    public T mView;

    protected List<Disposable> disposableList = new LinkedList<>();

    public BasePresenter(T mView) {
        this.mView = mView;
    }

    @Override
    public void addDisposable(Disposable d) {
        // Null disposables are never stored, so the list holds only real subscriptions.
        if (d != null) {
            disposableList.add(d);
        }
    }

    @Override
    public void detachView() {
        if (ListUtils.notEmpty(disposableList)) {
            for (Disposable d : disposableList) {
                if (d != null && !d.isDisposed()) {
                    d.dispose();
                }
            }
        }
        mView = null;
    }
}
