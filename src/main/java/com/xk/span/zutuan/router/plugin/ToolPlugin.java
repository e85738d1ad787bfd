/*
 * Handles small tool commands: copying text, showing a toast, opening an app market and showing
 * the update dialog. execute passes the raw JSON string on, and each handler parses it itself and
 * ignores a null result or an empty field. toUpgradeAlert posts the dialog through
 * MainThreadHolder. It uses the given context when that is a FragmentActivity and otherwise falls
 * back to BaseXswActivity.context when that has not been destroyed.
 */
package com.xk.span.zutuan.router.plugin;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.module.main.ui.dialog.AppUpdateDialog;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppMarketUtils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.ToastUtils;

public class ToolPlugin implements BasePlugin {
    public static final String DOMAIN = "tool";
    private static final String ACTION_TO_COPY = "toCopy";
    private static final String ACTION_TO_TOAST = "toToast";
    private static final String ACTION_TO_APPMARKET = "toAppmarket";
    private static final String ACTION_TO_UPGRADEALERT = "toUpgradeAlert";

    @Override
    public void execute(Context context, Command command, ExecuteListener listener) {
        // Unknown actions are ignored and the listener is unused.
        switch (command.action) {
            case ACTION_TO_COPY:
                toCopy(command.data);
                break;
            case ACTION_TO_TOAST:
                toToast(command.data);
                break;
            case ACTION_TO_APPMARKET:
                JSONObject jsonObject = JSONObject.parseObject(command.data);
                // A null payload still calls gotoMarket, passing an empty download URL instead of
                // skipping the call.
                AppMarketUtils.gotoMarket(context, jsonObject != null ? jsonObject.getString("downloadUrl") : "");
                break;
            case ACTION_TO_UPGRADEALERT:
                toUpgradeAlert(context, command.data);
                break;
        }
    }

    private void toCopy(String data) {
        JSONObject jsonObject = JSONObject.parseObject(data);
        if (jsonObject != null) {
            //需要复制的文字
            String copyTxt = jsonObject.getString("copyTxt");
            // Empty or missing text leaves the clipboard untouched.
            if(!TextUtils.isEmpty(copyTxt)){
                AppClipboardUtils.copyText(copyTxt);
            }
        }

    }

    private void toToast(String data) {
        JSONObject jsonObject = JSONObject.parseObject(data);
        if (jsonObject != null) {
            //提示文字
            String toastTxt = jsonObject.getString("toastTxt");
            // Empty or missing text shows no toast.
            if(!TextUtils.isEmpty(toastTxt)){
                ToastUtils.showToast(toastTxt);
            }

        }

    }

    private void toUpgradeAlert(Context context, String data) {
        JSONObject jsonObject = JSONObject.parseObject(data);
        if (jsonObject != null) {
            // Only a value of 1 makes the update forced. A missing key reads as 0, which means
            // optional.
            int forceUpdateApp = jsonObject.getIntValue("force");
            String updateInfo = jsonObject.getString("message");
            String uploadUrl = jsonObject.getString("androidUrl");
            // The caller's activity is preferred. If it is not a FragmentActivity and the shared
            // BaseXswActivity.context is destroyed, no dialog is shown.
            if(context != null && (context instanceof FragmentActivity)) {
                // Showing goes through MainThreadHolder.post, so the dialog is created and shown
                // from that posted task rather than on the calling thread.
                MainThreadHolder.post(() -> {
                    AppUpdateDialog.createDialog((FragmentActivity) context,updateInfo,uploadUrl,forceUpdateApp == 1).show();
                });
            }else if(ActivityUtils.notDestroy(BaseXswActivity.context)){
                MainThreadHolder.post(() -> {
                    AppUpdateDialog.createDialog(BaseXswActivity.context,updateInfo,uploadUrl,forceUpdateApp == 1).show();
                });
            }
        }
    }
}
