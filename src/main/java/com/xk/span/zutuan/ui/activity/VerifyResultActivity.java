/*
 * Shows the result of an identity check that arrives as the "data" extra and offers the next step.
 * The check counts as passed only when CheckResult is 1. On success the button opens the new-phone
 * page and closes this screen. On failure the button closes this screen so the user can retry, and
 * a second button routes to customer service.
 */
package com.xk.span.zutuan.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.module.user.ui.activity.UserResetMobileNewActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;

/**
 * 淘宝/支付宝身份验证结果：验证通过后去绑定新手机号，失败时可重新验证或联系客服
 * extra "data"：验证接口返回的 ResponseData，ItemPlatform 0 淘宝、1 支付宝
 */
public class VerifyResultActivity extends BaseXswActivity {
    private ResponseData data;

    @Override
    public int initResId() {
        return R.layout.activity_verify_result;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        data = (ResponseData) getIntent().getSerializableExtra("data");
        // A missing extra counts as a failed check.
        boolean success = data != null && data.CheckResult == 1;
        // ItemPlatform 1 picks the second label; any other value, including a missing extra, picks
        // the first.
        String platform = data != null && data.ItemPlatform == 1 ? "支付宝" : "淘宝";
        TextView tvResult = findViewById(R.id.tv_result);
        TextView tvMessage = findViewById(R.id.tv_message);
        TextView tvNext = findViewById(R.id.tv_next);
        View tvService = findViewById(R.id.tv_service);
        tvResult.setText(platform + (success ? "身份验证成功" : "身份验证失败"));
        // The message is left empty when data is null or StringUtils.isNull flags the message.
        tvMessage.setText(data == null || StringUtils.isNull(data.Message) ? "" : data.Message);
        if (success) {
            tvNext.setText("绑定新手机号");
            tvService.setVisibility(View.GONE);
            tvNext.setOnClickListener(v -> {
                // The new-phone page sends the sign saved by the verify step for "tb" or "zfb".
                UserResetMobileNewActivity.goToPage(this, MGUserUtils.getUserMobile(), "", data.ItemPlatform == 1 ? "zfb" : "tb");
                // This screen finishes after launching the next page, so going back from the
                // new-phone page skips this result.
                finish();
            });
        } else {
            tvNext.setText("重新验证");
            tvService.setVisibility(View.VISIBLE);
            // Retry only closes this page and returns to whatever screen started the check.
            tvNext.setOnClickListener(v -> finish());
            tvService.setOnClickListener(v -> MGRouter.route(this, "mg://activity?action=toService"));
        }
    }
}
