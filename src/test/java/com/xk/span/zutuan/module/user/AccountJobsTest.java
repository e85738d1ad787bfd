/*
 * Drives the app's account screens under Robolectric by tapping through them from the launcher,
 * the way a person would, and checks each screen against a StubServer created fresh before every
 * test. Each test reaches its page through the private route helpers near the end, such as
 * loginPage, invitePage, registerPage, accountSettings and oldPhoneCodeSent. It then types into
 * fields, taps views and polls with runUntil until the expected toast, dialog text, stored value
 * or server record appears. Codes the server issues are read back with server.lastCode, so no test
 * hard-codes a valid code. Login and registration end in mainAfterRestart, which follows the
 * splash restart and confirms a stored user.
 */
package com.xk.span.zutuan.module.user;

import static com.xk.span.zutuan.AppTestSupport.closeDialogs;
import static com.xk.span.zutuan.AppTestSupport.dialogText;
import static com.xk.span.zutuan.AppTestSupport.dialogView;
import static com.xk.span.zutuan.AppTestSupport.open;
import static com.xk.span.zutuan.AppTestSupport.row;
import static com.xk.span.zutuan.AppTestSupport.runUntil;
import static com.xk.span.zutuan.AppTestSupport.settings;
import static com.xk.span.zutuan.AppTestSupport.tap;
import static com.xk.span.zutuan.AppTestSupport.text;
import static com.xk.span.zutuan.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.bean.SettingBean;
import com.xk.span.zutuan.module.auth.TkAuthResultActivity;
import com.xk.span.zutuan.module.auth.UserCertifyActivity;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.activity.UserSecondSettingActivity;
import com.xk.span.zutuan.module.main.ui.adapter.SettingAdapter;
import com.xk.span.zutuan.module.oks.ShakeOksRewardJobsTest;
import com.xk.span.zutuan.module.setting.PushSettingActivity;
import com.xk.span.zutuan.module.setting.PushSoundSettingActivity;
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
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import zutuan.server.StubServer;

/** Account jobs, each from the launcher by taps: Mine tab, its login button or settings gear, then the rows. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppJobTest {

    /**
     * The server for the current test. oldPhoneCodeSent reads it to wait for issued codes, so that
     * helper is an instance method, while the other route helpers need no server and stay static.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // A new server for each test keeps seeded data from leaking between tests.
        // cancelAccountLogsOut changes its order records and feedbackRefusesEmptyAndSendsAPicture
        // reads the first feedback record, so both depend on starting from fresh seed data.
        server = AppTestSupport.freshServer();
    }

    /** One-tap login needs the verify SDK; after its notice the stand-in is not usable, so the SMS login page opens. */
    @Test
    public void oneTapLoginFallsBackToSmsLogin() {
        Activity login = loginPage();
        // The login page must be opened on its first tab, 0. The default of -1 makes a missing
        // extra fail the check instead of passing by accident.
        assertEquals(0, login.getIntent().getIntExtra("tab", -1));
        // The SDK status flag is still true after the notice is agreed, yet the page shown is the
        // SMS form, which is identified by the text of its get-code button.
        assertTrue(MGUserUtils.getjiguangSdkInitStatus());
        assertNotNull(text(login, "获取验证码"));
    }

    /** SMS-code login refuses a wrong code, logs in with the issued one and restarts on the main screen. */
    @Test
    public void smsLoginRefusesWrongCodeThenLogsIn() {
        Activity login = loginPage();
        // The phone is typed and the agreement box ticked before the code button is tapped, the
        // same order a person follows on this page.
        type(login, R.id.et_mobile, "13800000002");
        tap(login.findViewById(R.id.checkbox));
        tap(login.findViewById(R.id.stv_auth_code));
        // runUntil polls until the server has recorded a code for this number. If it times out it
        // returns false, and the test fails with the message "code issued".
        assertTrue("code issued", runUntil(() -> server.lastCode("13800000002") != null));
        String code = server.lastCode("13800000002");
        // The wrong code is built so it always differs from the issued one. If the server issued
        // 111111 the test types 222222, otherwise it types 111111, so the first attempt is wrong
        // whatever code the server chose.
        type(login, R.id.et_auth_code, code.equals("111111") ? "222222" : "111111");
        tap(login.findViewById(R.id.stv_login));
        // The refused login shows the expired-code toast and stores no user, which hasMGUser
        // confirms.
        assertTrue(runUntil(() -> "验证码错误或已过期".equals(toast())));
        assertFalse(MGUserUtils.hasMGUser());

        // type uses setText, so the wrong code is replaced by the issued one, not appended to it,
        // before the same login button is tapped again.
        type(login, R.id.et_auth_code, code);
        tap(login.findViewById(R.id.stv_login));
        // mainAfterRestart checks the splash restart and the stored user. Then the stored mobile
        // and the bao token the server gives this account are compared.
        mainAfterRestart();
        assertEquals("13800000002", MGUserUtils.getUserMobile());
        assertEquals("bao-mg-home-03", MGUserUtils.getBaoToken());
    }

    /** A password login for an unregistered phone offers to register, leading to the invite code page. */
    @Test
    public void passwordLoginOfUnknownPhoneOffersRegistration() {
        Activity login = loginPage();
        // Switches the login page to its password tab, found by the tab's visible text.
        tap(text(login, "密码登录"));
        type(login, R.id.et_mobile, "13911112222");
        type(login, R.id.et_password, "whatever1");
        tap(login.findViewById(R.id.checkbox));
        tap(login.findViewById(R.id.stv_login));
        // For an unregistered phone the server's answer comes as a dialog. inDialog matches that
        // dialog by its text, so any other dialog that is showing is skipped when the confirm
        // button is looked up.
        assertTrue(runUntil(() -> dialogText("该手机号未注册") != null));
        tap(inDialog("该手机号未注册", R.id.confirm_button));
        // nextStarted checks that the confirm leads to the invite code page. Offering registration
        // must not log anyone in.
        AppTestSupport.nextStarted(UserInviteCodeActivity.class);
        assertFalse(MGUserUtils.hasMGUser());
    }

    /**
     * An unknown invite code is refused, a known one shows its inviter and opens registration with it; a
     * Hong Kong phone is chosen in the area chooser (+852); a wrong SMS code is refused with a word, the issued one
     * registers the phone and the app ends logged in on main.
     */
    @Test
    public void inviteCodeThenRegisterEndsLoggedIn() {
        Activity invite = invitePage();
        // An unknown code gets the does-not-exist dialog. The dialog is dismissed before
        // registerPage types MG10001 into the same field on the same page.
        type(invite, R.id.et_cd_key, "NOSUCH1");
        tap(invite.findViewById(R.id.ok));
        assertTrue(runUntil(() -> dialogText("邀请码不存在，请核对后输入") != null));
        tap(inDialog("邀请码不存在，请核对后输入", R.id.confirm_button));
        Activity register = registerPage(invite);
        // The register flow opens the shared login/register page on tab 1 and carries the accepted
        // invite code in the "inviteCode" extra.
        assertEquals(1, register.getIntent().getIntExtra("tab", -1));
        assertEquals("MG10001", register.getIntent().getStringExtra("inviteCode"));
        // The area header starts at +86, and picking the Hong Kong entry in the chooser changes it
        // to +852.
        TextView area = register.findViewById(R.id.tv_mobile_header);
        assertEquals("+86", area.getText().toString());
        tap(area);
        assertTrue("areas", runUntil(() -> dialogText("中国香港") != null));
        tap(dialogText("中国香港"));
        assertEquals("+852", area.getText().toString());
        type(register, R.id.et_mobile, "51234567");
        tap(register.findViewById(R.id.checkbox));
        tap(register.findViewById(R.id.stv_auth_code));
        // The server keys codes by area code plus number, so +852 with 51234567 is looked up as
        // 85251234567. Finding a code there proves the chosen area reached the request.
        assertTrue("code issued", runUntil(() -> server.lastCode("85251234567") != null));
        String code = server.lastCode("85251234567");
        type(register, R.id.et_auth_code, code.equals("111111") ? "222222" : "111111");
        tap(register.findViewById(R.id.stv_login));
        assertTrue(runUntil(() -> "验证码错误或已过期".equals(toast())));
        // After the wrong code the register page must stay open, not finishing, so the correct
        // code can be entered on the same page.
        assertFalse(register.isFinishing());

        type(register, R.id.et_auth_code, code);
        tap(register.findViewById(R.id.stv_login));
        // A successful registration is followed by a suggestion dialog to bind a chat account, and
        // its cancel button declines it so the flow goes on to the restart.
        assertTrue(runUntil(() -> dialogText("该手机号尚未绑定微信，建议绑定微信，登录更便捷") != null));
        tap(inDialog("该手机号尚未绑定微信，建议绑定微信，登录更便捷", R.id.cancel_button));
        // the new user has agreed to the current protocols (their update notice, which may come before or over the
        // home's guide, is LaunchTest's)
        AppTestSupport.agreeProtocols();
        MainActivity main = mainAfterRestart();
        assertEquals("85251234567", MGUserUtils.getUserMobile());
        // The home guide takes three "下一步" (next) steps and then a "我知道了" (got it) button.
        // closeDialogs runs before each tap so queued notices cannot cover the button that
        // tapShown looks for.
        for (int step = 0; step < 3; step++) {
            closeDialogs();   // queued notices may come over the home's guide: a person closes them first
            MoneyJobsTest.tapShown(main, "下一步");
        }
        closeDialogs();
        MoneyJobsTest.tapShown(main, "我知道了");
        closeDialogs();
        // ll_tab4 is the Mine tab. The masked number there keeps the first three and last four
        // digits of 85251234567, which gives 852****4567.
        tap(main.findViewById(R.id.ll_tab4));
        AppTestSupport.settle();
        assertTrue(runUntil(() -> visibleTexts(main).contains("852****4567")));
    }

    /** On the register tab a voice code goes to the Hong Kong phone chosen in the area chooser (+852). */
    @Test
    public void voiceCodeGoesToTheChosenAreaPhone() {
        // registerPage needs an invite page to work on, so the route is launcher, then invite
        // page, then the register tab.
        Activity register = registerPage(invitePage());
        tap(register.findViewById(R.id.tv_mobile_header));
        assertTrue("areas", runUntil(() -> dialogText("中国香港") != null));
        tap(dialogText("中国香港"));
        type(register, R.id.et_mobile, "51234567");
        tap(register.findViewById(R.id.checkbox));
        // The sound view asks for a voice code. Finding a code under 85251234567 shows the request
        // went to the +852 number.
        tap(register.findViewById(R.id.sound));
        assertTrue("voice code", runUntil(() -> server.lastCode("85251234567") != null));
    }

    /** Both saved accounts are listed; switching restarts the app with the other one. */
    @Test
    public void switchAccountRestartsWithTheChosenUser() {
        // Both accounts are saved locally so the switch page can list them. Settings is then
        // opened as 13800000001, which makes 13800000003 the other account.
        MGUserUtils.saveUserInfo("13800000003", "ut-seed-10003", "bao-mg-home-03", "MG10003", true);
        MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", true);
        Activity settings = settings("13800000001", "ut-seed-10001");
        tap(settings.findViewById(R.id.tv_switch));
        Activity page = open(SwitchAccountActivity.class);
        // Both numbers must appear in masked form. The later checks show that the "切换" (switch)
        // tap chose 13800000003, because both its mobile and its token become the stored ones
        // after the restart.
        assertTrue(runUntil(() -> visibleTexts(page).containsAll(java.util.Arrays.asList("138****0001", "138****0003"))));
        tap(text(page, "切换"));
        mainAfterRestart();
        assertEquals("13800000003", MGUserUtils.getUserMobile());
        assertEquals("ut-seed-10003", MGUserUtils.getUserToken());
    }

    /**
     * Each row shows once (the server's rows and the app's own); 自动更新 starts on and one tap turns it off;
     * log out asks first, then tells the server and clears the user.
     */
    @Test
    public void settingsLogOutClearsTheUser() {
        Activity settings = settings("13800000001", "ut-seed-10001");
        java.util.List<String> names = new java.util.ArrayList<>();
        // Names are read from the adapter's data, not from the visible views, so rows scrolled off
        // the screen are counted too.
        for (SettingBean.ShowItemsBean item : ((SettingAdapter) ((RecyclerView) settings.findViewById(R.id.rl_setting)).getAdapter()).getData()) {
            names.add(item.Name);
        }
        // A set of the names has the same size as the list only when no name repeats. The list
        // itself is the failure message, so a repeated name can be seen in the output.
        assertEquals(names.toString(), new java.util.HashSet<>(names).size(), names.size());
        // row returns the name view, and its parent is the whole row that holds the switch and the
        // description text.
        View autoUpdate = (View) row(settings, "自动更新美逛APP").getParent();
        TextView mode = autoUpdate.findViewById(R.id.tv_title_desc);
        assertEquals("仅WiFi网络自动更新APP", mode.getText().toString());
        // One tap switches the description from the Wi-Fi-only wording to the never-update
        // wording. The stored flag is read with a default of true, so a flag that was never
        // written would fail the check.
        tap(autoUpdate.findViewById(R.id.switch_app_download));
        assertEquals("从不自动更新APP", mode.getText().toString());
        assertFalse(AppConfigUtils.getBoolean("wifiDownload", true));
        // Log out first shows a confirm dialog. The test waits for the settings page to finish
        // before checking that the user was cleared.
        tap(settings.findViewById(R.id.tv_logout));
        tap(inDialog("确认退出吗", R.id.confirm_button));
        assertTrue("logged out", runUntil(settings::isFinishing));
        assertFalse(MGUserUtils.hasMGUser());
    }

    /** The old phone's code is checked (a wrong one refused), then the new phone is bound with its own code. */
    @Test
    public void changeBoundPhone() {
        // oldPhoneCodeSent opens the old-phone page as this user and only returns once the server
        // has issued its code.
        Activity old = oldPhoneCodeSent("13800000003", "ut-seed-10003");
        String code = server.lastCode("13800000003");
        type(old, R.id.et_auth_code, code.equals("111111") ? "222222" : "111111");
        tap(old.findViewById(R.id.stv_commit_mobile));
        // The old-phone page refuses with a different toast, "验证码错误", from the login page's
        // expired-code message, and the check is for that exact text.
        assertTrue(runUntil(() -> "验证码错误".equals(toast())));
        type(old, R.id.et_auth_code, code);
        tap(old.findViewById(R.id.stv_commit_mobile));

        // The correct old code leads to the new-phone page, where the new number gets its own code
        // before it is committed.
        Activity fresh = open(UserResetMobileNewActivity.class);
        type(fresh, R.id.et_mobile, "13955556666");
        tap(fresh.findViewById(R.id.stv_auth_code));
        assertTrue("new code", runUntil(() -> server.lastCode("13955556666") != null));
        type(fresh, R.id.et_auth_code, server.lastCode("13955556666"));
        tap(fresh.findViewById(R.id.stv_commit_mobile));
        // The page finishing and the stored mobile changing to the new number together show that
        // the bind succeeded.
        assertTrue(runUntil(fresh::isFinishing));
        assertEquals("13955556666", MGUserUtils.getUserMobile());
    }

    /** The new-phone page leads with its title bar; its back arrow leaves it, the number unchanged. */
    @Test
    public void newPhonePageLeftByItsArrow() {
        Activity old = oldPhoneCodeSent("13800000001", "ut-seed-10001");
        type(old, R.id.et_auth_code, server.lastCode("13800000001"));
        tap(old.findViewById(R.id.stv_commit_mobile));
        Activity fresh = open(UserResetMobileNewActivity.class);
        // settle lets layout run so that top compares laid-out positions. The back arrow must sit
        // above the phone field.
        AppTestSupport.settle();
        assertTrue("back arrow above the phone field", AppTestSupport.top(fresh.findViewById(R.id.iv_back)) < AppTestSupport.top(fresh.findViewById(R.id.mil_mobile)));
        tap(fresh.findViewById(R.id.iv_back));
        // The arrow finishes the page at once, with no polling, and the stored mobile stays the
        // old number.
        assertTrue(fresh.isFinishing());
        assertEquals("13800000001", MGUserUtils.getUserMobile());
    }

    /** Account cancel asks for a reason and the terms, then the server's check blocks a user with money left. */
    @Test
    public void cancelAccountBlockedByBalance() {
        Activity account = accountSettings("13800000001", "ut-seed-10001");
        // The cancel row is found among the account settings rows by its shown text. Its page is a
        // NavigationActivity, picked up by open.
        MoneyJobsTest.tapShown(account, "账号注销");
        Activity page = open(NavigationActivity.class);
        ViewGroup reasons = page.findViewById(R.id.ll_select_list);
        // The page must load four reason rows and show this user's withdrawable balance of 181.1
        // before the steps are tried.
        assertTrue("reasons", runUntil(() -> reasons.getChildCount() == 4));
        assertTrue(runUntil(() -> text(page, "可提现金额：181.1元") != null));
        // Tapping next three times walks the checks in order: first with no reason chosen, then
        // with the terms not agreed, and last with the server's balance block. Each stop is
        // recognised by its own toast or text.
        tap(page.findViewById(R.id.tv_step_next));
        assertTrue(runUntil(() -> "亲，您未选择注销原因".equals(toast())));
        tap(text(page, "收益太少"));
        tap(page.findViewById(R.id.tv_step_next));
        assertTrue(runUntil(() -> "亲，您还未同意美逛注销说明哦～".equals(toast())));
        tap(page.findViewById(R.id.cb_select_deal));
        tap(page.findViewById(R.id.tv_step_next));
        assertTrue(runUntil(() -> visibleTexts(page).contains("账户还有 181.1 元未提现")));
        // The blocked cancel leaves the user stored.
        assertTrue(MGUserUtils.hasMGUser());
    }

    /** A user with nothing left to settle cancels with the SMS code; the page ends logged out and its 完成 closes it, with no word of a lost login. */
    @Test
    public void cancelAccountLogsOut() {
        // The seeded orders of user 10002 are set to status 4 on the server before any page loads,
        // so the server's check sees the new state. The stream works on the live records, so put
        // changes the stored data.
        server.data().getJSONArray("orders").stream().map(com.alibaba.fastjson.JSONObject.class::cast)   // its one unsettled order is refunded
                .filter(o -> o.getLongValue("UserId") == 10002).forEach(o -> o.put("Status", 4));
        // Same route as the blocked case, but as user 10002.
        Activity account = accountSettings("13800000002", "ut-seed-10002");
        MoneyJobsTest.tapShown(account, "账号注销");
        Activity page = open(NavigationActivity.class);
        assertTrue("reasons", runUntil(() -> text(page, "收益太少") != null));
        tap(text(page, "收益太少"));
        tap(page.findViewById(R.id.cb_select_deal));
        tap(page.findViewById(R.id.tv_step_next));
        // After the reason and the terms, next opens a code confirmation page of the old-phone
        // page class, and its code is issued to this account's mobile.
        Activity confirm = open(UserResetMobileOldActivity.class);
        tap(confirm.findViewById(R.id.stv_auth_code));
        assertTrue("code", runUntil(() -> server.lastCode("13800000002") != null));
        type(confirm, R.id.et_auth_code, server.lastCode("13800000002"));
        tap(confirm.findViewById(R.id.stv_commit_mobile));
        // After the code a reminder dialog asks once more, and its own next button confirms the
        // cancel.
        assertTrue(runUntil(() -> inDialog("注销提醒", R.id.tv_step_next) != null));
        tap(inDialog("注销提醒", R.id.tv_step_next));
        // The end panel showing and the user being cleared are polled in one condition, because
        // either may happen first.
        assertTrue(runUntil(() -> page.findViewById(R.id.fl_end_out_user).isShown() && !MGUserUtils.hasMGUser()));
        // Pending requests are let finish before the done button is tapped. Toasts or dialogs from
        // those replies then come before the final checks and not after them.
        AppTestSupport.waitForRequests();
        tap(page.findViewById(R.id.tv_cancel_out));
        assertTrue(runUntil(page::isFinishing));
        AppTestSupport.waitForRequests();
        // toast gives only the latest toast, so after the requests have finished, a later
        // login-expired message would have replaced the cancel message. The dialog check covers
        // the dialog form of that message.
        assertEquals("账号已注销", toast());   // the last word: no 登录已失效 after it
        assertNull(dialogText("登录已失效，请重新登录"));
    }

    /** The WeChat id is sent to the server and kept for the user; the server's word and the prompt say so. */
    @Test
    public void setWeixinIdIsSaved() {
        Activity account = accountSettings("13800000002", "ut-seed-10002");
        // The team chat id row of the account settings page.
        MoneyJobsTest.tapShown(account, "团队管理微信号");
        Activity page = open(SetWinxinActivity.class);
        // The commit view starts disabled while the id field is empty.
        assertFalse(page.findViewById(R.id.tv_commit).isEnabled());
        type(page, R.id.et_weixin, "wx_new_id");
        tap(page.findViewById(R.id.tv_commit));
        // The prompt shows once the server has answered. Its text, the server's toast and the id
        // kept for the user are then checked, and the ok button closes the page.
        assertTrue(runUntil(() -> page.findViewById(R.id.tv_prompt).isShown()));
        assertEquals("微信号设置成功", ((TextView) page.findViewById(R.id.tv_prompt)).getText().toString());
        assertEquals("提交成功", toast());
        assertEquals("wx_new_id", MGUserUtils.getWeixinAccount());
        tap(page.findViewById(R.id.tv_ok));
        assertTrue(page.isFinishing());
    }

    /**
     * A user with no address fills the form, picks province, city and district in the area chooser; a bad
     * phone is refused, a corrected one is saved on the server and kept with the picked area.
     */
    @Test
    public void shippingAddressIsSaved() {
        Activity settings = settings("13800000002", "ut-seed-10002");
        tap(row(settings, "收货地址"));
        Activity page = open(AddressSettingActivity.class);
        TextView area = page.findViewById(R.id.tx_address_seting);
        // User 10002 starts with no address, so the area label is empty.
        assertEquals("", area.getText().toString());
        type(page, R.id.et_address_name, "王小明");
        // A seven-digit phone is typed on purpose so that the first save is refused by the phone
        // format check, after the area has been picked.
        type(page, R.id.et_address_phone, "1380000");
        type(page, R.id.et_address_detail, "文一西路 969 号");
        tap(page.findViewById(R.id.relat_address_chose));
        assertTrue("areas", runUntil(() -> dialogText("浙江省") != null));
        // The chooser is tapped in the order province, city, district. The label then starts with
        // the three names joined by two spaces.
        tap(dialogText("浙江省"));
        tap(dialogText("杭州市"));
        tap(dialogText("西湖区"));
        assertTrue(runUntil(() -> area.getText().toString().startsWith("浙江省  杭州市  西湖区")));
        tap(page.findViewById(R.id.tv_set_pwd_save));
        assertTrue(runUntil(() -> "收货人电话格式不对！".equals(toast())));
        type(page, R.id.et_address_phone, "13900001111");
        tap(page.findViewById(R.id.tv_set_pwd_save));
        assertTrue(runUntil(page::isFinishing));
        assertEquals("保存成功", toast());
        String saved = MGUserUtils.getAddressInfo();
        // The saved info must contain the district name, the district code 330106 and the detail
        // line. The whole saved string is the failure message.
        assertTrue(saved, saved.contains("西湖区") && saved.contains("330106") && saved.contains("文一西路 969 号"));
    }

    /** A push switch turned off is kept on the server; the voice chosen for income pushes is saved too. */
    @Test
    public void pushSettingsAreSavedOnTheServer() {
        Activity settings = settings("13800000001", "ut-seed-10001");
        tap(row(settings, "推送设置"));
        PushSettingActivity page = open(PushSettingActivity.class);
        assertNotNull(text(page, "推送设置"));
        CompoundButton today = page.findViewById(R.id.switch_today);
        // The push page loads its switch states from the server, and the today switch is polled
        // until it shows as checked, meaning the load has arrived.
        assertTrue("loaded", runUntil(today::isChecked));
        // Dialogs that come up over the page are closed first so the tap reaches the switch.
        closeDialogs();
        tap(today);
        AppTestSupport.settle();
        tap(page.findViewById(R.id.fl_profit_sound));
        Activity sound = open(PushSoundSettingActivity.class);
        // On the sound page a voice is chosen by its text. A back key press then leaves the page,
        // and the success toast shows that the choice was sent.
        MoneyJobsTest.tapShown(sound, "金币声");
        sound.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(runUntil(() -> "设置成功".equals(toast())));

        // The first push page is finished and a new one opened from settings, so the states are
        // loaded from the server again. The test waits for the activity switch to turn on before
        // reading the today switch, so that switch is not read before the reload arrives.
        page.finish();
        tap(row(settings, "推送设置"));
        PushSettingActivity again = open(PushSettingActivity.class);
        assertTrue("reloaded", runUntil(((CompoundButton) again.findViewById(R.id.switch_activity))::isChecked));
        AppTestSupport.settle();
        // The today switch staying off after the reload shows that the server kept the change.
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_today)).isChecked());
    }

    /** Turning the one-tap login SDK off asks first and is stored; turning it on needs no question. */
    @Test
    public void thirdSdkSwitchAsksBeforeTurningOff() {
        // The SDK flag starts true, so the first taps on the toggle are attempts to turn it off.
        MGUserUtils.setjiguangSdkInitStatus(true);
        Activity settings = settings("13800000001", "ut-seed-10001");
        tap(row(settings, "第三方SDK设置"));
        Activity page = open(ThirdSdkSettingActivity.class);
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.rv_list);
        // Scrolling to position 3 and settling puts the row on screen. The loop below only
        // searches children that are laid out.
        list.scrollToPosition(3);
        AppTestSupport.settle();
        View toggle = null;
        // The loop finds the row whose title matches and takes that row's switch. If no row
        // matches, toggle stays null and the next check fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_download);
            if (title != null && "支持APP一键登录，注册".contentEquals(title.getText())) toggle = list.getChildAt(i).findViewById(R.id.switch_app_download);
        }
        assertNotNull("one-tap row", toggle);
        View block = (View) toggle.getParent();   // the switch block stands over the plain row, so the name shows once
        android.graphics.Rect over = new android.graphics.Rect(), under = new android.graphics.Rect();
        // The switch block's visible rectangle must contain the plain row's name, and the block's
        // background must be opaque, so the name underneath cannot show through.
        assertTrue(block.getGlobalVisibleRect(over) && ((View) block.getParent()).findViewById(R.id.tv_setting_name).getGlobalVisibleRect(under));
        assertTrue(over.contains(under) && block.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        // The first tap is cancelled in the dialog, so the flag stays true. The second is
        // confirmed, so it turns false. The third turns it back on, and no dialog is tapped for
        // it.
        tap(toggle);
        tap(dialogText("取消关闭"));
        assertTrue(MGUserUtils.getjiguangSdkInitStatus());
        tap(toggle);
        tap(dialogText("继续关闭"));
        assertFalse(MGUserUtils.getjiguangSdkInitStatus());
        tap(toggle);
        assertTrue(MGUserUtils.getjiguangSdkInitStatus());
    }

    /** Empty feedback is refused; feedback with a picture picked in the album is accepted and the page closes. */
    @Test
    public void feedbackRefusesEmptyAndSendsAPicture() throws Exception {
        Activity settings = settings("13800000001", "ut-seed-10001");
        tap(row(settings, "意见反馈"));
        Activity page = open(FeedbackActivity.class);
        tap(page.findViewById(R.id.tv_commit));
        // Submitting with empty text is refused by a toast before anything is sent.
        assertTrue(runUntil(() -> "反馈信息不能为空!".equals(toast())));
        type(page, R.id.et_feedback, "商品详情页打不开");
        // The shared picture field is set to an 8x8 PNG in the cache directory before
        // pickFromAlbum runs the tap on the add-picture text.
        ShakeOksRewardJobsTest.Videos.picture = new File(page.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(ShakeOksRewardJobsTest.Videos.picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ShakeOksRewardJobsTest.pickFromAlbum(() -> tap(text(page, "添加图片")));
        // After the pick, the first slot shows its delete mark and hides its add button.
        assertTrue("picked", runUntil(() -> page.findViewById(R.id.iv_del1).isShown()));
        assertFalse(page.findViewById(R.id.iv_add1).isShown());
        tap(page.findViewById(R.id.tv_commit));
        assertTrue(runUntil(() -> dialogText("感谢您的反馈") != null));
        // The first feedback record on the server must carry exactly one picture.
        com.alibaba.fastjson.JSONObject sent = server.data().getJSONArray("feedback").getJSONObject(0);
        assertEquals(1, sent.getJSONArray("Pics").size());
        tap(inDialog("感谢您的反馈", R.id.confirm_button));
        assertTrue(page.isFinishing());
    }

    /** A user with no record gets an empty form; a malformed ID number is refused, a valid one with both pictures accepted. */
    @Test
    public void realNameVerification() throws Exception {
        Activity settings = settings("13800000002", "ut-seed-10002");
        tap(row(settings, "实名认证"));
        UserCertifyActivity page = open(UserCertifyActivity.class);
        AppTestSupport.settle();
        // the title bar's back arrow stands at the top, above the notice that leads the page
        assertTrue("back arrow above the page", AppTestSupport.top(page.findViewById(R.id.iv_back)) < AppTestSupport.top(page.findViewById(R.id.notice)));
        // Submitting the empty form is refused first with a request for the front picture.
        tap(page.findViewById(R.id.rtv_submit));
        assertTrue(runUntil(() -> "请上传身份证人像面".equals(toast())));
        // Each picture box is filled through pickPicture, which gives the two files different
        // colours so their bytes can be told apart later.
        File face = pickPicture(page, R.id.iv_face);
        File back = pickPicture(page, R.id.iv_id);
        type(page, R.id.et_name, "王小明");
        type(page, R.id.et_id, "110105194912310021");
        type(page, R.id.et_mobile, "13800000002");
        tap(page.findViewById(R.id.checkbox));
        tap(page.findViewById(R.id.rtv_submit));
        // The latest toast is the failure message, so if some other refusal came instead of the
        // format dialog, its text shows in the output.
        assertTrue(toast(), runUntil(() -> dialogText("身份证号码格式错误") != null));
        tap(inDialog("身份证号码格式错误", R.id.confirm_button));
        // The corrected number keeps the same digits but ends in X. The pictures and other fields
        // stay as they were, and only this field is retyped.
        type(page, R.id.et_id, "11010519491231002X");
        tap(page.findViewById(R.id.rtv_submit));
        assertTrue(runUntil(page::isFinishing));
        assertEquals("实名认证成功", toast());
        // the record keeps both pictures; the server serves each back as it was sent
        com.xk.span.zutuan.bean.auth.UserCertify.Resonse kept = com.xk.span.zutuan.net.Api.getUserApi().getRealNameAuthInfo().blockingFirst().body();
        assertArrayEquals(java.nio.file.Files.readAllBytes(face.toPath()), served(kept.tbMgUserRealName.PositiveImage));
        assertArrayEquals(java.nio.file.Files.readAllBytes(back.toPath()), served(kept.tbMgUserRealName.BackImage));
    }

    /**
     * Downloads a URL with a blocking call on the app's plain OkHttp client and returns the body
     * bytes. try-with-resources closes the response after the bytes are read.
     */
    private static byte[] served(String url) throws Exception {
        try (okhttp3.Response got = com.xk.span.zutuan.net.OkHttpUtils.getPureOkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return got.body().bytes();
        }
    }

    /** An unauthorised user sees "未授权" on the TK page; the Taobao channel asks to record one; PDD asks to authorise. */
    @Test
    public void platformAuthorisationsOfAnUnauthorisedUser() {
        // The channel row asks to record an authorisation. Going on from there leaves the relation
        // id empty: String.valueOf turns null into "null", which replace removes, so both null and
        // "" pass.
        Activity settings = settings("13800000002", "ut-seed-10002");
        tap(row(settings, "淘宝渠道授权"));
        assertTrue("channel record asked", runUntil(() -> dialogText("淘宝渠道授权提醒") != null));
        tap(dialogText("去授权"));
        AppTestSupport.settle();
        assertEquals("", String.valueOf(MGUserUtils.getRelationId()).replace("null", ""));

        tap(row(settings, "拼多多授权"));
        assertTrue("pdd asked", runUntil(() -> dialogText("请先完成拼多多授权") != null));
        // The second platform's request dialog is closed with its close icon, so the next row can
        // be tapped.
        tap(inDialog("请先完成拼多多授权", R.id.iv_close));

        tap(row(settings, "淘宝授权管理"));
        Activity tk = open(TkAuthResultActivity.class);
        assertTrue(runUntil(() -> text(tk, "未授权") != null));
        // Tapping the update button on the result page still leaves it showing "未授权" for this
        // user.
        tap(tk.findViewById(R.id.rtv_click_auth_update));
        AppTestSupport.settle();
        assertNotNull(text(tk, "未授权"));
    }

    // ---- the ways a person gets there ----

    /** Launcher (no user) -> Mine tab -> login button -> quick login -> one-tap (SDK notice agreed) -> SMS login page. */
    private static Activity loginPage() {
        // launch starts with no stored user. closeDialogs runs before each tap to clear startup
        // notices that could cover the tab or the button.
        MainActivity main = AppTestSupport.launch();
        closeDialogs();
        tap(main.findViewById(R.id.ll_tab4));
        closeDialogs();
        tap(main.findViewById(R.id.tv_login_or_register));
        Activity quick = open(UserQuickLoginActivity.class);
        tap(quick.findViewById(R.id.stv_login_mobile));
        // The SDK notice is matched by its text. Its confirm leads to the login/register page,
        // which settles before it is returned.
        assertTrue("SDK notice", runUntil(() -> inDialog("一键登录", R.id.confirm_button) != null));
        tap(inDialog("一键登录", R.id.confirm_button));
        Activity login = open(UserLoginRegisterActivity.class);
        AppTestSupport.settle();
        return login;
    }

    /** Launcher (no user) -> Mine tab -> login button -> quick login -> register -> invite code page. */
    private static Activity invitePage() {
        MainActivity main = AppTestSupport.launch();
        closeDialogs();
        tap(main.findViewById(R.id.ll_tab4));
        closeDialogs();
        tap(main.findViewById(R.id.tv_login_or_register));
        Activity quick = open(UserQuickLoginActivity.class);
        tap(quick.findViewById(R.id.stv_register));
        // Unlike loginPage, this route taps the quick page's register button, and no SDK notice
        // comes before the invite page.
        return open(UserInviteCodeActivity.class);
    }

    /** Invite code MG10001 checked, its inviter shown and taken, the SDK notice agreed: the register tab opens. */
    private static Activity registerPage(Activity invite) {
        type(invite, R.id.et_cd_key, "MG10001");
        tap(invite.findViewById(R.id.ok));
        // A known code shows a dialog naming its inviter, and that dialog's ok button takes the
        // code forward.
        assertTrue(runUntil(() -> dialogText("小美") != null));
        tap(inDialog("小美", R.id.ok));
        assertTrue("SDK notice", runUntil(() -> inDialog("一键登录", R.id.confirm_button) != null));
        tap(inDialog("一键登录", R.id.confirm_button));
        Activity register = open(UserLoginRegisterActivity.class);
        AppTestSupport.settle();
        return register;
    }

    /** Settings -> 账号设置 -> 登录手机号: the old phone's page, its code sent. */
    private Activity oldPhoneCodeSent(String mobile, String token) {
        // The account settings page is opened as the given user, and the login phone row is tapped
        // by its shown text.
        MoneyJobsTest.tapShown(accountSettings(mobile, token), "登录手机号");
        Activity old = open(UserResetMobileOldActivity.class);
        AppTestSupport.settle();
        tap(old.findViewById(R.id.stv_auth_code));
        // The helper returns only after the code for this user's mobile exists, so callers can
        // read it with server.lastCode straight away.
        assertTrue("old code", runUntil(() -> server.lastCode(mobile) != null));
        return old;
    }

    /** Settings -> 账号设置. */
    private static Activity accountSettings(String mobile, String token) {
        Activity settings = settings(mobile, token);
        // Every account page route goes through this row of the settings page opened as the given
        // user.
        tap(row(settings, "账号设置"));
        return open(UserSecondSettingActivity.class);
    }

    /** After a login the app restarts through the splash with the app token; it must reach the main screen. */
    private static MainActivity mainAfterRestart() {
        // The restart after a login is a splash intent carrying isFromLogin. build then runs that
        // intent, so the splash goes on to the main screen the same way it does after a real
        // login.
        Intent next = AppTestSupport.nextStarted(SplashActivity.class);
        assertTrue(next.getBooleanExtra("isFromLogin", false));
        AppTestSupport.build(next, SplashActivity.class);
        MainActivity main = open(MainActivity.class);
        AppTestSupport.settle();
        assertTrue(MGUserUtils.hasMGUser());
        return main;
    }

    /** Taps the picture box; the album screen it opens (the Album library's) hands back a PNG file of a colour of its own. */
    private static File pickPicture(Activity page, int id) throws Exception {
        tap(page.findViewById(id));
        // The tap must start the album screen. The test then writes a PNG and hands it to
        // AlbumActivity.sResult as if the user had chosen it there.
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        File png = new File(page.getCacheDir(), "id" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            // OR with 0xFF000000 gives the colour full alpha and uses the low bits of the resource
            // id as RGB. The face and back boxes have different ids, so their pictures differ.
            picture.eraseColor(0xFF000000 | id);
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        AlbumFile picked = new AlbumFile();
        picked.setPath(png.getPath());
        picked.setMimeType("image/png");
        // The album callback gets a one-element ArrayList holding the picked file, path and mime
        // type set.
        AlbumActivity.sResult.onAction(new java.util.ArrayList<>(java.util.Collections.singletonList(picked)));
        AppTestSupport.settle();
        return png;
    }

    /** The view with this id in the shown dialog whose texts include this one. */
    private static View inDialog(String text, int id) {
        // Goes through every dialog Robolectric recorded as shown and skips those no longer
        // showing. The first one that has both the text and the id wins. null means no match,
        // which callers poll with runUntil.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View root = d.isShowing() ? d.getWindow().getDecorView() : null;
            if (root != null && reads(root, text) && AppTestSupport.find(root, id) != null) {
                return AppTestSupport.find(root, id);
            }
        }
        return null;
    }

    /**
     * A depth-first search for a shown TextView whose text contains the given text. Hidden views
     * and their whole subtrees are skipped. An EditText is a TextView, so typed text counts as
     * well.
     */
    private static boolean reads(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (reads(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Taps first to focus the field as a person would. setText then replaces the whole content,
     * which is why retyping a code overwrites the earlier one.
     */
    private static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        tap(edit);
        edit.setText(text);
    }

    private static String toast() {
        // String.valueOf turns a missing toast, null, into "null", so equals comparisons against
        // expected texts just fail instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
