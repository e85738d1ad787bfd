/*
 * Collects app and device details into one lazily created shared instance and turns them into a
 * JSON object. a(Context) fills the fields in a fixed order: persistent UUID, app label, version,
 * manifest app key and channel, signature digest, package name, gated OS, model and screen values,
 * baseband and device. It then sets a so that later calls return at once, and b() reads the fields
 * back. Both package lookups go through ThirdSdkAspect's around advice, with b$AjcClosure1 and
 * b$AjcClosure3 carrying the arguments. The real lookup runs only in a_aroundBody0 or
 * a_aroundBody2, when a closure is run.
 */
package cn.jiguang.verifysdk.deviceinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jiguang.verifysdk.util.q;
import cn.jiguang.verifysdk.util.v;
import cn.jiguang.verifysdk.impl.a_2;

import com.xk.span.zutuan.module.aop.aspect.ThirdSdkAspect;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class b {
    /**
     * q_2 holds the UUID reported as "uuid". The string fields below are emitted by b() only when
     * non-empty.
     */
    private String q_2;
    private String n;
    private String b;
    private String f;
    private String g;
    private String h;
    private String i;
    private String d_3;
    private String c;
    private String m;
    private String e_3;
    private String j;

    /**
     * o is the versionCode and p the versionName, which is capped at 30 characters. Both are
     * filled by c.
     */
    private int o;
    private String p;

    /**
     * k and l are the screen width and height in pixels. They stay 0 unless gate 2012 is on, and
     * they are still written to the JSON.
     */
    private int k;
    private int l;

    /**
     * Set only as the last step of a(Context), so collection runs once per instance after it has
     * finished.
     */
    private transient boolean a;

    private static b r;

    private b() {
    }

    /**
     * Returns the shared instance, creating it on the first call. Every collected value lives on
     * this one object.
     */
    public static b a() {
        if (r == null) {
            r = new b();
        }
        return r;
    }

    /**
     * Keeps only word characters, #, $, @, - and CJK ideographs U+4E00–U+9FA5, and deletes
     * everything else. For example, "my chan!nel 1" becomes "mychannel1". Null or empty input
     * returns "".
     */
    public static String a(String inStr) {
        if (TextUtils.isEmpty(inStr)) {
            return "";
        }
        Pattern pattern = Pattern.compile("[^\\w#$@\\-\u4E00-\u9FA5]+");
        Matcher matcher = pattern.matcher(inStr);
        return matcher.replaceAll("");
    }

    /**
     * Performs the intercepted lookup with the same context, package name and flags. inst and
     * joinPoint are only carried along from the closure.
     */
    static final PackageInfo a_aroundBody0(b inst, Context context, String packageName, int i, JoinPoint joinPoint) {
        return cn.jiguang.verifysdk.i.d.a(context, packageName, i);
    }

    static final PackageInfo a_aroundBody2(b inst, Context context, String packageName, int i, JoinPoint joinPoint) {
        return cn.jiguang.verifysdk.i.d.a(context, packageName, i);
    }

    /**
     * Static descriptors for the two intercepted calls. c builds its join point from _0 and e
     * builds its join point from _1.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    /**
     * Both descriptors name the static call a(Context, String, int) on cn.jiguang.verifysdk.i.d,
     * which returns PackageInfo. The static block runs this method before any instance exists.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", b.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("9", "a", "cn.jiguang.verifysdk.i.d", "android.content.Context:java.lang.String:int", "arg0:arg1:arg2", "", "android.content.pm.PackageInfo"), 0);
        ajc$tjp_1 = factory.makeSJP("method-call", factory.makeMethodSig("9", "a", "cn.jiguang.verifysdk.i.d", "android.content.Context:java.lang.String:int", "arg0:arg1:arg2", "", "android.content.pm.PackageInfo"), 0);
    }

    /**
     * Returns null when the own package is not found, so a(Context) leaves the app label unset.
     */
    private static ApplicationInfo b(Context context) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DeviceInfo", "Unexpected: failed to get current application info", e);
            return null;
        }
        return applicationInfo;

    }


    /**
     * Fills versionCode and versionName from a package lookup with flags 0, made through the
     * aspect.
     */
    private void c(Context context) {
        try {
            try {
                String packageName = context.getPackageName();
                // the package lookup runs through the app's ThirdSdkAspect
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, new Object[]{context, packageName, Conversions.intObject(0)});
                ThirdSdkAspect aspectOf = ThirdSdkAspect.aspectOf();
                // The state array order must match the casts in b$AjcClosure1.run: this, context,
                // packageName, boxed 0, joinPoint.
                b$AjcClosure1 closure = new b$AjcClosure1(new Object[]{this, context, packageName, Conversions.intObject(0), joinPoint});
                // Whatever the advice returns is treated as the PackageInfo. A null result fails
                // on the next line, is caught below, and is only logged.
                PackageInfo packageInfo = (PackageInfo) aspectOf.aroundJiGuangNetworkOperatorForPhone(closure.linkClosureAndJoinPoint(4096));
                o = packageInfo.versionCode;
                p = packageInfo.versionName;
                // A null versionName throws here, after o is already set, and is logged below. A
                // 35-character name keeps its first 30 characters.
                if (p.length() > 30) {
                    p = p.substring(0, 30);
                }
            } catch (Exception e) {
                Log.d("DeviceInfo", "NO versionCode or versionName defined in manifest.");
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * 获取Manifest中的appKey
     *
     * @param context Context
     * @return whether a valid appKey was found
     */
    private boolean d(Context context) {
        // The checks run in this order: no ApplicationInfo, no metaData bundle, empty key, then
        // wrong length. Each one returns false before the channel is read.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                Log.d("DeviceInfo", "metadata: Can not get " + "metaData" + " from ApplicationInfo");
                return false;
            } else {
                Bundle bundle = applicationInfo.metaData;
                if (bundle != null) {
                    d_3 = bundle.getString("JPUSH_APPKEY");
                    if (TextUtils.isEmpty(d_3)) {
                        Log.e("DeviceInfo", "metadata: JPush appKey - not defined in manifest");
                        return false;
                    } else if (d_3.length() != 24) {
                        Log.e("DeviceInfo", "Invalid appKey : " + d_3 + ", " + "Please get your " +
                                "Appkey from JPush web console!");
                        return false;
                    } else {
                        // An accepted key is lowercased using the default locale.
                        d_3 = d_3.toLowerCase(Locale.getDefault());
                    }

                    // The channel is cleaned by a(String). For example, "store 01!" becomes
                    // "store01". A missing entry gives "".
                    j = a(bundle.getString("JPUSH_CHANNEL"));
                    if (!TextUtils.isEmpty(j)) {
                        Log.d("DeviceInfo", "metadata: channel - " + j);
                    } else {
                        Log.d("DeviceInfo", "metadata: channel - not defined in manifest");
                    }
                    // Returns true once the key is valid, whether or not a channel was found.
                    return true;
                } else {
                    Log.d("DeviceInfo", "NO meta data defined in manifest.");
                    return false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("DeviceInfo", "Unexpected: failed to get current application info", e);
        }
        return false;
    }


    /**
     * Looks up the package with flags 64 through the aspect and returns the first entry of
     * signatures as a char string.
     */
    private String e(Context context) {
        try {
            try {
                String packageName = context.getPackageName();
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, null, new Object[]{context, packageName, Conversions.intObject(64)});
                ThirdSdkAspect aspectOf = ThirdSdkAspect.aspectOf();
                b$AjcClosure3 closure = new b$AjcClosure3(new Object[]{this, context, packageName, Conversions.intObject(64), joinPoint});
                PackageInfo packageInfo = (PackageInfo) aspectOf.aroundJiGuangNetworkOperatorForPhone(closure.linkClosureAndJoinPoint(4096));
                // A null PackageInfo, a null signatures array or an empty signatures array throws
                // here. Any such Exception returns null.
                return packageInfo.signatures[0].toCharsString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Runs collection once per instance. Values that are gated off or not found stay unset and are
     * left out of b().
     */
    public void a(Context context) {
        if (a) {
            return;
        }
        // Reads the id through d.b under key SMS_UUID. Only when that is empty is a random UUID
        // made and passed to d.a under the same key.
        q_2 = (String) d.b(context, "SMS_UUID", "");
        if (TextUtils.isEmpty(q_2)) {
            q_2 = UUID.randomUUID().toString();
            d.a(context, "SMS_UUID", q_2);
        }

        ApplicationInfo applicationInfo = b(context);
        if (applicationInfo != null) {
            // The label is set only when b(Context) found the ApplicationInfo.
            b = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
        }

        c(context);

        d(context);

        // The signature string is passed through v.b before it is stored. This happens only when e
        // returned a non-empty string.
        String signatureStr = e(context);
        if (!TextUtils.isEmpty(signatureStr)) {
            e_3 = v.b(signatureStr);
        }

        c = context.getPackageName();

        // With both gates on, release "13" and SDK 33 give "13,33". Otherwise f is ",33", carrying
        // only the SDK level.
        if (a_2.a().b(1014) && a_2.a().a(Integer.valueOf(3004))) {
            f = Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
        } else {
            f = "," + Build.VERSION.SDK_INT;
        }
        q.b("DeviceInfo", "sdkversion: " + f);

        // With the gates off, g stays null. The log then shows "model: null" and b() leaves out
        // "model".
        if (a_2.a().b(2009) && a_2.a().a(Integer.valueOf(3003))) {
            g = Build.MODEL;
        }
        q.b("DeviceInfo", "model: " + g);

        // baseband is read through e.a with the property name "gsm.version.baseband" and the label
        // "baseband".
        h = e.a(context, "gsm.version.baseband", "baseband");

        i = Build.DEVICE;

        if (TextUtils.isEmpty(m)) {
            m = "";
        }

        // Screen size is read only under gate 2012 and only when the display metrics are non-null.
        if (a_2.a().b(2012)) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm != null) {
                k = dm.widthPixels;
                l = dm.heightPixels;
            }
        }

        // Set last, so if rethrow$ propagates from c or e, the next call repeats the whole
        // collection.
        a = true;
    }

    /**
     * Builds a new object on each call. Each string field is put only when non-empty. width,
     * height and versionCode are always put, and are 0 when they were never collected.
     */
    public JSONObject b() {
        JSONObject result = new JSONObject();
        try {
            if (!TextUtils.isEmpty(b)) {
                result.put("appname", b);
            }
            if (!TextUtils.isEmpty(c)) {
                result.put("pkgname", c);
            }
            if (!TextUtils.isEmpty(d_3)) {
                result.put("appkey", d_3);
            }
            if (!TextUtils.isEmpty(e_3)) {
                result.put("signature", e_3);
            }
            if (!TextUtils.isEmpty(f)) {
                result.put("sdkversion", f);
            }
            if (!TextUtils.isEmpty(g)) {
                result.put("model", g);
            }
            if (!TextUtils.isEmpty(h)) {
                result.put("baseband", h);
            }
            if (!TextUtils.isEmpty(i)) {
                result.put("device", i);
            }
            if (!TextUtils.isEmpty(j)) {
                result.put("channel", j);
            }
            if (!TextUtils.isEmpty(m)) {
                result.put("android_id", m);
            }
            if (!TextUtils.isEmpty(n)) {
                result.put("netType", n);
            }
            if (!TextUtils.isEmpty(p)) {
                result.put("versionName", p);
            }
            if (!TextUtils.isEmpty(q_2)) {
                result.put("uuid", q_2);
            }

            result.put("width", k);
            result.put("height", l);
            result.put("versionCode", o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
