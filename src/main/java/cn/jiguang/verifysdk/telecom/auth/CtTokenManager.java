/*
 * Obtains a China Telecom phone-number token and reports the outcome to one stored TokenCallback.
 * init must run first, because appContext, appId and appSecret feed every request.
 * fetchPhoneNumber stores the callback and asks the host aspect whether mobile data is on. If it
 * is, the first request is sent either directly on a mobile network or through
 * MobileNetworkRouter, whose errorHandler runs fetchToken once a cellular network is ready.
 * fetchToken posts an encrypted, signed form. When the reply has code 30002, it fans the recheck
 * URLs out on the executor, where failures are counted through pendingRechecks. The callback and
 * aesKey are shared by all of these threads.
 */
package cn.jiguang.verifysdk.telecom.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import cn.jiguang.verifysdk.auth.provider.impl.telecom.model.TokenResponse;
import cn.jiguang.verifysdk.telecom.auth.CryptoHelper;
import cn.jiguang.verifysdk.telecom.auth.MobileNetworkRouter;
import cn.jiguang.verifysdk.telecom.auth.NetworkErrorHandler;
import cn.jiguang.verifysdk.telecom.auth.RsaUtil;
import cn.jiguang.verifysdk.telecom.auth.SignUtil;
import cn.jiguang.verifysdk.telecom.auth.TokenCallback;
import cn.jiguang.verifysdk.util.AndroidUtils2;
import cn.jiguang.verifysdk.util.HttpClient;
import cn.jiguang.verifysdk.util.HttpRequest;
import cn.jiguang.verifysdk.util.HttpResponse;
import cn.jiguang.verifysdk.util.Logger2;

import com.xk.span.zutuan.module.aop.aspect.ThirdSdkAspect;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 电信取号管理类
 */
public class CtTokenManager {

    /**
     * The static description of the mobile-data-check call. It is built once at class load and
     * used for each join point made in fetchPhoneNumber.
     */
    private static JoinPoint.StaticPart mobileDataCheckPart;

    static {
        initJoinPoints();
    }

    /**
     * Only one callback is held. Handlers read it when they report, so a new fetchPhoneNumber call
     * also receives results from a request still in flight.
     */
    private TokenCallback callback;
    private String appId;
    private String appSecret;
    private Context appContext;
    /**
     * The key from the most recent fetchToken. redirectHandler decrypts recheck replies with it,
     * and every later fetchToken overwrites it.
     */
    private String aesKey;
    /**
     * Up to five recheck requests run in parallel; it is shut down after a recheck success, and a
     * later request that needs rechecks gets a new one.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Recheck requests of the latest fan-out not yet failed; the last one to fail reports the
     * failure, and a success sets it to zero so no failure follows.
     */
    private AtomicInteger pendingRechecks = new AtomicInteger();
    private static CtTokenManager instance;

    /**
     * Returns the shared instance
     *
     * @return instance of CtTokenManager
     */
    public static CtTokenManager getInstance() {
        // Double-checked creation of the one shared manager.
        if (instance == null) {
            synchronized (CtTokenManager.class) {
                if (instance == null) {
                    instance = new CtTokenManager();
                }
            }
        }
        return instance;
    }

    private CtTokenManager() {
    }

    /**
     * Initialization method
     *
     * @param context context
     * @param appId   registered appId
     * @param appKey  registered appKey
     */
    public void init(Context context, String appId, String appKey) {
        this.appContext = context;
        this.appId = appId;
        this.appSecret = appKey;
    }

    /**
     * Handler for the pre-auth request routed over the mobile network
     */
    private NetworkErrorHandler errorHandler = new NetworkErrorHandler() {
        @Override
        public void onError(int code, String errorMsg, ConnectivityManager.NetworkCallback callback) {
            Logger2.e("CtAuthor", errorMsg);
            if (CtTokenManager.this.callback != null) {
                CtTokenManager.this.callback.onFailure(code, "mobile network error:" + errorMsg);
            }
            if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    manager.unregisterNetworkCallback(callback);
                }
            }
        }

        @Override
        public void onNetworkReady(Network network, String url, ConnectivityManager.NetworkCallback callback) {
            // fetchToken runs to completion on this thread before the callback is unregistered, so
            // the whole request goes out over the granted network.
            fetchToken(network, url);
            if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    manager.unregisterNetworkCallback(callback);
                }
            }
        }
    };

    /**
     * Handler for the recheck requests routed over the mobile network
     */
    private NetworkErrorHandler redirectHandler = new NetworkErrorHandler() {
        @Override
        public void onError(int code, String errorMsg, ConnectivityManager.NetworkCallback callback) {
            Logger2.e("CtAuthor", "redirectCallback error:" + errorMsg);
            // A routing error counts as one failed recheck and is reported only when it is the
            // last one outstanding.
            if (pendingRechecks.decrementAndGet() == 0 && CtTokenManager.this.callback != null) {
                CtTokenManager.this.callback.onFailure(code, "mobile network error:" + errorMsg);
            }
            if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    manager.unregisterNetworkCallback(callback);
                }
            }
        }

        @Override
        public void onNetworkReady(Network network, String url, ConnectivityManager.NetworkCallback callback) {
            // The recheck URL is requested with no body, bound to the granted network.
            HttpRequest request = new HttpRequest(url);
            request.setNetwork(network);
            HttpResponse response = HttpClient.execute(request);
            int status = response.getStatusCode();
            String responseBody = response.getBody();
            if (status == 200) {
                Logger2.v("CtAuthor", "content:" + responseBody);
                TokenResponse r = new TokenResponse();
                r.parse(responseBody, aesKey);
                // A code 0 recheck reports at once; a failure reports only when it is the last
                // pending recheck, so other parallel rechecks can still succeed.
                if (r.getCode() == 0) {
                    // For example, with three rechecks pending, two failures bring the count to 1
                    // and report nothing. If the third succeeds, the count is set to 0; if the
                    // third fails, the count hits 0 and reports the failure. A failure arriving
                    // after a success decrements to -1, so it never reports.
                    pendingRechecks.set(0);
                    if (CtTokenManager.this.callback != null) {
                        CtTokenManager.this.callback.onSuccess(r.getCode(), r.getToken(), r.getMessage(), r.getOperator());
                    }
                    if (!executor.isShutdown()) {
                        executor.shutdown();
                    }
                } else if (pendingRechecks.decrementAndGet() == 0 && CtTokenManager.this.callback != null) {
                    CtTokenManager.this.callback.onFailure(r.getCode(), r.getMessage());
                }
            } else if (pendingRechecks.decrementAndGet() == 0 && CtTokenManager.this.callback != null) {
                CtTokenManager.this.callback.onFailure(status, responseBody);
            }
            if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    manager.unregisterNetworkCallback(callback);
                }
            }
        }
    };

    private void fetchToken(Network network, String tokenUrl) {
        // A fresh key is made for each request and also stored in aesKey for redirectHandler. This
        // response is parsed with the local copy, which parallel rechecks cannot overwrite.
        String requestKey = CryptoHelper.generateKey(null);
        aesKey = requestKey;
        String timestamp = String.valueOf(System.currentTimeMillis());
        String timestampAndTag = "timestamp=" + timestamp + "&bussinessType=jy";
        // paramStr is the timestamp and business tag encrypted with the new key. paramKey is that
        // key encrypted with the embedded RSA public key.
        String pStr = CryptoHelper.encrypt(timestampAndTag, requestKey);
        String pKey = "";
        try {
            pKey = RsaUtil.encrypt(requestKey, (RSAPublicKey) RsaUtil.loadPublicKey("MIGfMA0GCSjZTCx1EHIENPUOR6UOZEJUgURUhEK5ce05bwP55woUGOjN2K8+L+5NvJbm2fn4Of02BPw8RqFCvM2wQj5xqFpxkP376tehthsJQsEPxX/5P+09TTEyv2YG5AljHdqtIGVfAztV6RlpM92+bAVl9b8uc5ddMmGOlLhxxYpcQ1SC16ZfI1FeHJ2lxpsjtEsJXrpKD9aSSGSHDSCK"));
        } catch (Throwable t) {
            // If RSA encryption fails, the error is only logged, and the request is still sent
            // with an empty paramKey.
            Logger2.e("CtAuthor", t.getMessage());
        }
        // The signed string joins the field values in the same order as the form body below.
        // Changing one without the other breaks the signature.
        String rawString = appId + "Android-30100" + "json" + pKey + pStr + "1.5";
        String sign = SignUtil.toHexString(SignUtil.sign(rawString, appSecret));
        HttpRequest request = new HttpRequest(tokenUrl);
        request.setNetwork(network);
        request.setConnectTimeout(20 * 1000);
        request.setReadTimeout(20 * 1000);
        request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        String content = "appId=" + appId + "&clientType=Android-30100&format=json&paramKey=" + pKey + "&paramStr=" + pStr + "&version=1.5&sign=" + sign;
        HttpResponse response = HttpClient.execute(request, content, null);
        int status = response.getStatusCode();
        String responseBody = response.getBody();
        if (status == 200) {
            Logger2.v("CtAuthor", "content:" + responseBody);

            TokenResponse r = new TokenResponse();
            r.parse(responseBody, requestKey);
            if (r.getCode() == 0) {
                if (callback != null) {
                    callback.onSuccess(r.getCode(), r.getToken(), r.getMessage(), r.getOperator());
                }
            } else if (r.getCode() == 30002) {
                // The count is set before any recheck is submitted, so early finishers decrement
                // from the full total. An empty list submits nothing and reports nothing.
                ArrayList<String> recheckTokens = r.getRecheckTokens();
                pendingRechecks.set(recheckTokens.size());
                // An earlier recheck success shuts the executor down, so a new pool is made here.
                if (executor.isShutdown()) {
                    executor = Executors.newFixedThreadPool(5);
                }
                for (int i = 0; i < recheckTokens.size(); i++) {
                    final String token = recheckTokens.get(i);
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                boolean isMobile = AndroidUtils2.isMobileNetwork(appContext);
                                if (isMobile) {
                                    // On a mobile network the recheck URL goes through fetchToken,
                                    // which reports its own result directly and leaves
                                    // pendingRechecks alone. Otherwise it is routed through
                                    // redirectHandler.
                                    fetchToken(null, token);
                                } else {
                                    MobileNetworkRouter.route(appContext, token, redirectHandler);
                                }
                            } catch (Throwable e) {
                                if (callback != null) {
                                    // An exception in one recheck reports failure at once, without
                                    // checking pendingRechecks.
                                    callback.onFailure(30002, "recheck token error:" + e.getMessage());
                                }
                            }
                        }
                    });
                }
            } else {
                if (callback != null) {
                    callback.onFailure(r.getCode(), r.getMessage());
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure(status, responseBody);
            }
        }
    }

    /**
     * The body that the around advice reaches when it proceeds. Only the context and flag are
     * used.
     */
    static final boolean checkMobileDataEnabled(CtTokenManager manager, Context context, boolean flag, JoinPoint joinPoint) {
       return AndroidUtils2.isMobileDataEnabled(context, flag);
    }

    private static void initJoinPoints() {
        // Records a method-call signature that takes a Context and a boolean and returns a
        // boolean.
        Factory factory = new Factory("<Unknown>", CtTokenManager.class);
        mobileDataCheckPart = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "a", "cn.jiguang.verifysdk.i.d", "android.content.Context:boolean",
                        "arg0:arg1", "", "boolean"), 0);
    }

    /**
     * Query the number request
     *
     * @param callback TokenCallback callback
     */
    public void fetchPhoneNumber(TokenCallback callback) {
        try {
            this.callback = callback;
            Context context = appContext;
            // the mobile data check runs through the host app's ThirdSdkAspect around advice
            JoinPoint joinPoint = Factory.makeJP(mobileDataCheckPart, this, null, context, Conversions.booleanObject(false));
            ThirdSdkAspect aspect = ThirdSdkAspect.aspectOf();
            Object[] state = {this, context, Conversions.booleanObject(false), joinPoint};
            // The advice's returned object is unboxed. False sends the fixed -10001 failure and
            // makes no request.
            if (Conversions.booleanValue(aspect.aroundJiGuangNetworkOperatorForPhone(new MobileDataClosure(state)
                    .linkClosureAndJoinPoint(4096)))) {
                boolean isMobile = AndroidUtils2.isMobileNetwork(appContext);
                if (isMobile) {
                    fetchToken(null, "https://id6.me/auth/preauth.do");
                } else {
                    MobileNetworkRouter.route(appContext, "https://id6.me/auth/preauth.do", errorHandler);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(-10001, "取号失败，手机网络不可用");
                }
            }
        } catch (Throwable t) {
            // Any throwable, checked or not, propagates unchanged.
            throw rethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
