/* Stand-in for the Alibaba Baichuan SDK (nb_trade API) login, which can't be had here: with no
 * Taobao auth service a login fails through the callback; logout clears the (empty) session. */
package com.alibaba.alibclogin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;

public class AlibcLogin {
    /** Code the callback gets when the Taobao auth service can't be reached. */
    public static final int CODE_SERVICE_UNAVAILABLE = 10004;
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** No Taobao session can be opened without the SDK. */
    public boolean isLogin() {
        return false;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        if (callback != null) {
            main.post(() -> callback.onFailure(CODE_SERVICE_UNAVAILABLE, "淘宝授权服务不可用"));
        }
    }

    public void logout(final AlibcLoginCallback callback) {
        if (callback != null) {
            main.post(() -> callback.onSuccess(null, null));
        }
    }
}
