/*
 * Runs WeChat authorisation through ShareSDK and stores the returned profile in the WeChat login
 * preference file, where the getters read it back. loginWX checks that WeChat is installed and
 * that the platform exists, registers a listener, then triggers authorisation. Every outcome
 * reaches the caller's callback through MainThreadHolder.post. logoutWX only clears that file.
 */
package com.xk.span.zutuan.module.user.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.constant.SpFileName;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.ToastUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 微信授权登录（ShareSDK）：授权成功后把 refreshToken、unionid、昵称、头像保存在 "loginWX" 中，
 * 调用方再用这些数据请求服务器登录/绑定
 */
public class WXUserUtils {
    private static final String WX_PACKAGE = "com.tencent.mm";

    public interface WXLoginCallback {
        //授权成功，用户信息已保存
        void onSuccess();

        //未安装微信、授权失败或取消
        void onFailure();
    }

    public static void loginWX(final WXLoginCallback callback) {
        // If the WeChat app or the platform is missing, login fails at once, still through the
        // posted callback.
        if (!AndroidUtils.checkAppInstalled(MainApplication.getAppContext(), WX_PACKAGE)) {
            ToastUtils.showToast("请先安装微信客户端");
            onFailure(callback);
            return;
        }
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat == null) {
            onFailure(callback);
            return;
        }
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // Saves before posting onSuccess, so a callback that reads the getters sees the
                // new values.
                saveWXUserInfo(platform, result);
                MainThreadHolder.post(() -> {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // An error shows a toast and then fails; a cancel fails without a toast.
                MainThreadHolder.post(() -> ToastUtils.showToast("微信授权失败"));
                onFailure(callback);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                onFailure(callback);
            }
        });
        //授权并获取用户信息
        wechat.showUser(null);
    }

    /**
     * A null callback is skipped; otherwise onFailure is posted rather than called directly.
     */
    private static void onFailure(final WXLoginCallback callback) {
        if (callback != null) {
            MainThreadHolder.post(callback::onFailure);
        }
    }

    private static void saveWXUserInfo(Platform platform, HashMap<String, Object> result) {
        JSONObject db = null;
        try {
            // The platform's stored data is the base; if exporting or parsing it fails, an empty
            // object is used instead.
            db = JSONObject.parseObject(platform.getDb().exportData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (db == null) {
            db = new JSONObject();
        }
        if (result != null) {
            // Values in the authorisation result override same-named keys from the stored data.
            db.putAll(result);
        }
        // Keys absent from both sources are stored as null. headimgurl falls back to the icon key
        // when it is empty: for example, a result with icon set and no headimgurl stores the icon
        // value.
        SpHelper.create(SpFileName.FILE_NAME_WX_LOGIN)
                .putString("refreshToken", db.getString("refresh_token"))
                .putString("unionid", db.getString("unionid"))
                .putString("openid", db.getString("openid"))
                .putString("nickname", db.getString("nickname"))
                .putString("headimgurl", TextUtils.isEmpty(db.getString("headimgurl")) ? db.getString("icon") : db.getString("headimgurl"))
                .commit();
    }

    /**
     * 退出微信授权，清除本地保存的微信信息
     */
    public static void logoutWX(WXLoginCallback callback) {
        // Unlike loginWX, this calls onSuccess directly instead of posting it.
        SpHelper.create(SpFileName.FILE_NAME_WX_LOGIN).clear().commit();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Each getter returns an empty string when nothing is stored.
     */
    public static String getWXNick() {
        return SpHelper.create(SpFileName.FILE_NAME_WX_LOGIN).getString("nickname", "");
    }

    public static String getWXAvatar() {
        return SpHelper.create(SpFileName.FILE_NAME_WX_LOGIN).getString("headimgurl", "");
    }

    public static String getWXUnionid() {
        return SpHelper.create(SpFileName.FILE_NAME_WX_LOGIN).getString("unionid", "");
    }
}
