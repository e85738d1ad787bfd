/*
 * Signals that the phone has no network; it is thrown from an OkHttp interceptor before any
 * connection is tried.
 */
package com.xk.span.zutuan.net;

import java.io.IOException;

/**
 * 手机无网络时由请求客户端抛出；ProgressSubscriber 把它交给 onNetWorkException。
 * It is an IOException so that OkHttp hands it to Callback.onFailure for direct calls.
 */
public class NoNetworkException extends IOException {

    public NoNetworkException() {
        super("no network");
    }
}
