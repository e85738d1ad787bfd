/*
 * Shows a coupon page in a WebView whose address comes from Intent extras. The "TAG" extra picks
 * the source: "URL_TB" builds a coupon URL from ActivityId, Nid and Pid. "TDJ" and "WQ" load
 * ready-made URLs. Any other value, or no value, loads twoTickUrl. The page title fills the title
 * bar, and the back icon closes the activity.
 */
package com.xk.span.zutuan.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.activity.BaseActivity;
import com.xk.span.zutuan.common.ui.util.ToastUtil;

public class LingQuanActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView back;
    protected WebView mWebLingquan;
    protected TextView quanTitle;
    private String mTwoTickUrl;

    /**
     * super is not called, so nothing is written to the bundle and no view state is kept across
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_ling_quan);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        mWebLingquan = (WebView) findViewById(R.id.web_lingquan);
        quanTitle = (TextView) findViewById(R.id.quan_title);
        // Selecting the TextView is what lets a marquee-style title scroll.
        quanTitle.setSelected(true);
        //开启JavaScript支持
        WebSettings setting = mWebLingquan.getSettings();
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        setting.setSupportZoom(true);
        // 设置出现缩放工具
        setting.setBuiltInZoomControls(true);
        //自适应屏幕
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        //开启应用程序缓存
        setting.setAppCacheEnabled(true);
        // Uses cached content even when it has expired, and goes to the network only when nothing
        // is cached.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //开启DOM存储
        setting.setDomStorageEnabled(true);
        //设置适应屏幕
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mTwoTickUrl = getIntent().getStringExtra("twoTickUrl");
        String url_tdj = getIntent().getStringExtra("ds_item_click");
        String url_wq = getIntent().getStringExtra("clickUrl");
        String activityId = getIntent().getStringExtra("ActivityId");
        String nid = getIntent().getStringExtra("Nid");
        String pid = getIntent().getStringExtra("Pid");
        String type = getIntent().getStringExtra("TAG");
        // equals is called only after the null check, so a missing TAG falls through to the final
        // else.
        if (type != null && type.equals("URL_TB")) {
            //判断pid是否已经生成成功。
            if (pid != null) {
                // For example, activityId "a1", nid "n2" and pid "p3" give
                // …edetail?activityId=a1&itemId=n2&pid=p3. The values are joined without URL
                // encoding.
                String jointedUrl = "http://uland.taobao.com/coupon/edetail?activityId=" + activityId + "&itemId=" + nid + "&pid=" + pid;
                mWebLingquan.loadUrl(jointedUrl);
                Log.d("tag________", jointedUrl);
            } else {
                ToastUtil.show("请刷新后重试");
                // finish() does not return, so the rest of initView still runs and installs the
                // clients.
                finish();
            }
            //WebView加载web资源
            mWebLingquan.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning false lets the WebView load each link itself instead of handing it
                    // to another app.
                    return false;
                }
            });
        } else if (type != null && type.equals("TDJ")) {
            mWebLingquan.loadUrl(url_tdj);
        } else if (type != null && type.equals("WQ")) {
            mWebLingquan.loadUrl(url_wq);
        } else {
            // twoTickUrl may be null when that extra is absent.
            mWebLingquan.loadUrl(mTwoTickUrl);
        }

        //WebView加载web资源
        mWebLingquan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        // 用网页标题更新标题栏
        mWebLingquan.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs each time the loaded page reports its title, so the bar follows in-page
                // navigation.
                quanTitle.setText(title);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Closes the activity directly instead of going back through the WebView's
                // history.
                finish();
                break;

        }
    }
}
