/* Stand-in for the JiGuang JVerification SDK, which can't be had here: result of a request. */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
