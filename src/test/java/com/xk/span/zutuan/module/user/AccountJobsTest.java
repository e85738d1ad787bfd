package com.xk.span.zutuan.module.user;

import static com.xk.span.zutuan.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.bean.UserAddressInfoBean;
import com.xk.span.zutuan.module.auth.TkAuthResultActivity;
import com.xk.span.zutuan.module.auth.UserCertifyActivity;
import com.xk.span.zutuan.module.setting.PushSettingActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.ui.activity.AddressSettingActivity;
import com.xk.span.zutuan.module.user.ui.activity.FeedbackActivity;
import com.xk.span.zutuan.module.user.ui.activity.SetWinxinActivity;
import com.xk.span.zutuan.module.user.ui.activity.SwitchAccountActivity;
import com.xk.span.zutuan.module.user.ui.activity.ThirdSdkSettingActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserInviteCodeActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserLoginRegisterActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserResetMobileNewActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserResetMobileOldActivity;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zutuan.server.StubServer;

/** Account jobs (4-18): login, register, invite code, switch account, settings, profile screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    /** Job 5: SMS-code login refuses a wrong code, logs in with the issued one and restarts through SplashActivity. */
    @Test
    public void smsLoginRefusesWrongCodeThenLogsIn() {
        Activity login = openLogin();
        type(login, R.id.et_mobile, "13800000002");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.stv_auth_code).performClick();
        assertTrue("code issued", AppTestSupport.runUntil(() -> server.lastCode("13800000002") != null));
        String code = server.lastCode("13800000002");

        type(login, R.id.et_auth_code, code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.stv_login).performClick();
        assertTrue(AppTestSupport.runUntil(() -> "验证码错误或已过期".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(MGUserUtils.hasMGUser());

        type(login, R.id.et_auth_code, code);
        login.findViewById(R.id.stv_login).performClick();
        Intent next = nextStarted(SplashActivity.class);
        assertTrue(next.getBooleanExtra("isFromLogin", false));
        assertEquals("bao-mg-home-03", next.getStringExtra("extraToken"));
        assertEquals("13800000002", MGUserUtils.getUserMobile());
        assertTrue(MGUserUtils.getUserToken().length() > 0);
    }

    /** Job 5: a password login for an unregistered phone offers to register, leading to the invite code page. */
    @Test
    public void passwordLoginOfUnknownPhoneOffersRegistration() {
        Activity login = openLogin();
        login.findViewById(R.id.password).performClick();
        type(login, R.id.et_mobile, "13911112222");
        type(login, R.id.et_password, "whatever1");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.stv_login).performClick();
        assertTrue(AppTestSupport.runUntil(() -> find(R.id.confirm_button) != null));
        assertTrue(AppTestSupport.visibleTexts(login).contains("该手机号未注册"));
        find(R.id.confirm_button).performClick();
        nextStarted(UserInviteCodeActivity.class);
        assertFalse(MGUserUtils.hasMGUser());
    }

    /** Job 4: one-tap login needs the verify SDK; the stand-in is not usable, so it falls back to the SMS login page. */
    @Test
    public void oneTapLoginFallsBackToSmsLogin() {
        UserQuickLoginActivity.goToPage(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity quick = Robolectric.buildActivity(UserQuickLoginActivity.class, intent).setup().get();
        quick.findViewById(R.id.stv_login_mobile).performClick();
        agreePrivacy();
        assertTrue("SDK notice", AppTestSupport.runUntil(() -> find(R.id.confirm_button) != null));
        find(R.id.confirm_button).performClick();
        Intent next = nextStarted(UserLoginRegisterActivity.class);
        assertEquals(0, next.getIntExtra("tab", -1));
        assertTrue(MGUserUtils.getjiguangSdkInitStatus());
    }

    /** Job 9: settings page of a logged-in user; log out asks first, then tells the server and clears the user. */
    @Test
    public void settingsLogOutClearsTheUser() {
        MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
        NavigationActivity.Event.post(RuntimeEnvironment.getApplication(), "frgment_user_tag");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        AppTestSupport.settle();
        settings.findViewById(R.id.tv_logout).performClick();
        assertTrue(AppTestSupport.visibleTexts(settings).contains("确认退出吗"));
        find(R.id.confirm_button).performClick();
        assertTrue("logged out", AppTestSupport.runUntil(settings::isFinishing));
        assertFalse(MGUserUtils.hasMGUser());
        assertEquals("", String.valueOf(MGUserUtils.getUserToken()).replace("null", ""));
    }

    /** Job 12: the WeChat id is sent to the server and kept for the user. */
    @Test
    public void setWeixinIdIsSaved() {
        MGUserUtils.saveUserInfo("13800000003", "ut-seed-10003", "bao-mg-home-03", "MG10003", false);
        Activity page = Robolectric.buildActivity(SetWinxinActivity.class).setup().get();
        assertFalse(page.findViewById(R.id.tv_commit).isEnabled());
        type(page, R.id.et_weixin, "wx_new_id");
        page.findViewById(R.id.tv_commit).performClick();
        assertTrue(AppTestSupport.runUntil(() -> page.findViewById(R.id.group_prompt).getVisibility() == android.view.View.VISIBLE));
        assertEquals("wx_new_id", MGUserUtils.getWeixinAccount());
    }

    /** Job 16: empty feedback is refused; text feedback is accepted and the page closes after the notice. */
    @Test
    public void feedbackRefusesEmptyAndSendsText() {
        MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
        Activity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        page.findViewById(R.id.tv_commit).performClick();
        assertTrue(AppTestSupport.runUntil(() -> "反馈信息不能为空!".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        type(page, R.id.et_feedback, "商品详情页打不开");
        page.findViewById(R.id.tv_commit).performClick();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(page).contains("感谢您的反馈")));
        find(R.id.confirm_button).performClick();
        assertTrue(page.isFinishing());
    }

    /** Job 7: an unknown invite code is refused; a known one shows the inviter, then registration opens with that code. */
    @Test
    public void inviteCodeIsCheckedThenRegistrationOpens() {
        UserInviteCodeActivity.goToPage(RuntimeEnvironment.getApplication(), false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(UserInviteCodeActivity.class, intent).setup().get();
        type(page, R.id.et_cd_key, "NOSUCH1");
        page.findViewById(R.id.ok).performClick();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(page).contains("邀请码不存在，请核对后输入")));
        find(R.id.confirm_button).performClick();

        type(page, R.id.et_cd_key, "MG10001");
        page.findViewById(R.id.ok).performClick();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(page).contains("小美")));
        find(R.id.ok).performClick();
        assertTrue("SDK notice", AppTestSupport.runUntil(() -> find(R.id.confirm_button) != null));
        find(R.id.confirm_button).performClick();
        Intent next = nextStarted(UserLoginRegisterActivity.class);
        assertEquals(1, next.getIntExtra("tab", -1));
        assertEquals("MG10001", next.getStringExtra("inviteCode"));
    }

    /** Job 8: both saved accounts are listed; switching stores the other one and restarts the app with it. */
    @Test
    public void switchAccountRestartsWithTheChosenUser() {
        MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", true);
        MGUserUtils.saveUserInfo("13800000003", "ut-seed-10003", "bao-mg-home-03", "MG10003", true);
        SwitchAccountActivity.goToPage(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(SwitchAccountActivity.class, intent).setup().get();
        AppTestSupport.settle();
        android.widget.ListView list = page.findViewById(R.id.list_view);
        View other = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView action = list.getChildAt(i).findViewById(R.id.tv_action);
            if (action != null && action.isShown() && "切换".contentEquals(action.getText())) other = action;
        }
        assertTrue(AppTestSupport.visibleTexts(page).containsAll(java.util.Arrays.asList("138****0001", "138****0003")));
        assertNotNull("a second account to switch to", other);
        other.performClick();
        Intent next = nextStarted(SplashActivity.class);
        assertTrue(next.getBooleanExtra("isFromLogin", false));
        assertEquals("13800000001", MGUserUtils.getUserMobile());
        assertEquals("ut-seed-10001", MGUserUtils.getUserToken());
    }

    /** Job 6: register a new phone with the issued SMS code under an invite code; the user is stored and the app restarts. */
    @Test
    public void registerWithInviteCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginRegisterActivity.class)
                .putExtra("tab", 1).putExtra("inviteCode", "MG10001").putExtra("token", "").putExtra("befid", 0);
        Activity page = Robolectric.buildActivity(UserLoginRegisterActivity.class, intent).setup().get();
        AppTestSupport.settle();
        type(page, R.id.et_mobile, "13912340006");
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.stv_auth_code).performClick();
        assertTrue("code issued", AppTestSupport.runUntil(() -> server.lastCode("13912340006") != null));
        type(page, R.id.et_auth_code, server.lastCode("13912340006"));
        page.findViewById(R.id.stv_login).performClick();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(page).contains("该手机号尚未绑定微信，建议绑定微信，登录更便捷")));
        assertEquals("13912340006", MGUserUtils.getUserMobile());
        find(R.id.cancel_button).performClick();
        Intent next = nextStarted(SplashActivity.class);
        assertTrue(next.getBooleanExtra("isFromLogin", false));
    }

    /** Job 10: the old phone's code is checked (a wrong one refused), then the new phone is bound with its own code. */
    @Test
    public void changeBoundPhone() {
        MGUserUtils.saveUserInfo("13800000003", "ut-seed-10003", "bao-mg-home-03", "MG10003", false);
        UserResetMobileOldActivity.goToPage(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity old = Robolectric.buildActivity(UserResetMobileOldActivity.class, intent).setup().get();
        AppTestSupport.settle();
        old.findViewById(R.id.stv_auth_code).performClick();
        assertTrue("old code", AppTestSupport.runUntil(() -> server.lastCode("13800000003") != null));
        String code = server.lastCode("13800000003");
        type(old, R.id.et_auth_code, code.equals("111111") ? "222222" : "111111");
        old.findViewById(R.id.stv_commit_mobile).performClick();
        assertTrue(AppTestSupport.runUntil(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        type(old, R.id.et_auth_code, code);
        old.findViewById(R.id.stv_commit_mobile).performClick();
        Intent toNew = nextStarted(UserResetMobileNewActivity.class);

        Activity fresh = Robolectric.buildActivity(UserResetMobileNewActivity.class, toNew).setup().get();
        type(fresh, R.id.et_mobile, "13955556666");
        fresh.findViewById(R.id.stv_auth_code).performClick();
        assertTrue("new code", AppTestSupport.runUntil(() -> server.lastCode("13955556666") != null));
        type(fresh, R.id.et_auth_code, server.lastCode("13955556666"));
        fresh.findViewById(R.id.stv_commit_mobile).performClick();
        assertTrue(AppTestSupport.runUntil(fresh::isFinishing));
        assertEquals("13955556666", MGUserUtils.getUserMobile());
    }

    /** Job 11: account cancel asks for a reason, then the server's check blocks a user who still has money to withdraw. */
    @Test
    public void cancelAccountBlockedByBalance() {
        MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
        NavigationActivity.Event.post(RuntimeEnvironment.getApplication(), "frgment_user_loginoutaccount_tag");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        android.view.ViewGroup reasons = page.findViewById(R.id.ll_select_list);
        assertTrue("reasons", AppTestSupport.runUntil(() -> reasons.getChildCount() == 4));
        assertTrue(AppTestSupport.visibleTexts(page).contains("可提现金额：181.1元"));
        page.findViewById(R.id.tv_step_next).performClick();
        assertTrue(AppTestSupport.runUntil(() -> "亲，您未选择注销原因".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        findCheckBox(reasons.getChildAt(0)).performClick();
        ((CheckBox) page.findViewById(R.id.cb_select_deal)).setChecked(true);
        page.findViewById(R.id.tv_step_next).performClick();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(page).contains("账户还有 181.1 元未提现")));
        assertTrue(MGUserUtils.hasMGUser());
    }

    /** Job 14: a push switch turned off is saved on the server; the page shows it off when opened again. */
    @Test
    public void pushSwitchIsSavedOnTheServer() {
        MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
        Activity page = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        CompoundButton today = page.findViewById(R.id.switch_today);
        CompoundButton activity = page.findViewById(R.id.switch_activity);
        assertTrue("loaded", AppTestSupport.runUntil(today::isChecked));
        AppTestSupport.settle();
        today.setChecked(false);
        AppTestSupport.settle();

        Activity again = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        CompoundButton activityAgain = again.findViewById(R.id.switch_activity);
        assertTrue("reloaded", AppTestSupport.runUntil(activityAgain::isChecked));
        AppTestSupport.settle();
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_today)).isChecked());
    }

    /** Job 15: turning the one-tap login SDK off asks first and is stored; turning it on needs no question. */
    @Test
    public void thirdSdkSwitchAsksBeforeTurningOff() {
        MGUserUtils.setjiguangSdkInitStatus(true);
        Activity page = Robolectric.buildActivity(ThirdSdkSettingActivity.class).setup().get();
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.rv_list);
        list.scrollToPosition(3);
        AppTestSupport.settle();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView title = list.getChildAt(i).findViewById(R.id.title_download);
            if (title != null && "支持APP一键登录，注册".contentEquals(title.getText())) row = list.getChildAt(i);
        }
        assertNotNull("one-tap row", row);
        View toggle = row.findViewById(R.id.switch_app_download);
        toggle.performClick();
        assertTrue(AppTestSupport.runUntil(() -> find(R.id.confirm_button) != null));
        find(R.id.cancel_button).performClick();
        assertTrue(MGUserUtils.getjiguangSdkInitStatus());
        toggle.performClick();
        assertTrue(AppTestSupport.runUntil(() -> find(R.id.confirm_button) != null));
        find(R.id.confirm_button).performClick();
        assertFalse(MGUserUtils.getjiguangSdkInitStatus());
        toggle.performClick();
        assertTrue(MGUserUtils.getjiguangSdkInitStatus());
    }

    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) return (CheckBox) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CheckBox box = findCheckBox(group.getChildAt(i));
                if (box != null) return box;
            }
        }
        return null;
    }

    /** Job 17: real-name check needs both ID pictures; a malformed ID number is refused, a valid one is accepted. */
    @Test
    public void realNameVerification() {
        MGUserUtils.saveUserInfo("13800000002", "ut-seed-10002", "bao-mg-home-03", "MG10002", false);
        UserCertifyActivity page = Robolectric.buildActivity(UserCertifyActivity.class).setup().get();
        AppTestSupport.settle();
        page.findViewById(R.id.rtv_submit).performClick();
        assertTrue(AppTestSupport.runUntil(() -> "请上传身份证人像面".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        page.uploadImageSuccess(true, server.baseUrl() + "/img/idcard/face.png");
        page.uploadImageSuccess(false, server.baseUrl() + "/img/idcard/back.png");
        type(page, R.id.et_name, "王小明");
        type(page, R.id.et_id, "110105194912310021");
        type(page, R.id.et_mobile, "13800000002");
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.rtv_submit).performClick();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(page).contains("身份证号码格式错误")));
        find(R.id.confirm_button).performClick();
        type(page, R.id.et_id, "11010519491231002X");
        page.findViewById(R.id.rtv_submit).performClick();
        assertTrue(AppTestSupport.runUntil(page::isFinishing));
        assertEquals("实名认证成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 13: a shipping address with a bad phone is refused; a corrected one is saved on the server and kept. */
    @Test
    public void shippingAddressIsSaved() {
        MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
        UserAddressInfoBean before = new UserAddressInfoBean();
        before.Name = "张三";
        before.Phone = "13800000001";
        before.Province = "浙江省";
        before.City = "杭州市";
        before.Area = "西湖区";
        before.AreaCode = "330106";
        before.Addr = "文三路 100 号";
        MGUserUtils.savAddressInfos(before);
        Activity page = Robolectric.buildActivity(AddressSettingActivity.class).setup().get();
        assertTrue(AppTestSupport.visibleTexts(page).contains("浙江省 杭州市 西湖区"));
        type(page, R.id.et_address_phone, "1380000");
        page.findViewById(R.id.tv_set_pwd_save).performClick();
        assertTrue(AppTestSupport.runUntil(() -> "收货人电话格式不对！".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        type(page, R.id.et_address_phone, "13900001111");
        type(page, R.id.et_address_detail, "文一西路 969 号");
        page.findViewById(R.id.tv_set_pwd_save).performClick();
        assertTrue(AppTestSupport.runUntil(page::isFinishing));
        assertEquals("保存成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(MGUserUtils.getAddressInfo().contains("文一西路 969 号"));
    }

    /** Job 18: the TK authorisation page shows the server's record; renewing needs Taobao login, which the stand-in SDK refuses. */
    @Test
    public void tkAuthorisationRenewalFailsWithoutTaobao() {
        MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
        Activity page = Robolectric.buildActivity(TkAuthResultActivity.class).setup().get();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(page).containsAll(java.util.Arrays.asList("淘宝小美", "已授权"))));
        page.findViewById(R.id.rtv_click_auth_update).performClick();
        AppTestSupport.settle();
        assertFalse(BcUtils.isTBLogin());
        assertTrue(AppTestSupport.visibleTexts(page).contains("已授权"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private void agreePrivacy() {
        assertTrue("privacy dialog", AppTestSupport.runUntil(() -> find(R.id.tv_privacy_agree) != null));
        WebView webPage = (WebView) find(R.id.privacy_webView);
        shadowOf(webPage).getWebViewClient().onPageFinished(webPage, shadowOf(webPage).getLastLoadedUrl());
        find(R.id.tv_privacy_agree).performClick();
    }

    private static View find(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private Activity openLogin() {
        UserLoginRegisterActivity.goToPage(RuntimeEnvironment.getApplication(), 0, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(UserLoginRegisterActivity.class, intent).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        assertNotNull(edit);
        edit.setText(text);
    }
}
