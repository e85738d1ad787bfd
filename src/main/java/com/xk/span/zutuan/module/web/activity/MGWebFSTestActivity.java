/*
 * Test screen built on the full-screen web page. It adds a URL entry bar to mRootView, and the
 * bar's go button rewrites the typed address with UrlReplace, stores it in mCurrentUrl and calls
 * refreshUrl to load it.
 */
package com.xk.span.zutuan.module.web.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;

/**
 * 全屏网页测试页：输入网址后在全屏网页中打开
 */
public class MGWebFSTestActivity extends MGWebFSActivity {
    private EditText etWebUrl;
    private View llWebET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View inflate = getLayoutInflater().inflate(R.layout.include_web_test, mRootView, false);
        etWebUrl = (EditText) inflate.findViewById(R.id.et_web_url);
        llWebET = inflate.findViewById(R.id.ll_web_et);
        View tvGo = inflate.findViewById(R.id.tv_go);
        tvGo.setOnClickListener(v -> {
            String url = etWebUrl.getText().toString();
            // An empty entry only shows a toast and leaves the bar in place, so the user can type
            // again.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast("网址不能为空!");
                return;
            }
            mCurrentUrl = UrlReplace.urlReplace(this, url);
            refreshUrl();
            etWebUrl.setText("");
            // Once a URL is loaded, the bar stays hidden, because nothing here shows it again.
            llWebET.setVisibility(View.GONE);
        });
        mRootView.addView(inflate);
    }

    public static void goToWebTestPage(Context context) {
        // The intent has no new-task flag, so callers should pass an Activity context.
        context.startActivity(new Intent(context, MGWebFSTestActivity.class));
    }
}
