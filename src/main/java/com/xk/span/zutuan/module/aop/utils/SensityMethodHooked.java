/*
 * Xposed method hook that logs the hooked method's name, receiver, arguments and current result
 * before and after each call. When it is built with a content key, the after-callback passes the
 * call's result to PrivacyDataUtils.saveDataString, which caches it under that key. Subclasses
 * such as the one in PrivacyCheckHelper override beforeHookedMethod and call super to keep the
 * logging.
 */
package com.xk.span.zutuan.module.aop.utils;

import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.StringUtils;

import de.robv.android.xposed.XC_MethodHook;

import java.util.Arrays;

/**
 * 执行方法前后打印方法信息
 */
public class SensityMethodHooked extends XC_MethodHook {

    /**
     * Null when the no-argument constructor is used; afterHookedMethod then only logs and caches
     * nothing.
     */
    private String mContentKey;
    private String TAG = "LogMethodHook";

    public SensityMethodHooked() {

    }

    public SensityMethodHooked(String contentKey) {
        this.mContentKey = contentKey;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
        Logger.e(TAG, "beforeHookedMethod() called with: param = [" + paramToString(param) + "]");
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        Logger.e(TAG, "afterHookedMethod() called with: param = [" + paramToString(param) + "]");
        if (StringUtils.isNotNull(mContentKey)) {
            PrivacyDataUtils.saveDataString(param, mContentKey);
        }
    }


    /**
     * In the before-callback the result shown is null unless something has already set one, such
     * as the empty list that PrivacyCheckHelper sets before calling super.
     */
    private static String paramToString(MethodHookParam param) {
        StringBuilder result = new StringBuilder(param.getClass().getSimpleName());
        result.append("{");
        result.append("method = ").append(param.method.getName()).append(", ");
        result.append("this = ").append(param.thisObject).append(", ");
        result.append("args = ").append(Arrays.toString(param.args)).append(",");
        result.append("result = ").append(param.getResult());
        result.append("}");
        return result.toString();
    }
}
