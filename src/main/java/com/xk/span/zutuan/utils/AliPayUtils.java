/*
 * Starts an Alipay OpenAuthTask account authorization and turns its result into either toasts or
 * an AliAuthBean. authPay hands the caller's callback straight to the SDK. AliAuthCallback is a
 * ready-made callback: on code 9000 it copies the result Bundle into a map, converts it through
 * fastjson to AliAuthBean and passes it to onSuccess, which subclasses override. Every other code
 * only shows a toast.
 */
package com.xk.span.zutuan.utils;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.OpenAuthTask;
import com.xk.span.zutuan.bean.AliAuthBean;

import java.util.HashMap;
import java.util.Map;

public class AliPayUtils {
    /**
     * 发起支付宝授权，结果通过callback返回
     */
    public static void authPay(Activity run, OpenAuthTask.Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_APP_ID&scope=auth_user&state=init");
        OpenAuthTask openAuthTask = new OpenAuthTask(run);
        // The task is bound to the given Activity, and the result arrives only through callback,
        // so pass an AliAuthCallback subclass to receive the parsed bean.
        openAuthTask.execute("mg_ali_auth", OpenAuthTask.BizType.AccountAuth, params, callback, true);
    }

    /**
     * Returns a bean rather than a string. Each bundle entry becomes a map entry under its bundle
     * key, and fastjson matches those keys to AliAuthBean fields. A null bundle gives null. A
     * conversion that throws also gives null, after a Throwable is passed to
     * BuglyUtils.postCatchedException.
     */
    private static AliAuthBean bundleToString(Bundle bundle) {
        if (bundle == null)
            return null;
        try {
            Map<String, Object> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                map.put(key, obj);
            }
            JSONObject object = new JSONObject(map);
            return object.toJavaObject(AliAuthBean.class);
        } catch (Exception e) {
            BuglyUtils.postCatchedException(new Throwable("ali: auth data exception !!!"), true);
            return null;
        }
    }

    public static class AliAuthCallback implements OpenAuthTask.Callback {
        @Override
        public void onResult(int resultCode, String resultMsg, Bundle data) {
            if (resultCode == 9000) { // 9000-表示授权成功
                AliAuthBean mg = bundleToString(data);
                if (mg != null) {
                    onSuccess(mg);
                } else {
                    // A 9000 result whose bundle is null or fails conversion ends here, so
                    // onSuccess is never called with null.
                    ToastUtils.showToast("授权失败: 数据异常！");
                }
            } else if (resultCode == 5000) { //5000-表示系统繁忙，请稍后再试
                ToastUtils.showToast("请稍后再试");
            } else if (resultCode == 4001) { //4001-表示用户未安装支付宝
                ToastUtils.showToast("未安装支付宝客户端");
            } else if (resultCode == 4000) { //4000-表示其他错误
                ToastUtils.showToast("授权失败: 其他错误");
            } else {
                ToastUtils.showToast("授权失败:" + resultCode);
            }
        }

        /**
         * Empty by default; override it to receive the bean after a successful authorization.
         */
        public void onSuccess(AliAuthBean mMsgData) {

        }
    }
}
