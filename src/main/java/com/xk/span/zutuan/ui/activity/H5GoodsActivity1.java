/*
 * Shows a web page in a WebView, set up from Intent extras. A "tag" of "noshare" loads the
 * h5NoShare URL and hides the refresh and share controls. Any other tag loads h5Share, shows both
 * controls and gives page scripts a JsBridge. Either page loads only if AppInstallChecker reports
 * a given package installed; otherwise the activity shows a toast and finishes. The WebViewClient
 * hands every link the page follows to outside apps instead of loading it here.
 */
package com.xk.span.zutuan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.AppInstallChecker;
import com.xk.span.zutuan.common.util.JsBridge;
import com.xk.span.zutuan.common.ui.helper.MessageDialog;
import com.xk.span.zutuan.common.ui.activity.BaseActivity;

import model.Banner;

public class H5GoodsActivity1 extends BaseActivity implements View.OnClickListener {

    protected ImageView imageBack;
    protected TextView textTitle;
    protected TextView textRight;
    protected LinearLayout ll;
    protected WebView webH5;
    private String h5NoShareUrl;
    private String h5Share;
    protected ImageView imageWebrefresh;
    /**
     * Banner item from the "data" extra. It can supply the title in share mode, and the share
     * button only opens a dialog when this is non-null.
     */
    private Banner.BannerItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_h5_goods1);
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the WebView so it resumes along with the activity.
        webH5.onResume();
    }

    /**
     * Called once from onCreate. Views are bound before the settings and extras are applied,
     * because the branches below change their visibility and text.
     */
    private void initView() {
        imageBack = (ImageView) findViewById(R.id.image_Back);
        imageBack.setOnClickListener(this);
        textTitle = (TextView) findViewById(R.id.text_title);
        textRight = (TextView) findViewById(R.id.text_right);
        textRight.setOnClickListener(this);
        ll = (LinearLayout) findViewById(R.id.ll);
        webH5 = (WebView) findViewById(R.id.web_h5);
        imageWebrefresh = (ImageView) findViewById(R.id.image_webrefresh);
        imageWebrefresh.setOnClickListener(this);
        //webview设置
        WebSettings settings = webH5.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        // Cached copies are used even when expired, so the network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true); // 网页缓存
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //h5Goods传过来的url
        h5NoShareUrl = getIntent().getStringExtra("h5NoShare");
        h5Share = getIntent().getStringExtra("h5Share");
        //获取tag
        String tag = getIntent().getStringExtra("tag");
        //获取标题
        String title = getIntent().getStringExtra("title");
        item = (Banner.BannerItem) getIntent().getSerializableExtra("data");
        //如果是不带分享的
        if (tag != null && tag.equals("noshare")) {
            //隐藏刷新按钮
            imageWebrefresh.setVisibility(View.GONE);
            // With a null URL nothing is loaded, but the title and button setup below still runs.
            if (h5NoShareUrl != null) {
                if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                    webH5.loadUrl(h5NoShareUrl);
                } else {
                    Toast.makeText(this, "版本过低或未安装手机淘宝", Toast.LENGTH_SHORT).show();
                    // finish() does not return from initView, so the rest of the setup still runs
                    // before the activity closes.
                    finish();
                }

            }
            textRight.setVisibility(View.GONE);
            //设置标题
            if (title != null && title.length() > 0) {
                textTitle.setText(title);
            } else {
                //使用网页的标题
                webH5.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        textTitle.setText(title);
                    }
                });
            }
        } else {
            // Without an h5Share URL this branch does nothing, so the page stays blank and the
            // controls keep their layout visibility.
            if (h5Share != null) {
                //显示刷新按钮
                imageWebrefresh.setVisibility(View.VISIBLE);
                if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                    webH5.loadUrl(h5Share);
                } else {
                    Toast.makeText(this, "版本过低或未安装手机淘宝", Toast.LENGTH_SHORT).show();
                    finish();
                }
                textRight.setVisibility(View.VISIBLE);
                textRight.setText("分享");
                // 参数 1:Android提供API所在的类，参数 2:JS中的变量
                webH5.addJavascriptInterface(new JsBridge(this), "zutuanApp"); // android与HTML交互

                //设置标题
                if (item != null && item.getWebTitle() != null && item.getWebTitle().length() > 0) {
                    textTitle.setText(item.getWebTitle());
                } else {
                    webH5.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            super.onReceivedTitle(view, title);
                            textTitle.setText(title);
                        }
                    });
                }

            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getScheme() != null) {
                // An activity opened through a URI with this scheme closes itself straight away.
                if (intent.getScheme().equals("youhuigou")) {//带appScheme
                    finish();
                }
            }
        }
        //网址交给外部应用打开
        webH5.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never navigates itself: each link opened from
            // the page becomes an ACTION_VIEW intent. The initial loadUrl calls are not affected.
            // If no app can handle the link, the exception is swallowed and the tap does nothing.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 没有可处理的应用时忽略异常
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Share does nothing while item is null, and the dialog is built
        // from item and not kept.
        if (v.getId() == R.id.text_right) {
            if (item != null) {
                //分享资源链接
                new MessageDialog(H5GoodsActivity1.this, item);
            }
        } else if (v.getId() == R.id.image_Back) {
            finish();
        } else if (v.getId() == R.id.image_webrefresh) {
            //点击刷新
            webH5.reload();
        }
    }
}
