/* Stand-in for the Ali auth SDK's login service singleton (called by its ProGuard name), which
 * can't be had here: it holds the one Taobao session, which stays empty as no login succeeds. */
package com.ali.auth.third.login.a;

import com.ali.auth.third.core.model.Session;

public class a_2 {
    public static final a_2 a = new a_2();

    private final Session session = new Session();

    public Session getSession() {
        return session;
    }
}
