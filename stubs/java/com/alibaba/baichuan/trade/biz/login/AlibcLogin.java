/* Stand-in for the Alibaba Baichuan SDK (old login API), which can't be had here: with no Taobao
 * auth service a login fails through the callback; logout clears the (empty) session. */
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.a.a_2;

public class AlibcLogin {
    /** Code the callback gets when the Taobao auth service can't be reached. */
    public static final int CODE_SERVICE_UNAVAILABLE = 10004;
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** The current session; its fields stay empty as no login can succeed. */
    public Session getSession() {
        return a_2.a.getSession();
    }

    public void showLogin(final AlibcLoginCallback callback) {
        if (callback != null) {
            main.post(() -> callback.onFailure(CODE_SERVICE_UNAVAILABLE, "淘宝授权服务不可用"));
        }
    }

    public void logout(final AlibcLoginCallback callback) {
        if (callback != null) {
            main.post(() -> callback.onSuccess(0));
        }
    }
}
