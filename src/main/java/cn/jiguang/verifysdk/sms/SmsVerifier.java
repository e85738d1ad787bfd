/*
 * Singleton entry point for sending and checking SMS codes. init stores the application context
 * and sets the flag that validation and checkSmsCode require, while initSdk separately does
 * one-time core setup on each send path. Sending goes from requestSmsCode or requestSmsCodeExt
 * through sendSmsRequest and validateSmsParams to a new SmsCodeThread, with results reaching the
 * caller through SmsListener wrappers around RequestCallback. checkSmsEnable routes a
 * network-connectivity check through an AspectJ around advice, using a join point static part
 * built once in the static initializer.
 */
package cn.jiguang.verifysdk.sms;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.impl.JVerificationAction;
import cn.jiguang.verifysdk.deviceinfo.DeviceInfo;
import cn.jiguang.verifysdk.sms.listener.SmsListener;
import cn.jiguang.verifysdk.sms2.SmsActions;
import cn.jiguang.verifysdk.test.DebugTrace;
import cn.jiguang.verifysdk.util.AndroidUtils2;
import cn.jiguang.verifysdk.util.Logger2;

import com.xk.span.zutuan.module.aop.aspect.ThirdSdkAspect;

import java.util.concurrent.atomic.AtomicBoolean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class SmsVerifier {

    /**
     * Set only by a successful init(); initSdk never touches it, so a send before init() is
     * rejected with 3001 even after initSdk has run.
     */
    private boolean initialized;
    private Context appContext;
    private static SmsVerifier instance = null;

    private String appKey = null;
    private String appSecret = null;

    boolean started = false;

    /**
     * Cleared on the first initSdk call, so the core setup runs once for the singleton.
     */
    private boolean needsInit = true;
    public AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Static and shared by all callers; the default equals the fallback that clampTimeout uses.
     */
    public static long timeout = 30 * 1000;

    private SmsVerifier() {
    }

    public static SmsVerifier getInstance() {
        if (instance == null) {
            instance = new SmsVerifier();
        }
        return instance;
    }

    /**
     * Runs initSdk, then validates; on failure nothing is started and any error goes to the
     * listener. On success the work runs on a new SmsCodeThread, so this method returns before any
     * result arrives.
     */
    private void sendSmsRequest(Context context, String phone, String tempId,
                                String signId, int action, int isGlobal,
                                final SmsListener listener) {
        initSdk(context);
        if (!validateSmsParams(phone, tempId, signId, listener))
            return;
        SmsActions.SmsCodeThread thread = new SmsActions.SmsCodeThread(context, phone, tempId, signId,
                action, isGlobal, listener);
        thread.start();
    }

    private boolean validateSmsParams(String phone, String tempId, String signId,
                                      SmsListener listener) {

        // Checks run in this order: init state (3001 with an empty message), then phone (3002),
        // then listener presence, which fails without any callback.
        if (!initialized || appContext == null) {
            Logger2.error("", "please init sdk");
            listener.onResult(3001, "");
            return false;
        }

        if (TextUtils.isEmpty(phone)) {
            Logger2.error("", "phone is null");
            listener.onResult(3002, "phone is null");
            return false;
        }

        if (listener == null) {
            Logger2.error("", "smscodelistener is null");
            return false;
        }
        return true;
    }

    /**
     * Writes the clamped value to the static field, so it affects every caller.
     */
    public void setTimeout(long duration) {
        timeout = clampTimeout(duration);
    }

    public void init(Context context) {
        // A repeated call only records trace code 1007 and keeps the first context.
        if (initialized) {
            DebugTrace.record(1007, "");
            return;
        }
        if (context == null) {
            Logger2.error("", "context  == null ");
            return;
        }
        // Keeps the application context rather than the caller's; checkSmsCode later reuses it.
        appContext = context.getApplicationContext();
        DeviceInfo.getInstance().init(context);
        DebugTrace.record(1008, "");
        initialized = true;
    }

    public void requestSmsCode(Context context, String mobile, final RequestCallback<String> callback) {
        initSdk(context);
        // appKey and appSecret fill the template and sign slots; both overloads forward the code
        // and message and drop the extra value.
        this.sendSmsRequest(context, mobile, appKey, appSecret, 0, 0, new SmsListener() {

            @Override
            public void onResult(int code, String message) {
                if (callback != null) {
                    callback.onResult(code, message);
                }

            }

            @Override
            public void onResult(int code, String message, String extra) {
                if (callback != null) {
                    callback.onResult(code, message);
                }
            }
        });
    }

    public void requestSmsCodeExt(Context context, String mobile, String TempId, String sign, final RequestCallback<String> cb) {

        initSdk(context);
        this.sendSmsRequest(context, mobile, TempId, sign, 0, 0, new SmsListener() {

            @Override
            public void onResult(int code, String message, String extra) {
                if (cb != null) {
                    cb.onResult(3000, message);
                }
            }

            @Override
            public void onResult(int code, String message) {
                if (cb != null) {
                    cb.onResult(code, message);
                }
            }
        });
    }


    public void checkSmsCode(String phone, String code, SmsListener smscheckListener) {
        // Unlike the send path, failures here only log and the listener is never called.
        if (!initialized || appContext == null) {
            Logger2.warn("", "please init SMSSDK");
            return;
        }
        if (smscheckListener == null) {
            Logger2.warn("", "smscheckListener is null");
            return;
        }

        SmsActions.SmsCheckThread thread = new SmsActions.SmsCheckThread(appContext, phone, code, smscheckListener);
        thread.start();
    }

    /**
     * Wraps checkSmsEnableBody in a closure and hands it to the aspect's around advice, so the
     * advice decides whether the connectivity check runs and what value comes back, which is then
     * unboxed.
     */
    public boolean checkSmsEnable(Context context) throws Throwable {
        JoinPoint joinPoint = Factory.makeJP(checkSmsEnableJoinPoint, this, null, context);
        ThirdSdkAspect aspect = ThirdSdkAspect.aspectOf();
        ProceedingJoinPoint closure = new CheckSmsEnableClosure(new Object[]{this, context, joinPoint}).linkClosureAndJoinPoint(4096);
        boolean enabled = Conversions.booleanValue(aspect.aroundJiGuangNetworkOperatorForPhone(closure));
        Logger2.debug("", "checkSmsEnable:" + enabled);
        return enabled;
    }

    static {
        // Must run before checkSmsEnable, which reads the static part built here.
        initJoinPoints();
    }

    private static /* synthetic */ JoinPoint.StaticPart checkSmsEnableJoinPoint;

    static final /* synthetic */ boolean checkSmsEnableBody(SmsVerifier smsVerifier, Context context, JoinPoint jointPoint) {
        return AndroidUtils2.isNetworkConnected(context);
    }

    private static /* synthetic */ void initJoinPoints() {
        Factory factory = new Factory("<Unknown>", SmsVerifier.class);
        checkSmsEnableJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "", "cn.jiguang.verifysdk.i.d", "android.content.Context", "arg0", "", "boolean"), 0);
    }


    public void initSdk(Context context) {
        if (needsInit) {

            // The flag is cleared before the setup calls, so a failing setup is not retried.
            needsInit = false;
            JCoreInterface.putSingleExecutor("VERIFY");
            JCoreInterface.initAction(SdkType.JVERIFICATION.name(), JVerificationAction.class);
            JCoreInterface.init(context, true);
        }
    }

    public void onSmsSent(final String mobile, final String capture) {
    }

    protected long clampTimeout(long duration) {
        // Out-of-range values fall back: 0 or -5 gives 30000, 300000 gives 30000, while 120000
        // stays 120000.
        if (duration <= 0 || duration >= 300 * 1000) {
            duration = 30 * 1000;
        }
        return duration;
    }
}
