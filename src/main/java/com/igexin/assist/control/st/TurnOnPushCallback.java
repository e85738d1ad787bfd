/*
 * Receives the SDK's turn-on result and only logs its code and reason; the manager's state is left
 * unchanged.
 */
package com.igexin.assist.control.st;

import android.util.Log;

import com.smartisan.sdk.aidl.UPSTurnCallBack;
import com.smartisan.sdk.bean.result.CodeResult;

class TurnOnPushCallback extends UPSTurnCallBack
{
    final SmartisanPushManager pushManager;

    TurnOnPushCallback(SmartisanPushManager pushManager)
    {
        this.pushManager = pushManager;
    }

    @Override
    public void onResult(CodeResult result)
    {
        Log.d("Assist_ST", "turn on push:" + result.getResultCode() + " " + result.getReason());
    }
}
