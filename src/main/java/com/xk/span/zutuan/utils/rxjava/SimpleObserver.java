/*
 * Base Observer whose subclasses supply only onNext.
 */
package com.xk.span.zutuan.utils.rxjava;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that only asks for onNext; errors are printed and dropped.
 */
public abstract class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // Errors end the stream with only a stack trace; subclasses are not told.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
