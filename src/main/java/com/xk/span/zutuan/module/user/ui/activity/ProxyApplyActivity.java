/*
 * Hosts one full-screen page: initView puts a ProxyApplyWebFragment, made with newInstance(true),
 * into fl_contain, and initData does nothing.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.module.web.fragment.ProxyApplyWebFragment;

/**
 * 代理申请
 */

public class ProxyApplyActivity extends BaseXswActivity {
    public static void goToPage(Context context) {
        // Starts only when isActivityNotFinished is true; otherwise nothing opens.
        if (isActivityNotFinished(context)) {
            context.startActivity(new Intent(context, ProxyApplyActivity.class));
        }
    }

    @Override
    protected void initView() {


        // commitNowAllowingStateLoss runs the fragment transaction at once and goes ahead even
        // after the activity's state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_contain, ProxyApplyWebFragment.newInstance(true)).commitNowAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    @Override
    public int initResId() {
        return R.layout.activity_proxy_apply;
    }


}
