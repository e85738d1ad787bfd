/*
 * Adds a single reusable ToastDialog to BaseActivity. Text is shown on the UI thread, the dialog
 * is created on first use and reused after, and it is dismissed when the activity is destroyed.
 */
package com.xk.span.zutuan.common.ui.activity.base;

import android.text.TextUtils;

import com.xk.span.zutuan.common.util.ActivityUtil;
import com.xk.span.zutuan.common.ui.dialog.ToastDialog;

/**
 * 可以显示 ToastDialog 的 BaseActivity
 */

public class BaseActivityWithToastDialog extends BaseActivity {

    protected ToastDialog appToastDialog;

    /**
     * 显示ToastDialog
     * @param content 文本内容
     */
    public void showToastDialog(final String content) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted Runnable because the activity may have finished by the
                // time it runs.
                if(ActivityUtil.isFinished(BaseActivityWithToastDialog.this)){
                    return;
                }
                // Created once on first use; later calls only replace the message.
                if (appToastDialog == null) {
                    appToastDialog = ToastDialog.create(BaseActivityWithToastDialog.this);
                }
                appToastDialog.setMessage(content);
                appToastDialog.show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appToastDialog != null) {
            appToastDialog.dismiss();
        }
    }
}
