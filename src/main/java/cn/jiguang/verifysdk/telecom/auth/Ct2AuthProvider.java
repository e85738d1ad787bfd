/*
 * Connects the SDK's auth flow to the China Telecom carrier. getInstance builds one shared
 * provider holding the CtAuth client and the CtTokenManager. The pre-login path is setAuthParams,
 * then preGetPhoneInfo; its listener writes accessCode, gwAuth and operatorType into fields, which
 * login later reads and clears. getToken uses the separate credentials from setLoginParams and
 * asks CtTokenManager for a token. Each path turns carrier result codes into SDK codes through the
 * same checks on errorCodes and 30901.
 */
package cn.jiguang.verifysdk.telecom.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;
import cn.jiguang.verifysdk.auth.provider.AuthCallback2;
import cn.jiguang.verifysdk.auth.provider.AuthProviderBase;
import cn.jiguang.verifysdk.telecom.auth.TokenCallback;
import cn.jiguang.verifysdk.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * China Telecom auth provider built on CtAuth.
 */

public class Ct2AuthProvider extends AuthProviderBase {
    private static AuthProviderBase instance;
    protected static Context appContext;
    protected final static String providerName = PROVIDER_CT;
    /**
     * Carrier result codes that both getToken and the pre-login listener map to 2017. The list is
     * public and mutable, so adding a code changes both mappings.
     */
    public static final List<Integer> errorCodes = new ArrayList<Integer>(){{
        add(-6);
        add(-20005);
        add(-20006);
    }};
    /**
     * Hold the timeout arguments given to setLoginParams and setAuthParams, stored under these
     * names.
     */
    protected int loginType, preLoginType;

    private String appId;
    private String appSecret;
    private String preAppId;
    private String preAppSecret;
    /**
     * This field and the next two are written by the pre-login listener and consumed once by
     * login, which sets them back to null.
     */
    private String accessCode;
    private String gwAuth;
    private String operatorType;
    public CtTokenManager tokenManager;
    private CtAuth ctAuth;

    /**
     * Uses double-checked locking on the class. If the carrier SDK is absent, NoClassDefFoundError
     * is logged, instance stays null and null is returned, so a later call tries again.
     */
    public static AuthProviderBase getInstance(Context context){
        if (instance == null){
            synchronized (Ct2AuthProvider.class){
                if (instance == null){
                    try {
                        CtAuth ctAuth =CtAuth.getInstance();
                        CtTokenManager tokenManager = CtTokenManager.getInstance();
                        Ct2AuthProvider tokenImpl = new Ct2AuthProvider();
                        tokenImpl.tokenManager = tokenManager;
                        tokenImpl.ctAuth = ctAuth;
                        // appContext is static and is shared with both the CtAuth init and the
                        // token manager init.
                        appContext = context.getApplicationContext();
                        instance = tokenImpl;
                    } catch (NoClassDefFoundError ncde) {
                        Logger2.d("Ct2AuthImpl", "init Did not find ct sdk " + providerName);
                    } catch (Throwable t){
                        Logger2.e("Ct2AuthImpl", "init ct sdk failed:", t);
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public void getToken(final AuthCallback2 callback) {
        Logger2.d("Ct2AuthImpl", "getToken appId: " + appId);
        // The manager is re-initialised on every call with the login credentials, so
        // setLoginParams must run first or appId and appSecret are null.
        tokenManager.init(appContext, appId, appSecret);
        tokenManager.fetchPhoneNumber(new TokenCallback() {
            @Override
            public void onFailure(int code, String msg) {
                Logger2.d("Ct2AuthImpl", "onFail code:" + code + ",msg:" + msg);
                // Any failure from the token manager becomes 2001 with an empty operator, keeping
                // the carrier code and message for the caller.
                callback.onAuthResult(providerName, "", 2001, "", code, msg, "", "", "", null);
            }

            @Override
            public void onSuccess(int code, String token, String message, String operator) {
                Logger2.d("Ct2AuthImpl", "ct getToken code=" + code + " token=" + token + " message=" + message
                        + " operator=" + operator);
                int result;
                // Success needs all three conditions. For example, code 0 with an empty token
                // falls through to 2001, code -20005 gives 2017, and 30901 gives 6006.
                if (code == 0 && OPERATOR_CT.equals(operator) && !TextUtils.isEmpty(token)) {
                    result = 2000;
                } else if (errorCodes.contains(code)) {
                    result = 2017;
                } else if (code == 30901) {
                    result = 6006;
                } else {
                    result = 2001;
                }
                callback.onAuthResult(providerName, "", result, OPERATOR_CT, code, message, token, "", "", null);
            }
        });
    }

    @Override
    public void setAuthParams(String appId, String appKey, int prelogTimeout, Bundle params) {
        this.preAppId = appId;
        this.preAppSecret = appKey;
        this.preLoginType = prelogTimeout;
    }

    @Override
    public String getProviderName() {
        return providerName;
    }
    @Override
    public void preGetPhoneInfo(final AuthCallback2 callback) {
        // Uses the pre-login credentials from setAuthParams, which must be set before this call.
        Logger2.d("Ct2AuthImpl", "preGetPhoneInfo appId: " + preAppId);
        ctAuth.init(appContext, preAppId, preAppSecret, new TraceLogger() {
            @Override
            public void debug(String TAG, String msg) {
                Logger2.d(TAG, msg);
            }

            @Override
            public void info(String TAG, String msg) {
                Logger2.i(TAG, msg);
            }

            @Override
            public void warn(String TAG, String msg, Throwable throwable) {
                Logger2.w(TAG, msg + " throwable = " + throwable.getMessage());
            }
        });
        int setTimeout = 10000;
        CtSetting loginSetting = new CtSetting(setTimeout, setTimeout, 20000);
        ResultListener authListener = new ResultListener() {
            @Override
            public void onResult(String s) {
                // optInt and optString return 0 and "" for missing keys. A reply without "result"
                // therefore reads as code 0, but it still fails unless the operator is the telecom
                // value and accessCode is non-empty.
                try {
                    Logger2.d("Ct2AuthImpl", "onResult:" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    int returnCode = jsonObject.optInt("result");
                    String message = jsonObject.optString("msg");
                    JSONObject result = jsonObject.optJSONObject("data");
                    String accessToken = null;
                    String mobileNumber = null;
                    String operatorType = null;
                    // When "data" is absent the fields keep whatever an earlier pre-login stored,
                    // so a later login may still use that older result.
                    if (result != null) {
                        accessToken = result.optString("accessCode");
                        accessCode = accessToken;
                        mobileNumber = result.optString("number");
                        operatorType = result.optString("operatorType");
                        Ct2AuthProvider.this.operatorType = operatorType;
                        String gwAuth = result.optString("gwAuth");
                        Ct2AuthProvider.this.gwAuth = gwAuth;
                        int expireTime = result.optInt("expiredTime");
                        Logger2.i("Ct2AuthImpl", "[parseLoginAccessCodeFromCt] ct prelogin expire time = " + expireTime);
                    }
                    boolean shouldSuccess = returnCode == 0 && OPERATOR_CT.equals(operatorType)
                            && !TextUtils.isEmpty(accessToken);
                    int code;
                    // Pre-login uses its own success and fallback codes, 7000 and 7001. The 2017
                    // and 6006 branches are the same as in getToken.
                    if (shouldSuccess) {
                        code = 7000;
                    } else if (errorCodes.contains(returnCode)) {
                        code = 2017;
                    } else if (returnCode == 30901) {
                        code = 6006;
                    } else {
                        code = 7001;
                    }
                    Bundle bundle = new Bundle();
                    // gwAuth here is the provider field, because the local of the same name is
                    // scoped to the if block. Without "data" it holds the earlier value or null.
                    bundle.putString("ct2_gwAuth", gwAuth);
                    callback.onAuthResult(providerName, s, code, OPERATOR_CT, returnCode, message, accessToken,
                            mobileNumber, null, bundle);
                } catch (Throwable t) {
                    // Any parse error, such as a reply that is not JSON, is reported as 7001 with
                    // carrier code -1 and the exception message.
                    Logger2.w("Ct2AuthImpl", "ct prelogin e: " + t);
                    String message = t.getMessage();
                    callback.onAuthResult(providerName, s, 7001, "", -1, message, "", "", "", null);
                }
            }
        };
        ctAuth.requestPreLogin(loginSetting, authListener);
    }

    @Override
    public void setLoginParams(String appId, String appKey, int loginTimeout, Bundle params) {
        this.appId = appId;
        this.appSecret = appKey;
        this.loginType = loginTimeout;
    }

    @Override
    public void login(AuthCallback2 callback) {
        // The values are copied and then cleared, so each pre-login result serves one login only.
        // A second login with no new pre-login reports 6006.
        String accessCode = this.accessCode;
        String gwAuth = this.gwAuth;
        String operatorType = this.operatorType;
        this.accessCode = null;
        this.gwAuth = null;
        this.operatorType = null;
        Logger2.d("Ct2AuthImpl", "login appId: " + appId);
        Bundle bundle = null;
        int code;
        String carrier;
        // Both the access code and gwAuth must be non-empty. An access code without gwAuth still
        // yields 6006, and the access code is passed on in either case.
        if (!TextUtils.isEmpty(accessCode) && !TextUtils.isEmpty(gwAuth)) {
            bundle = new Bundle();
            bundle.putString("ct2_gwAuth", gwAuth);
            code = 6000;
            carrier = OPERATOR_CT;
        } else {
            Logger2.w("Ct2AuthImpl", "ct login e . prelogin result invalid . ");
            code = 6006;
            carrier = OPERATOR_CT;
        }
        callback.onAuthResult(providerName, "", code, carrier, 0, "", accessCode, "", "", bundle);
    }
}
