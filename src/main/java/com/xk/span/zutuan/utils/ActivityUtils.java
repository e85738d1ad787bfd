/*
 * Static helpers that decide whether a Context can still host UI work and whether a launch Intent
 * needs its own task. isDestroy treats a null context as destroyed, an Activity as destroyed once
 * it is finishing or destroyed, and any other Context as alive; notDestroy is its negation.
 */
package com.xk.span.zutuan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    public static boolean notDestroy(Context context) {
        return !isDestroy(context);
    }

    /**
     * 检测Activity是否销毁了。非Activity的context都返回false, 这样不会影响Application Context之类的配合调用
     */
    public static boolean isDestroy(Context obj) {
        // A null context counts as destroyed, so notDestroy(null) returns false.
        if (obj == null) {
            return true;
        }
        if (obj instanceof Activity) {
            Activity activity = (Activity) obj;
            return (activity.isDestroyed() || activity.isFinishing());
        }
        return false;
    }

    /**
     * 该Intent在正常的Activity中禁止添加：addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
     */
    public static void intentAddNewTask(Context context, Intent data) {
        // 不是Activity的context就需要新的任务栈保存着
        if (!(context instanceof Activity)) {
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }



}
