/*
 * Shows one message's HTML body in a WebView under a title, with both passed as intent extras by
 * goToPage. initData reads the extras, sets the title, and loads the formatted HTML.
 */
package com.xk.span.zutuan.module.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.utils.HtmlFormatUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;

/**
 * 消息内容详情页
 */
public class MessageContentActivity extends BaseXswActivity {

    /**
     * This is the extra key shared by goToPage and initData.
     */
    private final static String CONTENT = "CONTENT";

    @Override
    public int initResId() {
        return R.layout.message_content_activity;
    }

    @Override
    protected void initView() {

        StatusBarUtil.setActivityLightWhite(this);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String htmlContent = intent.getStringExtra(CONTENT);
        String title = intent.getStringExtra("title");

        CommonTitle commonTitle = findViewById(R.id.ct_msg_title);
        commonTitle.setTitleName(title);

        WebView mWebView = findViewById(R.id.web_view_details);
        WebSettings set = mWebView.getSettings();
        set.setDefaultTextEncodingName("UTF -8");
        try {
            // loadData without base64 treats % and # as URL syntax, so both are escaped. % must be
            // escaped first, or the % in %23 would be escaped again; for example, "50%#" becomes
            // "50%25%23". Any exception is printed, and the page is left without content.
            mWebView.loadData(HtmlFormatUtils.formatHtmlScreenAdaptation(htmlContent).replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This overload sets no title extra, so initData reads a null title.
     */
    public static void goToPage(Context context, String htmlContent) {
        Intent intent = new Intent(context, MessageContentActivity.class);
        intent.putExtra(CONTENT, htmlContent);
        // A non-Activity context has no task of its own, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    public static void goToPage(Context context,String htmlContent,String title) {
        Intent intent = new Intent(context, MessageContentActivity.class);
        intent.putExtra(CONTENT, htmlContent);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
