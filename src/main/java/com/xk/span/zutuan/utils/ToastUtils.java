/*
 * Shows short or long toasts from any thread by posting to the main thread and reusing one cached
 * centered Toast and one cached top-aligned Toast, so a new message replaces the text of the
 * current toast. The overloads all lead into showToast(String, int, boolean), and resource ids are
 * first resolved to strings through the application context. A separate reflective path swaps the
 * Toast class's static notification service for a proxy, and a helper reads whether notifications
 * are enabled for a context.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.xk.span.zutuan.MainApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastUtils {

    /**
     * Reused for every non-top toast; created lazily on the main thread with centered gravity.
     */
    private static Toast mToast;
    private static Toast topToast;

    public ToastUtils() {
    }

    public static void showToastLong(String msgText) {
        showToast(msgText, Toast.LENGTH_LONG);
    }

    public static void showToast(String msgText) {
        showToast(msgText, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msgText, boolean isTop) {
        showToast(msgText, Toast.LENGTH_SHORT, isTop);
    }

    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId, int duration) {
        String msgText = MainApplication.getAppContext().getResources().getString(resId);
        showToast(msgText, duration);
    }

    public static void showToast(final String msgText, final int duration) {
        showToast(msgText, duration, false);
    }


    public static void showToast(final String msgText, final int duration, boolean top) {

        // Text that StringUtils.isNotNull rejects is dropped, so nothing is posted.
        if (StringUtils.isNotNull(msgText)) {
            MainThreadHolder.post(new Runnable() {
                @Override
                public void run() {
                    if (top) {
                        if (topToast == null) {
                            // The empty text and short duration are placeholders; duration and
                            // text are set again on every call below, so the cached toast takes
                            // the latest values.
                            topToast = Toast.makeText(MainApplication.getAppContext(), "", Toast.LENGTH_SHORT);
                            topToast.setGravity(Gravity.TOP, 0, 0);
                        }
                        topToast.setDuration(duration);
                        topToast.setText(msgText);
                        topToast.show();
                    } else {
                        if (mToast == null) {
                            mToast = Toast.makeText(MainApplication.getAppContext(), "", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                        }
                        mToast.setDuration(duration);
                        mToast.setText(msgText);
                        mToast.show();
                    }
                }
            });
        }
    }

    /**
     * Holds the real notification service; once non-null it also marks that the proxy is already
     * installed, so the reflection below runs only once.
     */
    private static Object iNotificationManagerObj;

    private static void showSystemToast(Toast toast) {
        try {
            Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            if (iNotificationManagerObj == null) {
                iNotificationManagerObj = getServiceMethod.invoke(null);
                Class<?> iNotificationManagerCls = Class.forName("android.app.INotificationManager");
                Object iNotificationManagerProxy = Proxy.newProxyInstance(
                        toast.getClass().getClassLoader(),
                        new Class[]{iNotificationManagerCls},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // For the two enqueue calls the first argument is replaced with
                                // "android" before the call is forwarded to the real service;
                                // every other call passes through unchanged.
                                if ("enqueueToast".equals(method.getName())
                                        || "enqueueToastEx".equals(method.getName())) {
                                    args[0] = "android";
                                }
                                return method.invoke(iNotificationManagerObj, args);
                            }
                        });
                Field sServiceField = Toast.class.getDeclaredField("sService");
                sServiceField.setAccessible(true);
                sServiceField.set(null, iNotificationManagerProxy);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        boolean isOpened = manager.areNotificationsEnabled();
        return isOpened;
    }
}
