/*
 * Receives the vendor push SDK's register result and publishes a new token to the rest of the push
 * module.
 */
package com.igexin.assist.control.st;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.assist.MessageBean;
import com.igexin.assist.action.MessageManger;
import com.smartisan.sdk.aidl.UPSRegisterCallback;
import com.smartisan.sdk.bean.result.TokenResult;

class RegisterTokenCallback extends UPSRegisterCallback
{
    final SmartisanPushManager pushManager;
    final Context context;

    RegisterTokenCallback(SmartisanPushManager pushManager, Context context) {
        this.pushManager = pushManager;
        this.context = context;
    }

    @Override
    public void onToken(TokenResult result) {
        // A null or empty token is only logged, so the manager keeps its previous token.
        Log.d("Assist_ST", "register:" + result.getResultCode() + " " + result.getReason());
        if (!TextUtils.isEmpty(result.getToken())) {
            // The token is given a prefix, so "abc" is stored as "ST_abc"; that prefixed value is
            // sent to MessageManger as a "token" message and is what getToken later returns.
            pushManager.token = ("ST_" + result.getToken());
            MessageBean bean = new MessageBean(context, "token", pushManager.token);
            MessageManger.getInstance().addMessage(bean);
            Log.d("Assist_ST", "register token:" + pushManager.token);
        }
    }
}
