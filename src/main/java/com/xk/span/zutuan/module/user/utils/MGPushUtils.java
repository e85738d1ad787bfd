/*
 * Ties the push SDK to the signed-in user and reports device push data to the server. The user
 * token is bound or unbound as the push alias, and the device token and push id are cached in the
 * "push_config" preferences. The two upload methods read the cached device token and send it, with
 * either the network IP or a status type, only when the user is logged in and the token is
 * present. Server responses are ignored.
 */
package com.xk.span.zutuan.module.user.utils;

import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.push.GetDeviceInfoBean;
import com.xk.span.zutuan.bean.push.GetDeviceInfoParams;
import com.xk.span.zutuan.bean.push.GetDeviceStatusParams;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.bean.MgMatNetInfoBean;
import com.xk.span.zutuan.utils.statistics.utils.MgMatCommonManager;

public class MGPushUtils {

    /**
     * 增加推送标签
     */
    public static void addMGUserAlias() {
        String userToken = MGUserUtils.getUserToken();
        // An empty user token skips binding, so a logged-out state binds no alias.
        if (!TextUtils.isEmpty(userToken)) {
            PushManager.getInstance().bindAlias(MainApplication.getAppContext(), userToken);
        }
    }

    /**
     * 取消推送标签
     *
     * @param userToken
     */
    public static void cleanMGUserAlias(String userToken) {
        if (!TextUtils.isEmpty(userToken)) {
            // The token to unbind is passed in rather than read from getUserToken; an empty value
            // skips the call.
            PushManager.getInstance().unBindAlias(MainApplication.getAppContext(), userToken, true);
        }
    }

    /**
     * 记录设备标识
     */
    public static void savePushDeviceToken(String token) {
        // Overwrites any earlier value; getPushDeviceToken returns "" until this has been called.
        SpHelper.create("push_config").putString("deviceToken", token).commit();
    }
    public static String getPushDeviceToken() {
        return SpHelper.create("push_config").getString("deviceToken", "");
    }

    /**
     * 记录消息推送的cid值
     */
    public static void savePushId(String pushId) {
        SpHelper.create("push_config").putString("pushId", pushId).commit();
    }
    public static String getPushId() {
        return SpHelper.create("push_config").getString("pushId", "");
    }

    /**
     * 上传设备信息到Api
     */
    public static void updatePushDeviceInfo() {
        String deviceToken = getPushDeviceToken();
        // Both the login check and a stored token are required; an unset token reads back as ""
        // from preferences.
        if (!MGUserUtils.isUserLogin() || !StringUtils.isNotNull(deviceToken)) {
            return;
        }
        // 获取设备网络信息
        MgMatCommonManager.getInstance().getMgMatNetInfo((MgMatNetInfoBean mgMatNetInfoBean) -> {
            Api.getUserApi().getDevice(new GetDeviceInfoParams(deviceToken, mgMatNetInfoBean.ip)).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<GetDeviceInfoBean>() {
                @Override
                public void onSuccess(GetDeviceInfoBean result) {
                }

                // The exception handler is overridden with an empty body, so upload failures
                // produce no visible result here.
                @Override
                public void onException(Throwable throwable, int handleType) {
                }
            });
        });
    }

    /**
     * 上报推送设备通知状态
     */
    public static void updatePushDeviceStatus(int type) {
        String deviceToken = getPushDeviceToken();
        if (!MGUserUtils.isUserLogin() || !StringUtils.isNotNull(deviceToken)) {
            return;
        }
        // The status type is forwarded unchanged with the device token, and the response body is
        // not used.
        Api.getUserApi()
                .uploadDeviceStatus(new GetDeviceStatusParams(deviceToken, type))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean iPullData) {
                    }
                });
    }
}
