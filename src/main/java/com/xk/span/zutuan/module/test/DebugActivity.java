/*
 * Developer screen for trying router links. A text field holds a route string, radio buttons fill
 * it with preset routes, and the join view hands the trimmed text to MGRouter.route with this
 * activity as context. The base activity drives the setup order: initView binds the views before
 * initData installs the presets and initListener attaches the handlers.
 */
package com.xk.span.zutuan.module.test;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;

public class DebugActivity extends BaseXswActivity {

    private CommonTitle commonTitle;
    private EditText etRouteContent;
    private TextView tvRouteJoin;
    private RadioGroup rgRoute;

    @Override
    protected void initView() {
        commonTitle = findViewById(R.id.debug_title);
        etRouteContent = findViewById(R.id.et_route_content);
        tvRouteJoin = findViewById(R.id.tv_route_join);
        rgRoute = findViewById(R.id.rg_route);
    }

    @Override
    protected void initData() {
        // Starts with the same route as the footprint option, so the field is usable before any
        // radio button is checked.
        etRouteContent.setText("mg://activity?action=toFootprint&data={\"platform\":1}");
        rgRoute.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_footprint) {
                etRouteContent.setText("mg://activity?action=toFootprint&data={\"platform\":1}");
            } else if (checkedId == R.id.rb_activity_center) {
                etRouteContent.setText("mg://activity?action=toActivity");
            } else {
                // Any other checked option clears the field for a hand-typed route.
                etRouteContent.setText("");
            }
        });
    }

    @Override
    protected void initListener() {
        commonTitle.setOnBackClickListener(view -> finish());

        tvRouteJoin.setOnClickListener(v -> {
            String s = etRouteContent.getText().toString().trim();
            // Input that is empty after trimming shows a toast and never reaches the router.
            if (StringUtils.isNull(s)) {
                ToastUtils.showToast("请输入内容");
                return;
            }
            MGRouter.route(DebugActivity.this, s);
        });
    }

    @Override
    public int initResId() {
        return R.layout.debug_activity;
    }

    /**
     * Opens the screen from the given context, and the intent carries no extras.
     */
    public static void goPage(Context context) {
        context.startActivity(new Intent(context, DebugActivity.class));
    }
}
