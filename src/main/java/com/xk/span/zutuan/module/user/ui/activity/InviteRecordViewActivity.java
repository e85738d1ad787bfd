/*
 * Shows a web page in BaseWebViewActivity's WebView and lets its JavaScript read a "jsValues"
 * string passed in the launching intent. A back icon steps through WebView history before closing,
 * and the page loads only when a URL was given.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.JsBridge;

public class InviteRecordViewActivity extends BaseWebViewActivity {

    @Override
    void saveBundle(Bundle outState) {

    }

    /**
     * This IntentParam hides the base class's enum by simple name inside this class; the base
     * still uses its own "url" key for the page address.
     */
    public enum IntentParam {
        INTENT_PARAM_JS_VALUES("jsValues");

        public String value;

        IntentParam(String value) {
            this.value = value;
        }
    }

    public static class JsPortModel {
        public String nick;
        public String create_time;
        public String score;

        public JsPortModel(String nick, String create_time, String score) {
            this.nick = nick;
            this.create_time = create_time;
            this.score = score;
        }
    }

    @Override
    void initJsInterface() {
        // Runs before initWebView, so this JsBridge subclass is the object registered under
        // "zutuan"; getValues returns null when the extra is missing.
        this.mJsInterface = new JsBridge(InviteRecordViewActivity.this, mWebView, mHandler) {
            @JavascriptInterface
            public String getValues() {
                return InviteRecordViewActivity.this.getIntent().getStringExtra(InviteRecordViewActivity.IntentParam.INTENT_PARAM_JS_VALUES.value);
            }
        };
    }


    @Override
    void perSetContentView() {
        setContentView(R.layout.activity_simple_webview);
    }

    @Override
    void initHandler() {

    }

    @Override
    void perLoadUrl() {
        // With a null or empty URL, nothing is loaded.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    void initViewEvents() {
        // mImageBack is found in initViews, which onCreate calls before initViewEvents, so it is
        // already set when the listener is attached.
        super.initViewEvents();
        //点击返回按钮
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }


    @Override
    void initViews() {
        super.initViews();
        mImageBack = (ImageView) findViewById(R.id.image_Back);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
    }

}
