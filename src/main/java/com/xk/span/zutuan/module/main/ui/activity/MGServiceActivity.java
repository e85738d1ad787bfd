/*
 * Shows a customer-service contact page with a WeChat number, a QQ number and a remark, all taken
 * from intent extras. The start method fills these extras from PidDataUtils, while goToPage takes
 * them from the caller. initView must run before initData, because initData writes into the views
 * that initView looks up. initData hides each row whose value StringUtils.isNotNull rejects.
 * Tapping a copy button puts the bare number on the clipboard and then tries to open the matching
 * chat app; the feedback row opens FeedbackActivity.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.module.user.ui.activity.FeedbackActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.widget.radius.RadiusRelativeLayout;

public class MGServiceActivity extends BaseXswActivity implements View.OnClickListener {
    /**
     * Remark from the kefuRemark extra; it is null when the extra is absent, and initData then
     * hides the remark view.
     */
    private String kefuRemark;
    private ImageView ivBack;
    private TextView tvWechat;
    /**
     * Bare number from the weChat extra, kept apart from the label text so that the copy handler
     * puts only the number on the clipboard, not the prefixed label.
     */
    private String weChatNumber;
    private TextView tvCopyWechat;
    private TextView tvQq;
    private String qqNumber;
    private TextView tvCopyQq;
    private TextView tvRemark;
    private RadiusRelativeLayout rlGoFeed;
    private LinearLayout llWechat;
    private LinearLayout llQq;

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);

        llWechat = (LinearLayout) findViewById(R.id.ll_wechat);
        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        tvCopyWechat = (TextView) findViewById(R.id.tv_copy_wechat);

        llQq = (LinearLayout) findViewById(R.id.ll_qq);
        tvQq = (TextView) findViewById(R.id.tv_qq);
        tvCopyQq = (TextView) findViewById(R.id.tv_copy_qq);
        tvRemark = (TextView) findViewById(R.id.tv_remark);

        rlGoFeed = (RadiusRelativeLayout) findViewById(R.id.rl_go_feed);
        StatusBarUtil.transparencyBar(this, R.color.color_service_bg);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null for a missing key, so any of these three fields can be null;
        // each one is checked before it is shown.
        weChatNumber = getIntent().getStringExtra("weChat");
        qqNumber = getIntent().getStringExtra("qq");
        kefuRemark = getIntent().getStringExtra("kefuRemark");

        if (StringUtils.isNotNull(weChatNumber)) {
            llWechat.setVisibility(View.VISIBLE);
            tvWechat.setText("微信号：" + weChatNumber);
        } else {
            llWechat.setVisibility(View.GONE);
        }
        if (StringUtils.isNotNull(qqNumber)) {
            llQq.setVisibility(View.VISIBLE);
            tvQq.setText("QQ号：" + qqNumber);
        } else {
            llQq.setVisibility(View.GONE);
        }

        //备注
        if (StringUtils.isNotNull(kefuRemark)) {
            tvRemark.setVisibility(View.VISIBLE);
            // The view's width is only known after layout, so the check waits for the first global
            // layout pass and removes its own listener at once, which makes it run a single time.
            tvRemark.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tvRemark.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    TextPaint paint = tvRemark.getPaint();
                    paint.setTextSize(tvRemark.getTextSize());
                    // Example: a remark that measures 500 px at the view's own text size in a view
                    // 400 px wide will wrap, so it is left-aligned; a 300 px remark fits on one
                    // line and stays centred.
                    int textWidth = (int) paint.measureText(kefuRemark);
                    if (textWidth > tvRemark.getWidth()) {
                        tvRemark.setGravity(Gravity.LEFT);
                    }else {
                        tvRemark.setGravity(Gravity.CENTER);
                    }
                }
            });
            tvRemark.setText(kefuRemark);
        } else {
            tvRemark.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvCopyWechat.setOnClickListener(this);
        tvCopyQq.setOnClickListener(this);
        rlGoFeed.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_copy_wechat) {
            // The number is copied before the launch is attempted, so it stays on the clipboard
            // even when opening the app fails.
            AppClipboardUtils.copyText(weChatNumber);
            startWeChat();
        } else if (id == R.id.tv_copy_qq) {
            AppClipboardUtils.copyText(qqNumber);
            // The QQ number goes into a deep-link URI; if no installed app handles it,
            // startActivity throws and the catch shows a toast instead of crashing.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtils.showToast("未安装QQ或版本过低");
            }
        } else if (id == R.id.rl_go_feed) {
            FeedbackActivity.goToPage(this);
        }
    }

    //启动微信
    private void startWeChat() {
        // Opens WeChat's launcher activity by explicit component name in a new task; any
        // exception, such as the package being absent, ends in a toast rather than a crash.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } catch (Exception e) {
            ToastUtils.showToast("未安装微信或版本过低");
        }
    }

    /**
     * Returns without opening the page when needMGUserLogin reports true. The new-task flag is
     * added when isActivityContext is false, because Android needs that flag to start an activity
     * from a non-activity context.
     */
    public static void start(Context context) {
        if (MGUserUtils.needMGUserLogin(context)) return;
        Intent intent = new Intent(context, MGServiceActivity.class);
        if (!isActivityContext(context)) { intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); }
        intent.putExtra("weChat", PidDataUtils.getServiceWeixin());
        intent.putExtra("qq", PidDataUtils.getServiceQq());
        intent.putExtra("kefuRemark", PidDataUtils.getKeFuRemark());
        context.startActivity(intent);
    }

    /**
     * Same login check as start, but the contact values come from the caller instead of
     * PidDataUtils.
     */
    public static void goToPage(Context context, String weChat, String qq,
                                String kefuRemark) {
        if (MGUserUtils.needMGUserLogin(context)) return;
        Intent intent = new Intent(context, MGServiceActivity.class);
        intent.putExtra("weChat", weChat);
        intent.putExtra("qq", qq);
        intent.putExtra("kefuRemark", kefuRemark);
        context.startActivity(intent);
    }

    @Override
    public int initResId() {
        return R.layout.custom_services_activity;
    }
}
