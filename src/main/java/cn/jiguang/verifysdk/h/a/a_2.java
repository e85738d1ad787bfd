/*
 * Static entry points for the verification flow. Each method adapts caller listeners and settings
 * and forwards them to the cn.jiguang.verifysdk.impl.a_2 singleton, the f.a_2 singleton, or g.f().
 * Loading the class first registers with impl.a_2 four factories, the g.f() instance and a b.g
 * provider, so they are in place before any forwarded call runs. Results go through
 * cn.jiguang.verifysdk.a.a_2 wrappers tagged with the listener kind. The pre-login and login
 * variants that take autoSmsFinish send any code outside a fixed list into the SMS flow, with a
 * 30-second timeout, instead of reporting it.
 */
package cn.jiguang.verifysdk.h.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.SmsListener;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.ui.i;
import cn.jiguang.verifysdk.ui.s;

import org.json.JSONObject;

public class a_2 {

    static {
        // This registration runs on class initialization, so the factories creating d, c, b and e
        // are set before the first call into this class returns.
        cn.jiguang.verifysdk.impl.a_2.a(new i.a_2() {
            @Override
            public i a(Context context) {
                return new d(context);
            }
        });

        cn.jiguang.verifysdk.impl.a_2.a(new cn.jiguang.verifysdk.e.h.a_2() {
            @Override
            public cn.jiguang.verifysdk.e.h a(Context context) {
                return new c();
            }
        });

        cn.jiguang.verifysdk.impl.a_2.a(new cn.jiguang.verifysdk.e.g.a_2() {
            @Override
            public cn.jiguang.verifysdk.e.g a(Context context) {
                return new b();
            }
        });

        cn.jiguang.verifysdk.impl.a_2.a(new s.a_2() {
            @Override
            public s a(Context context) {
                return new e();
            }
        });

        // This is the same g.f() instance that the two a(JVerifyUIConfig...) methods configure.
        cn.jiguang.verifysdk.impl.a_2.a(g.f());

        cn.jiguang.verifysdk.impl.a_2.a(new cn.jiguang.verifysdk.b.g.b() {
            @Override
            public cn.jiguang.verifysdk.b.g a() {
                return f.d();
            }
        });
    }

    public static void a(long time) {
        cn.jiguang.verifysdk.f.a_2.a().a(time);
    }

    /**
     * Starts initialization with no callback.
     */
    public static void a(Context context) {
        cn.jiguang.verifysdk.impl.a_2.a().a(context, (RequestCallback) null);
    }

    /**
     * Pre-login with a timeout. The adapter turns the callback's varargs into
     * PreLoginListener.onResult.
     */
    public static void a(final Context context, int timeout, final PreLoginListener listener) {
        cn.jiguang.verifysdk.c.a.a_2 adapter = null;
        if (listener != null) {
            adapter = new cn.jiguang.verifysdk.c.a.a_2() {
                @Override
                public void a(int code, String content, Object... args) {
                    JSONObject jsonObject = null;
                    // The JSONObject is passed on only when there are exactly three extra args and
                    // the third one is a JSONObject. Otherwise null is passed.
                    if (args != null && 3 == args.length && args[2] != null && args[2] instanceof JSONObject) {
                        jsonObject = (JSONObject) args[2];
                    }
                    listener.onResult(code, content, jsonObject);
                }
            };
        }
        // Even when the adapter is null, it is still wrapped and forwarded.
        cn.jiguang.verifysdk.a.a_2 verifyCallback = new cn.jiguang.verifysdk.a.a_2(adapter, cn.jiguang.verifysdk.a.a_2.a_3.PRELOGINLISTENERBASE);

        cn.jiguang.verifysdk.impl.a_2.a().b(context, timeout, verifyCallback);
    }

    public static void a(Context context, int timeout, RequestCallback<String> listener) {
        cn.jiguang.verifysdk.impl.a_2.a().a(context, timeout, listener);
    }

    public static void a(final Context context, int timeout, final VerifyListener listener) {

        cn.jiguang.verifysdk.a.a_2 callback = new cn.jiguang.verifysdk.a.a_2(listener,
                cn.jiguang.verifysdk.a.a_2.a_3.VERIFYLISTENER);
        cn.jiguang.verifysdk.impl.a_2.a().a(context, timeout, callback);
    }

    /**
     * A null settings object is replaced with defaults before forwarding.
     */
    public static void a(Context context, LoginSettings settings, VerifyListener listener) {
        if (settings == null) {
            settings = new LoginSettings();
        }
        cn.jiguang.verifysdk.a.a_2 callback = new cn.jiguang.verifysdk.a.a_2(listener,
                cn.jiguang.verifysdk.a.a_2.a_3.VERIFYLISTENER);
        cn.jiguang.verifysdk.impl.a_2.a().a(context, settings, callback);
    }

    public static void a(Context context, RequestCallback<String> listener) {
        cn.jiguang.verifysdk.impl.a_2.a().a(context, listener);
    }

    public static void a(final Context context, VerifyListener listener) {

        // Uses a default timeout of 10000 ms.
        a_2.a(context, 10000, listener);
    }

    /**
     * The context is passed to f.a_2 first, and only then is the request with senderId, timestamp
     * and sign made.
     */
    public static void a(Context context, String senderId, String timestamp, String sign, RequestCallback<String> callback) {
        cn.jiguang.verifysdk.f.a_2.a().a(context);
        cn.jiguang.verifysdk.f.a_2.a().a(context, senderId, timestamp, sign, callback);
    }

    /**
     * Pre-login where autoSmsFinish can send a result into the SMS flow instead of reporting it.
     */
    public static void a(final Context context, final boolean autoSmsFinish, int timeout,
                         final PreLoginListener listener) {
        cn.jiguang.verifysdk.c.a.a_2 adapter = null;
        if (listener != null) {
            adapter = new cn.jiguang.verifysdk.c.a.a_2() {
                @Override
                public void a(int code, String content, Object... args) {
                    // A code is reported directly when autoSmsFinish is false or the code is in
                    // this list. For example, with autoSmsFinish true, 7000 is reported but 7001
                    // starts the SMS flow.
                    if (!autoSmsFinish || code == 2003 || code == 4001 || code == 4000 || code == 7000 || code == 6004 || code == 2013 || code == 6002) {
                        JSONObject jsonObject = null;
                        if (args != null && 3 == args.length && args[2] != null && args[2] instanceof JSONObject) {
                            jsonObject = (JSONObject) args[2];
                        }
                        listener.onResult(code, content, jsonObject);
                    } else {
                        // The fallback wraps the original listener again as PRELOGINLISTENERBASE,
                        // so the SMS outcome reaches that listener.
                        a_2.b(context, 30 * 1000, new cn.jiguang.verifysdk.a.a_2(listener,
                                cn.jiguang.verifysdk.a.a_2.a_3.PRELOGINLISTENERBASE));
                    }
                }
            };
        }
        cn.jiguang.verifysdk.a.a_2 verifyCallback = new cn.jiguang.verifysdk.a.a_2(adapter, cn.jiguang.verifysdk.a.a_2.a_3.PRELOGINLISTENERBASE);
        cn.jiguang.verifysdk.impl.a_2.a().b(context, timeout, verifyCallback);
    }

    public static void a(Bundle bundle) {

    }

    public static void b(String id) {

    }

    // the timeout argument is not used; the settings always get 10 seconds
    public static void a(Context context, boolean autoSmsFinish, int timeout, SmsListener listener) {
        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(autoSmsFinish);
        settings.setTimeout(10 * 1000);
        // The SmsListener is wrapped with kind SMSLISTENER and handed to impl's b together with
        // the settings.
        cn.jiguang.verifysdk.a.a_2 callback = new cn.jiguang.verifysdk.a.a_2(listener,
                cn.jiguang.verifysdk.a.a_2.a_3.SMSLISTENER);

        cn.jiguang.verifysdk.impl.a_2.a().b(context, settings, callback);
    }

    public static void a(JVerifyUIConfig config) {
        g.f().a(config);
    }

    public static void a(JVerifyUIConfig config, JVerifyUIConfig configLandscape) {
        g.f().a(config, configLandscape);
    }

    @Deprecated
    public static void a(String appKey) {
        cn.jiguang.verifysdk.impl.a_2.a().a(appKey);
    }

    public static void a(String extra, String accessToken) {
        cn.jiguang.verifysdk.f.a_2.a().a(extra, accessToken);
    }

    @Deprecated
    public static void a(String appKey, String channel, String server) {
        cn.jiguang.verifysdk.impl.a_2.a().a(appKey, channel, server);
    }

    /**
     * Sets the same flag on both JCoreInterface and impl.a_2.
     */
    public static void a(boolean gtDebugMode) {
        JCoreInterface.setDebugMode(gtDebugMode);
        cn.jiguang.verifysdk.impl.a_2.a(gtDebugMode);
    }

    public static void a(boolean haspReEnv, RequestCallback<String> callback) {
        cn.jiguang.verifysdk.impl.a_2.a().a(haspReEnv, callback);
    }

    public static boolean a() {
        return cn.jiguang.verifysdk.impl.a_2.a().c();
    }

    /**
     * Uses a fresh Message for impl's call. The method returns true only when impl returns 0.
     */
    public static boolean a(Context context, boolean strictCheckLogin) {
        Message msg = new Message();
        int result = cn.jiguang.verifysdk.impl.a_2.a().a(context, true, msg, strictCheckLogin);
        return result == 0;
    }

    /**
     * Same check as the previous method, with strict checking off.
     */
    public static boolean b(Context context) {
        Message msg = new Message();
        int result = cn.jiguang.verifysdk.impl.a_2.a().a(context, true, msg, false);
        return result == 0;
    }

    public static void b() {
        cn.jiguang.verifysdk.impl.a_2.a().b();
    }


    public static void c(boolean strictMode) {
        cn.jiguang.verifysdk.impl.a_2.a().c(strictMode);
    }

    /**
     * Runs the SMS flow with autoSmsFinish true and passes its code, content and extra into the
     * given wrapper.
     */
    private static void b(Context context, int timeout, final cn.jiguang.verifysdk.a.a_2 auth) {
        a_2.a(context, true, timeout, new SmsListener() {
            @Override
            public void onResult(int code, String content, String extra) {
                auth.a(code, content, extra);
            }
        });
    }

    /**
     * Login with autoFinish true and no page event listener.
     */
    public static void b(Context context, VerifyListener listener) {
        a_2.a(context, true, listener);
    }

    public static void a(Context context, boolean autoFinish, VerifyListener listener) {

        a(context, autoFinish, listener, null);
    }

    /**
     * Builds settings with autoFinish, the page listener and a fixed 10-second timeout.
     */
    public static void a(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener authPageEventListener) {
        LoginSettings loginSettings = new LoginSettings();
        loginSettings.setAutoFinish(autoFinish);
        loginSettings.setAuthPageEventListener(authPageEventListener);
        loginSettings.setTimeout(10 * 1000);
        a(context, loginSettings, listener);
    }


    /**
     * Builds the same 10-second settings as above and adds the autoSmsFinish rerouting.
     */
    public static void a(final Context context, boolean autoSmsFinish, final boolean autoFinish,
                         VerifyListener listener, AuthPageEventListener authPageEventListener) {
        LoginSettings loginSettings = new LoginSettings();
        loginSettings.setAutoFinish(autoFinish);
        loginSettings.setAuthPageEventListener(authPageEventListener);
        loginSettings.setTimeout(10 * 1000);
        a(context, autoSmsFinish, loginSettings, listener);
    }

    /**
     * Login whose adapter reroutes into the SMS flow. Its code list differs from the pre-login
     * one: it has 6000 and 7002 where the pre-login list has 7000.
     */
    public static void a(final Context context, final boolean autoSmsFinish, LoginSettings loginSettings, final VerifyListener listener) {
        if (loginSettings == null) {
            loginSettings = new LoginSettings();
        }
        VerifyListener adapter = null;
        if (listener != null) {
            adapter = new VerifyListener() {
                @Override
                public void onResult(int code, String content, String operator, JSONObject result) {
                    // For example, with autoSmsFinish true, 6000 is reported as is, while 7000
                    // starts the SMS flow wrapped as VERIFYLISTENER.
                    if (!autoSmsFinish || code == 2003 || code == 4001 || code == 4000 || code == 6000 || code == 7002 || code == 6004 || code == 2013 || code == 6002) {
                        listener.onResult(code, content, operator, result);
                    } else {
                        a_2.b(context, 30 * 1000, new cn.jiguang.verifysdk.a.a_2(listener,
                                cn.jiguang.verifysdk.a.a_2.a_3.VERIFYLISTENER));
                    }
                }
            };
        }

        // With a null listener the adapter is null, so there is no SMS rerouting.
        cn.jiguang.verifysdk.impl.a_2.a().a(context, loginSettings, new cn.jiguang.verifysdk.a.a_2(adapter,
                cn.jiguang.verifysdk.a.a_2.a_3.VERIFYLISTENER));
    }

    public static void d(boolean enabled) {
        cn.jiguang.verifysdk.i.c.a(enabled);
    }

    public static void e(boolean enabled) {
        cn.jiguang.verifysdk.i.c.b(enabled);
    }

    public static void b(boolean isLogEnable) {
        cn.jiguang.verifysdk.impl.a_2.a().b(isLogEnable);
    }

    /**
     * Same as a(true, null) on impl.
     */
    public static void c() {
        cn.jiguang.verifysdk.impl.a_2.a().a(true, null);
    }


    public static String d(Context context) {
        return cn.jiguang.verifysdk.impl.a_2.a().e(context);
    }

    /**
     * Any Throwable from f.a_2 passes to the caller.
     */
    public static boolean c(Context context) throws Throwable {
        return cn.jiguang.verifysdk.f.a_2.a().b(context);
    }

}
