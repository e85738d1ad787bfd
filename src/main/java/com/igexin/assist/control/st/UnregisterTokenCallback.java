/*
 * Handles the SDK's unregister result by clearing the manager's cached token and logging the
 * outcome.
 */
package com.igexin.assist.control.st;

import android.util.Log;

import com.smartisan.sdk.aidl.UPSUnRegisterCallback;
import com.smartisan.sdk.bean.result.TokenResult;

class UnregisterTokenCallback extends UPSUnRegisterCallback
{
    final SmartisanPushManager pushManager;

    UnregisterTokenCallback(SmartisanPushManager pushManager)
    {
        this.pushManager = pushManager;
    }

    @Override
    public void onResult(TokenResult result) {
        // The token is cleared whatever result code the SDK reports, so getToken returns an empty
        // string afterward.
        pushManager.token = "";
        Log.d("Assist_ST", "unregister:" + result.getResultCode() + " " + result.getReason());
    }
}
