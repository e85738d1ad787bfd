/*
 * Shows and edits the user's push-notification switches. initData first paints the four switches
 * from values cached in the "push_config" preferences, then a server fetch overwrites both the
 * switches and the cache. Each switch listener writes the new 0/1 value to the cache and posts it
 * with a numeric switch type; if the post fails, the switch is flipped back and the cache
 * corrected, with isReverting stopping that flip from posting again. The same fetch supplies the
 * profit-sound options passed to PushSoundSettingActivity, and runs again whenever a
 * PushSettingEvent.UpdatePushSoundType event arrives.
 */
package com.xk.span.zutuan.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.event.PushSettingEvent;
import com.xk.span.zutuan.bean.push.GetDeviceInfoBean;
import com.xk.span.zutuan.bean.push.PushSwitchInfoBean;
import com.xk.span.zutuan.bean.push.PushSwitchInfoParams;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.common.ui.widget.SwitchButton;
import com.xk.span.zutuan.module.message.dialog.OpenSystemPushDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.NotifyUtil;
import com.xk.span.zutuan.utils.PhoneBrandUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PushSettingActivity extends BaseXswActivity {

    private SwitchButton swInvite, swProfit, swActivity, swToday;
    private LinearLayout llInvite, llProfit, llSmsService;
    private CommonTitle commonTitle;
    private RadiusTextView rtvSysStatus;
    private FrameLayout flProfitSound;
    /**
     * Sound options and selected sound from the last successful server fetch; voiceConfigBeans
     * stays null until then, which the profit-sound click checks.
     */
    private ArrayList<PushSwitchInfoBean.VoiceConfigBean> voiceConfigBeans;
    private int currentVoiceType;
    private TextView tvSmsService;

    /**
     * Wraps the "push_config" preferences; each switch state is cached there as 1 for on and 0 for
     * off.
     */
    private SpHelper pushSpHelper;
    /**
     * True only while onException flips a switch back, so the switch listener's call to
     * savePushSwitchToServer returns without posting.
     */
    private boolean isReverting;

    @Override
    public int initResId() {
        return R.layout.activity_push_setting;
    }

    @Override
    public void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        // Registration lets updateVoiceType receive sound-type events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        commonTitle = findViewById(R.id.common_title);
        llInvite = findViewById(R.id.ll_invite);
        swInvite = findViewById(R.id.switch_invite);
        llProfit = findViewById(R.id.ll_profit);
        rtvSysStatus = findViewById(R.id.tv_sys_status);
        swProfit = findViewById(R.id.switch_profit);
        flProfitSound = findViewById(R.id.fl_profit_sound);
        llSmsService = findViewById(R.id.ll_sms_td);
        swToday = findViewById(R.id.switch_today);
        swActivity = findViewById(R.id.switch_activity);
        tvSmsService = findViewById(R.id.tv_sms_service);
    }

    @Override
    protected void initData() {
        // Starts the server fetch; until it succeeds the switches show the cached values read
        // below.
        getPushConfigFromServer(false, "", 0);
        pushSpHelper = SpHelper.create("push_config");
        // A missing key gives 0, so a switch never cached starts off.
        int invitePush = pushSpHelper.getInt("invitePush", 0);
        int profitPush = pushSpHelper.getInt("profitPush", 0);
        int todayPush = pushSpHelper.getInt("todayPush", 0);
        int activityPush = pushSpHelper.getInt("activityPush", 0);
        setSwitchButton(swToday, todayPush);
        setSwitchButton(swActivity, activityPush);
        // User type 0 hides the invite and profit rows and leaves their switches unset;
        // initListener also gives them no listeners for that type.
        if (MGUserUtils.getUserType() == 0) {
            llInvite.setVisibility(View.GONE);
            llProfit.setVisibility(View.GONE);
        } else {
            llInvite.setVisibility(View.VISIBLE);
            llProfit.setVisibility(View.VISIBLE);
            setSwitchButton(swInvite, invitePush);
            setSwitchButton(swProfit, profitPush);
        }
        if (MGUserUtils.isUserLogin()) {
            llSmsService.setVisibility(View.VISIBLE);
            setSmsServiceInfo();
        } else
            llSmsService.setVisibility(View.GONE);
        // With system notifications off, the page prompts through OpenSystemPushDialog and styles
        // the status label as a red, padded "去开启" button; otherwise the label is plain text with
        // no padding and a transparent fill. onActivityResult repeats both styles.
        if (!NotifyUtil.isNotificationEnabled()) {
            OpenSystemPushDialog.createOpenPushDialog(this)
                    .setNeedResult(true)
                    .setGIF(PhoneBrandUtils.isVIVO() ? R.drawable.vivo : R.drawable.notify_gif)
                    .setActivity(this)
                    .show();
            rtvSysStatus.setSolidColor(Color.parseColor("#D8496A"));
            rtvSysStatus.setTextColor(Color.parseColor("#CB4966"));
            rtvSysStatus.setText("去开启");
            rtvSysStatus.setPadding(DensityUtil.dip2px(16), DensityUtil.dip2px(5), DensityUtil.dip2px(16), DensityUtil.dip2px(5));
        } else {
            rtvSysStatus.setText("已开启");
            rtvSysStatus.setPadding(0, 0, 0, 0);
            rtvSysStatus.setSolidColor(Color.parseColor("#00000000"));
            rtvSysStatus.setTextColor(Color.parseColor("#2B2121"));
        }
    }

    private void setSmsServiceInfo() {
        SpannableString s = new SpannableString("如果您退订短信通知，我们不会再给您推送短信，但是会漏掉很多福利提醒哦~不想漏掉福利且已退订，打开通知请联系导师");
        // the last four characters link to the customer service page
        s.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Blue underlined text marks the link portion.
                ds.setColor(Color.parseColor("#2765FF"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                MGRouter.route(PushSettingActivity.this, "mg://activity?action=toService");
            }
        }, s.length() - 4, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSmsService.setText(s);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the span is
        // drawn but not clickable.
        tvSmsService.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        commonTitle.setOnBackClickListener((view) -> {
            finish();
        });
        // Switch type codes sent to the server: 1 profit, 2 invite, 3 activity, 4 today;
        // onException in savePushSwitchToServer maps the same codes back to their cache keys. Each
        // listener caches the new value before posting it.
        swActivity.setOnCheckedChangeListener((buttonView, isChecked) -> {
            pushSpHelper.putInt("activityPush", isChecked ? 1 : 0).commit();
            savePushSwitchToServer(swActivity, isChecked ? 1 : 0, 3);
        });
        swToday.setOnCheckedChangeListener((buttonView, isChecked) -> {
            pushSpHelper.putInt("todayPush", isChecked ? 1 : 0).commit();
            savePushSwitchToServer(swToday, isChecked ? 1 : 0, 4);
        });
        if (MGUserUtils.getUserType() != 0) {
            swProfit.setOnCheckedChangeListener((buttonView, isChecked) -> {
                pushSpHelper.putInt("profitPush", isChecked ? 1 : 0).commit();
                savePushSwitchToServer(swProfit, isChecked ? 1 : 0, 1);
            });
            // Opens the sound picker at once if options were already loaded; otherwise fetches
            // them with jump true, and the success callback opens it with the same title and type
            // 6.
            flProfitSound.setOnClickListener(v -> {
                if (voiceConfigBeans != null) {
                    PushSoundSettingActivity.goPage(this, "收益通知声音设置", currentVoiceType, 6, voiceConfigBeans);
                } else
                    getPushConfigFromServer(true, "收益通知声音设置", 6);
            });
            swInvite.setOnCheckedChangeListener((buttonView, isChecked) -> {
                pushSpHelper.putInt("invitePush", isChecked ? 1 : 0).commit();
                savePushSwitchToServer(swInvite, isChecked ? 1 : 0, 2);
            });
        }
        rtvSysStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts while notifications are off; request code 1001 is matched in
                // onActivityResult to restyle the label on return.
                if (!NotifyUtil.isNotificationEnabled())
                    NotifyUtil.goNotifySetting(PushSettingActivity.this, 1001);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user may or may not have enabled notifications in system settings, so the state is
        // checked again rather than assumed.
        if (requestCode == 1001) {
            if (!NotifyUtil.isNotificationEnabled()) {
                rtvSysStatus.setSolidColor(Color.parseColor("#D8496A"));
                rtvSysStatus.setTextColor(Color.parseColor("#CB4966"));
                rtvSysStatus.setText("去开启");
                rtvSysStatus.setPadding(DensityUtil.dip2px(16), DensityUtil.dip2px(5), DensityUtil.dip2px(16), DensityUtil.dip2px(5));
            } else {
                rtvSysStatus.setText("已开启");
                rtvSysStatus.setPadding(0, 0, 0, 0);
                rtvSysStatus.setSolidColor(Color.parseColor("#00000000"));
                rtvSysStatus.setTextColor(Color.parseColor("#2B2121"));
            }
        }
    }

    /**
     * Any state other than 1, including 0 or an unknown value, leaves the switch unchecked.
     */
    private void setSwitchButton(SwitchButton button, int state) {
        if (state == 1) {
            button.setChecked(true);
        } else {
            button.setChecked(false);
        }
    }

    /**
     * jump, title and switchType only matter for the profit-sound flow: when jump is true a
     * successful fetch opens PushSoundSettingActivity and a failed one shows a toast; with jump
     * false a failure gets only the base onException handling.
     */
    private void getPushConfigFromServer(boolean jump, String title, int switchType) {
        Api.getUserApi()
                .getPushSwitchInfo()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<PushSwitchInfoBean>(this, true, "加载中...") {
                    @Override
                    public void onSuccess(PushSwitchInfoBean bean) {
                        // Server values replace both the switches and the cache; invite and profit
                        // are touched only for non-zero user types, matching the hidden rows.
                        currentVoiceType = bean.VoiceType;
                        voiceConfigBeans = bean.VoiceConfig;
                        setSwitchButton(swToday, bean.OpenHotSale);
                        setSwitchButton(swActivity, bean.OpenActivity);
                        pushSpHelper.putInt("todayPush", bean.OpenHotSale).putInt("activityPush", bean.OpenActivity);
                        if (MGUserUtils.getUserType() != 0) {
                            setSwitchButton(swInvite, bean.OpenTeam);
                            setSwitchButton(swProfit, bean.OpenTrade);
                            pushSpHelper.putInt("invitePush", bean.OpenTeam).putInt("profitPush", bean.OpenTrade);
                        }
                        // The chained puts are saved by this single commit.
                        pushSpHelper.commit();
                        if (jump) {
                            PushSoundSettingActivity.goPage(PushSettingActivity.this, title, currentVoiceType, switchType, voiceConfigBeans);
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                        super.onException(e, code);
                        if (jump) {
                            ToastUtils.showToast("数据获取失败,请稍后重试");
                        }
                    }
                });
    }

    private void savePushSwitchToServer(SwitchButton switchButton, int state, int switchType) {
        // Skips the request while a failed change is being reverted, so the revert is not itself
        // sent to the server.
        if (isReverting)
            return;
        Api.getUserApi().savePushSwitchInfo(new PushSwitchInfoParams(state, switchType))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<GetDeviceInfoBean>(this, true, "修改中...") {
                    @Override
                    public void onSuccess(GetDeviceInfoBean bean) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        dismissProgressDialog();
                        // revert the switch and store its reverted state
                        isReverting = true;
                        // isReverting is set around setChecked so that, if this fires the switch
                        // listener, the listener's save request returns at once.
                        switchButton.setChecked(!switchButton.isChecked());
                        isReverting = false;
                        // Example: turning today on fails, so the switch goes back to off and
                        // todayPush is stored as 0; switch type 4 selects that key.
                        boolean isCheck = switchButton.isChecked();
                        if (switchType == 1)
                            pushSpHelper.putInt("profitPush", isCheck ? 1 : 0).commit();
                        else if (switchType == 2)
                            pushSpHelper.putInt("invitePush", isCheck ? 1 : 0).commit();
                        else if (switchType == 3)
                            pushSpHelper.putInt("activityPush", isCheck ? 1 : 0).commit();
                        else if (switchType == 4)
                            pushSpHelper.putInt("todayPush", isCheck ? 1 : 0).commit();
                        ToastUtils.showToast("修改失败");
                    }
                });
    }

    @Subscribe
    public void updateVoiceType(PushSettingEvent.UpdatePushSoundType updatePushSoundType) {
        // Refetches the whole config so currentVoiceType and the switches pick up the server's
        // latest values.
        getPushConfigFromServer(false, "", 0);
    }

    @Override
    public void onBackPressed() {
        // Any caller waiting for a result gets RESULT_OK with no extras, whatever was changed.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void goToPage(Context context) {
        // A null context is ignored; a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, since
        // Android only starts activities from outside an Activity in a new task.
        if (context != null) {
            Intent intent = new Intent(context, PushSettingActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
