/*
 * Routes RxJava Observer callbacks into two overridable hooks, onSuccess for each item and onFail
 * for an error, and keeps the Disposable received at subscription so the subscription can be cut
 * later through unbind. DefAutoUnbindObserver calls unbind once the stream ends.
 */
package com.xk.span.zutuan.utils.rxjava;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public class DefObserver<T> implements Observer<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    protected void onSuccess(T value) {

    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
    }

    protected void onFail(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    public void unbind() {
        Disposable disposable = this.disposable;
        // The shared DISPOSED marker is stored before the old Disposable is disposed, so isUnbind
        // reports true from here on, and a second unbind disposes only the marker.
        this.disposable = DisposableHelper.DISPOSED;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public boolean isUnbind() {
        Disposable disposable = this.disposable;
        // Before onSubscribe has run, the field is still null, so this returns false.
        return disposable != null && disposable == DisposableHelper.DISPOSED;
    }
}
