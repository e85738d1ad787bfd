/*
 * Adds a launcher that opens a web page in the YingWebViewActivity container under this subclass.
 */
package com.xk.span.zutuan.module.web.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.BuglyUtils;

/**
 * 第三方加油网页，与 YingWebViewActivity 相同的网页容器（导航、支付跳转、选图）
 */
public class JYWebViewActivity extends YingWebViewActivity {

    /***
     * 页面跳转
     *
     * @param context 上下文
     * @param url     h5 网页的地址
     */
    public static void goToPage(Context context, String url) {
        // An empty URL is reported through BuglyUtils and nothing starts.
        if (TextUtils.isEmpty(url)) {
            BuglyUtils.postCatchedException(new Throwable("WebView: url is null !!!"), true);
            return;
        }
        // Starts the page when isActivityNotFinished(context) holds or the context is not an
        // activity context; otherwise the attempt is reported and dropped.
        if (isActivityNotFinished(context) || !isActivityContext(context)) {
            Intent intent = new Intent(context, JYWebViewActivity.class);
            ActivityUtils.intentAddNewTask(context, intent);
            // The URL travels under the key "url".
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            BuglyUtils.postCatchedException(new Throwable("WebView: from context is finished !!!"), true);
        }
    }
}
