/*
 * Releases the subscription through unbind when the stream completes or fails; on failure the
 * onFail hook runs first.
 */
package com.xk.span.zutuan.utils.rxjava;

public class DefAutoUnbindObserver<T> extends DefObserver<T> {

    @Override
    public void onComplete() {
        unbind();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        unbind();
    }

}
