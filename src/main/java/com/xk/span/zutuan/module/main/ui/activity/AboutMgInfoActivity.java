/*
 * Shows a static information page: it inflates about_mg_info_activity, sets the status bar to a
 * light white style, and binds the title's back button to finish. initData loads nothing, so the
 * layout alone supplies the content.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.utils.StatusBarUtil;

/**
 * 官方说明
 */
public class AboutMgInfoActivity extends BaseXswActivity {

    private CommonTitle commonTitle;


    @Override
    public int initResId() {
        return R.layout.about_mg_info_activity;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        commonTitle=findViewById(R.id.common_title);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        commonTitle.setOnBackClickListener(v -> finish());
    }

    /**
     * 页面跳转
     */
    public static void goPage(Context context) {
        // AboutMgActivity's info row opens this screen; no extras are passed because it needs no
        // input.
        Intent intent = new Intent(context, AboutMgInfoActivity.class);
        context.startActivity(intent);
    }
}
