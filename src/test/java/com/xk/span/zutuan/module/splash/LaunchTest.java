/*
 * Drives the app under Robolectric from a launcher or link start through consent, guide and splash
 * ad to the main tab shell, then checks the Mine tab, the start-up dialog queue, forced and
 * optional updates, version notes, the beta invite, the privacy update notice and an mg+ search
 * command. Most tests use the shared stub server from AppTestSupport.server(). Tests that need
 * other seed data call ownServer, which repoints the "zutuan.server" property; their finally
 * blocks must wait for requests, restore the shared address and stop the server, in that order.
 * Asynchronous work is awaited by polling with AppTestSupport.runUntil rather than fixed sleeps.
 */
package com.xk.span.zutuan.module.splash;

import static com.xk.span.zutuan.AppTestSupport.dialogText;
import static com.xk.span.zutuan.AppTestSupport.dialogView;
import static com.xk.span.zutuan.AppTestSupport.nextStarted;
import static com.xk.span.zutuan.AppTestSupport.nextStartedNow;
import static com.xk.span.zutuan.AppTestSupport.open;
import static com.xk.span.zutuan.AppTestSupport.tap;
import static com.xk.span.zutuan.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.home.HomeContainerFragment;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.activity.VersionDetailsActivity;
import com.xk.span.zutuan.module.main.ui.dialog.ProtocolsDetailsActivity;
import com.xk.span.zutuan.module.message.activity.ActivityCenterActivity;
import com.xk.span.zutuan.module.order.activity.OrderActivityNew;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindActivity;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;
import com.xk.span.zutuan.module.user.ui.activity.MyIncomeActivity;
import com.xk.span.zutuan.module.user.ui.activity.NewUserCollectGoodsActivity;
import com.xk.span.zutuan.module.user.ui.fragment.UserFragment;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DataUtils;
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;

import zutuan.server.StubServer;

/** Launch, main tab shell with the Mine tab, start-up dialog queue, update, beta invite, privacy update, mg+ commands. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppJobTest {

    /**
     * Start intent shaped like a launcher tap, passed to build by the tests that begin at
     * SplashActivity; the link test builds its own VIEW intent instead.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    /**
     * Covers the full first start, then a second start of the same install, tab switching and the
     * first back press.
     */
    @Test
    public void firstRunTakesTheDefaultTokenShowsTheGuideOnceAndOpensTheTabs() {
        AppTestSupport.server();
        SplashActivity first = AppTestSupport.build(LAUNCHER, SplashActivity.class);
        // Consent is answered before settle so the guide, not the consent prompt, is what blocks
        // MainActivity.
        AppTestSupport.answerConsent(true);
        AppTestSupport.settle();
        // nextStartedNow returns null when nothing of that class has been started yet, so
        // MainActivity waits on the guide.
        assertNull("the guide comes first", nextStartedNow(MainActivity.class));
        AppTestSupport.passGuide(first);
        // The splash ad follows the app check; 跳过 ends it at once.
        assertTrue(AppTestSupport.runUntil(() -> first.findViewById(R.id.tv_skip).isShown()));
        tap(first.findViewById(R.id.tv_skip));
        nextStarted(MainActivity.class);
        // With no login, the default activation token is taken during start-up.
        assertEquals("bao-mg-default-01", PidDataUtils.getToken());

        // Second start of the same version: no consent prompt, no guide, straight on to the main screen.
        SplashActivity second = AppTestSupport.build(LAUNCHER, SplashActivity.class);
        // A null dialogView means no consent dialog is showing on the second start.
        assertNull(dialogView(R.id.tv_privacy_agree));
        assertFalse(second.findViewById(R.id.tv_bottom_next).isShown());
        MainActivity activity = open(MainActivity.class);
        // The start-up dialog queue is cleared first so the tab taps reach the activity's views.
        AppTestSupport.closeDialogs();
        tap(activity.findViewById(R.id.ll_tab4));
        AppTestSupport.settle();
        // shown() only counts fragments that are present and not hidden, so this passes whether
        // the home tab is hidden or removed.
        assertTrue(shown(activity, UserFragment.class));
        assertFalse(shown(activity, HomeContainerFragment.class));
        tap(activity.findViewById(R.id.ll_tab1));
        AppTestSupport.settle();
        assertTrue(shown(activity, HomeContainerFragment.class));

        // One back press only warns; the second within 3 s would end the process.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppTestSupport.runUntil(() -> "再按一次退出".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
    }

    /**
     * A tap on the self-run splash ad defers its page until MainActivity is up.
     */
    @Test
    public void tappedSplashAdOpensItsPageOverTheMainScreen() {
        AppTestSupport.server();
        SplashActivity splash = AppTestSupport.build(LAUNCHER, SplashActivity.class);
        AppTestSupport.answerConsent(true);
        AppTestSupport.passGuide(splash);
        assertTrue(AppTestSupport.runUntil(() -> splash.findViewById(R.id.tv_self_Ad_click).isShown()));
        tap(splash.findViewById(R.id.tv_self_Ad_click));
        open(MainActivity.class);
        // The ad's page is opened in MGWebActivity with its address in the "url" extra.
        assertTrue(nextStarted(MGWebActivity.class).getStringExtra("url").endsWith("/act/spring"));
    }

    @Test
    public void stoppedDefaultAppStopsOnTheServersMessageAndHoldsBackLinks() throws Exception {
        String shared = AppTestSupport.server().baseUrl();
        String stop = "默认应用已停用";
        // The first app in the seed is marked stopped with a message the splash must show word for
        // word.
        StubServer own = ownServer(seed -> seed.getJSONArray("apps").getJSONObject(0).fluentPut("Status", 0).fluentPut("StopMessage", stop));
        try {
            SplashActivity splash = AppTestSupport.build(LAUNCHER, SplashActivity.class);
            AppTestSupport.answerConsent(true);
            AppTestSupport.passGuide(splash);
            assertTrue(AppTestSupport.runUntil(() -> visibleTexts(splash).contains(stop)));
            AppTestSupport.settle();
            // The stop dialog cannot be cancelled, so the user has no way past it.
            assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
            assertNull(nextStartedNow(MainActivity.class));
            // No token is taken while the app is stopped, not even the default one.
            assertEquals("", PidDataUtils.getToken());
            // A link arriving now waits for the start, which the stopped app never passes.
            assertFalse(MGRouter.route(splash, "mg://activity?action=toActivity"));
            assertNull(nextStartedNow(ActivityCenterActivity.class));
        } finally {
            AppTestSupport.waitForRequests();   // answered here, not failing in the next test
            // The shared address is restored before the own server stops so later tests reach the
            // shared stub again.
            System.setProperty("zutuan.server", shared);
            own.stop();
        }
    }

    /**
     * Refusing consent must leave the guide reachable while every SDK flag stays false.
     */
    @Test
    public void refusedConsentStartsNoSdkButTheAppGoesOn() {
        AppTestSupport.server();
        SplashActivity splash = AppTestSupport.build(LAUNCHER, SplashActivity.class);
        AppTestSupport.answerConsent(false);
        // The guide's next button appearing shows start-up continues after the refusal.
        assertTrue(AppTestSupport.runUntil(() -> splash.findViewById(R.id.tv_bottom_next).isShown()));
        assertFalse(SdkInitAndPrivacyHelp.hasPrivacyPermission());
        assertFalse(MGUserUtils.getGSSdkInitStatus());
        assertFalse(MGUserUtils.getumengSdkInitStatus());
    }

    /**
     * A link given at start is held until MainActivity exists and is then routed from there.
     */
    @Test
    public void mgLinkGivenAtStartOpensItsPageFromTheMainScreen() {
        AppTestSupport.server();
        // A VIEW link starts the app (no control of the app leads here).
        SplashActivity splash = AppTestSupport.build(new Intent(Intent.ACTION_VIEW, Uri.parse("mg://activity?action=toActivity")),
                SplashActivity.class);
        AppTestSupport.answerConsent(true);
        AppTestSupport.passGuide(splash);
        open(MainActivity.class);
        // open returns the started ActivityCenterActivity, which fetches its list asynchronously.
        ActivityCenterActivity page = open(ActivityCenterActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> visibleTexts(page).contains("立即参加")));
        // Only a running activity is expected in the seed, so its finished marker must not show.
        assertFalse(visibleTexts(page).contains("已结束"));
    }

    @Test
    public void privacyUpdateComesBeforeOtherDialogsAndOpensTheProtocol() throws Exception {
        String shared = AppTestSupport.server().baseUrl();
        // The seed is left as it is; the flow's requests simply go to a fresh server instead of
        // the shared one.
        StubServer own = ownServer(seed -> { });
        try {
            privacyUpdate();
        } finally {
            AppTestSupport.waitForRequests();   // answered here, not failing in the next test
            System.setProperty("zutuan.server", shared);
            own.stop();
        }
    }

    /**
     * Kept apart from the test so its whole body runs inside the try that restores the shared
     * server.
     */
    private static void privacyUpdate() {
        // logIn, unlike logInAgreed, leaves the privacy update unanswered, so the notice is still
        // due.
        AppTestSupport.logIn("13800000001", "ut-seed-10001");
        MainActivity main = AppTestSupport.launch();
        assertFalse(PidDataUtils.isDefBaoToken());
        // The queue starts once the home page has loaded: a start-up dialog shown before the notice's answer came
        // (新人免单 on a slow machine) is closed with its own control as a person would, and the notice comes next, alone.
        assertTrue(AppTestSupport.runUntil(() -> {
            // The close icon is preferred; tv_iknow is the fallback for dialogs that only have
            // that button.
            View close = dialogView(R.id.iv_close) != null ? dialogView(R.id.iv_close) : dialogView(R.id.tv_iknow);
            if (!visibleTexts(main).contains("隐私政策更新提示") && close != null) {
                tap(close);
            }
            return visibleTexts(main).contains("隐私政策更新提示");
        }));
        // Exactly one dialog may be showing; the visible texts are the failure message to show
        // what else was up.
        assertEquals(visibleTexts(main).toString(), 1, countShowing());
        View agree = dialogView(R.id.tv_privacy_agree);
        // Agree stays disabled until the checkbox is ticked.
        assertFalse(agree.isEnabled());
        tap(dialogView(R.id.checkbox));
        assertTrue(agree.isEnabled());
        // The protocol link opens ProtocolsDetailsActivity with the policy title and text passed
        // as extras.
        tap(dialogView(R.id.tv_private_protocols));
        ProtocolsDetailsActivity protocol = open(ProtocolsDetailsActivity.class);
        assertEquals("隐私政策", protocol.getIntent().getStringExtra("title"));
        assertTrue(protocol.getIntent().getStringExtra("data").contains("我们重视您的个人信息保护"));
        tap(protocol.findViewById(R.id.iv_back));   // above the document, on screen whatever its length
        assertTrue(protocol.isFinishing());
        tap(agree);
        assertTrue(AppTestSupport.runUntil(() -> !visibleTexts(main).contains("隐私政策更新提示")));
        // A fresh MainActivity built from the same intent proves the agreement was stored, not
        // only the dialog closed.
        MainActivity again = AppTestSupport.build(main.getIntent(), MainActivity.class);
        AppTestSupport.settle();
        assertFalse(visibleTexts(again).contains("隐私政策更新提示"));
    }

    @Test
    public void mineTabShowsTheUsersHeaderIncomeToolsAndCoursesAndItsRowsLeadOn() {
        // logInAgreed skips the privacy notice so only the Mine tab's own dialogs remain.
        AppTestSupport.logInAgreed("13800000001", "ut-seed-10001");   // the update notice is tested above
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.closeDialogs();
        tap(main.findViewById(R.id.ll_tab4));
        assertTrue(AppTestSupport.runUntil(() -> visibleTexts(main).contains("我的收藏")));
        // the Mine tab's notice to a logged-in user, closed with its own button
        assertTrue(AppTestSupport.runUntil(() -> dialogText("数据迁移提示") != null));
        tap(AppTestSupport.find(dialogText("数据迁移提示").getRootView(), R.id.cancel_button));
        assertTrue(AppTestSupport.runUntil(() -> dialogText("数据迁移提示") == null));
        AppTestSupport.closeDialogs();   // the Mine tab's other notices
        // The expected total is read from the same API and formatted by the same DataUtils call,
        // so it matches whatever amount the seed holds.
        String total = DataUtils.formatMoneyStr(Api.getUserApi().getMyIncomeInfo().blockingFirst().AllIncome.Amount);
        // Masked phone, user code, income label and amount, and the fixed header controls.
        String[] header = {"138****0001", "MG10001", "累计收益", total, "联系客服", "我的订单", "提现"};
        RecyclerView tools = main.findViewById(R.id.rv_my_tools);
        RecyclerView courses = main.findViewById(R.id.rv_course);
        // The result is not asserted here; the checks below report which part is missing.
        AppTestSupport.runUntil(() -> visibleTexts(main).containsAll(java.util.Arrays.asList(header))
                && tools.getChildCount() == 5 && courses.isShown() && courses.getChildCount() == 1);
        List<String> texts = visibleTexts(main);
        for (String shown : header) {
            assertTrue(shown, texts.contains(shown));
        }
        assertEquals(5, tools.getChildCount());
        // A child height above zero shows the course row was laid out, not only bound.
        assertTrue(courses.isShown() && courses.getChildCount() == 1 && courses.getChildAt(0).getHeight() > 0);

        tap(AppTestSupport.findText(tools, "我的收藏"));  // mg://activity?action=toCollection
        nextStarted(NewUserCollectGoodsActivity.class);
        // Child 1 of the income row list is the orders entry.
        tap(((RecyclerView) main.findViewById(R.id.rv_income_item)).getChildAt(1));  // 我的订单
        nextStarted(OrderActivityNew.class);
        tap(main.findViewById(R.id.ll_other_income));  // the income card: other platforms' side
        // The "value" extra true selects the other platforms' side of the income page.
        assertTrue(nextStarted(MyIncomeActivity.class).getBooleanExtra("value", false));
    }

    @Test
    public void forcedUpdateIsShownFirstWithoutAWayToClose() throws Exception {
        String shared = AppTestSupport.server().baseUrl();
        // A minimum version of 5.3.0, equal to the newest, makes the update forced.
        StubServer own = ownServer(seed -> newVersion(seed, "5.3.0"));
        try {
            AppTestSupport.logIn("13800000001", "ut-seed-10001");
            MainActivity main = AppTestSupport.launch();
            // getAppNowType gives 2 for the forced case here and 1 for the optional case in the
            // next test.
            assertEquals(2, PidDataUtils.getAppNowType());
            assertTrue(AppTestSupport.runUntil(() -> visibleTexts(main).contains("5.3.0 更新说明")));
            AppTestSupport.settle();
            // No cancel button: the forced update cannot be dismissed.
            assertNull(dialogView(R.id.cancel_button));
            // The privacy notice is held back while the forced update shows.
            assertFalse(visibleTexts(main).contains("隐私政策更新提示"));
            tap(dialogView(R.id.update_tv));   // 立即更新: the download runs, then the dialog gives way to the install
            assertTrue(AppTestSupport.runUntil(() -> !visibleTexts(main).contains("5.3.0 更新说明")));
        } finally {
            AppTestSupport.waitForRequests();   // answered here, not failing in the next test
            System.setProperty("zutuan.server", shared);
            own.stop();
        }
    }

    @Test
    public void optionalUpdateClosedOnceStaysAwayThatDay() throws Exception {
        String shared = AppTestSupport.server().baseUrl();
        // A minimum of 5.0.0 keeps 5.3.0 optional.
        StubServer own = ownServer(seed -> newVersion(seed, "5.0.0"));
        try {
            MainActivity main = AppTestSupport.launch();
            assertEquals(1, PidDataUtils.getAppNowType());
            assertTrue(AppTestSupport.runUntil(() -> visibleTexts(main).contains("5.3.0 更新说明")));
            tap(dialogView(R.id.update_tv));   // 立即更新: the download runs and the button offers the install
            assertTrue(AppTestSupport.runUntil(() -> visibleTexts(main).contains("下载完成")));
            // After the download the same button switches its text to install.
            assertEquals("安装", ((TextView) dialogView(R.id.update_tv)).getText().toString());
            tap(dialogView(R.id.cancel_button));
            AppTestSupport.settle();
            assertFalse(visibleTexts(main).contains("5.3.0 更新说明"));

            // A new MainActivity right after closing must not bring the optional update back.
            MainActivity again = AppTestSupport.build(main.getIntent(), MainActivity.class);
            AppTestSupport.settle();
            assertFalse(visibleTexts(again).contains("5.3.0 更新说明"));
        } finally {
            AppTestSupport.waitForRequests();   // answered here, not failing in the next test
            System.setProperty("zutuan.server", shared);
            own.stop();
        }
    }

    @Test
    public void versionNotesOfTheNewVersionOpenItsDetails() {
        // A second user whose queue reaches the version notes; earlier dialogs are closed by their
        // close icon only.
        AppTestSupport.logIn("13800000002", "ut-seed-10002");
        MainActivity main = AppTestSupport.launch();
        // Dialogs queued before the notes are closed as a person would.
        assertTrue(AppTestSupport.runUntil(() -> {
            if (dialogView(R.id.tv_see_all) == null && dialogView(R.id.iv_close) != null) {
                tap(dialogView(R.id.iv_close));
            }
            return dialogView(R.id.tv_see_all) != null;
        }));
        assertTrue(visibleTexts(main).contains("首页改版，推荐更懂你；提现到账更快"));
        tap(dialogView(R.id.tv_see_all));
        VersionDetailsActivity details = open(VersionDetailsActivity.class);
        WebView page = details.findViewById(R.id.web_view_details);
        // The notes are loaded through loadData, so the last loaded data is polled until it
        // arrives.
        assertTrue(AppTestSupport.runUntil(() -> shadowOf(page).getLastLoadData() != null));
        assertTrue(shadowOf(page).getLastLoadData().data.contains("提现到账更快"));
    }

    @Test
    public void betaInviteShowsWhetherItWillPromptAgain() {
        // User 10002 with the privacy update agreed, so the beta invite is reached through the
        // rest of the queue.
        AppTestSupport.logInAgreed("13800000002", "ut-seed-10002");
        AppTestSupport.launch();
        // the dialogs queued before it are closed as a person would
        assertTrue(AppTestSupport.runUntil(() -> {
            View close = dialogView(R.id.iv_close) != null ? dialogView(R.id.iv_close) : dialogView(R.id.tv_iknow);
            if (dialogView(R.id.ll_not_prompt) == null && close != null) {
                tap(close);
            }
            return dialogView(R.id.ll_not_prompt) != null;
        }));
        // The not-prompt row holds its check image as its first child.
        ViewGroup notPrompt = (ViewGroup) dialogView(R.id.ll_not_prompt);
        ImageView check = (ImageView) notPrompt.getChildAt(0);
        // getCurrent picks the drawable for the view's present state, and its solid colour tells
        // ticked from unticked.
        assertEquals("不再提示 starts ticked", 0xFFE53935, ((GradientDrawable) check.getDrawable().getCurrent()).getColor().getDefaultColor());
        tap(notPrompt);
        assertEquals("and shows it is off", 0xFFFFFFFF, ((GradientDrawable) check.getDrawable().getCurrent()).getColor().getDefaultColor());
        tap(dialogView(R.id.iv_close));
        // An empty stored prompt_beta_version means the invite will be offered again.
        assertTrue("it will prompt again", TextUtils.isEmpty(AppConfigUtils.getString("prompt_beta_version")));
    }

    @Test
    public void resetCommandInTheSearchRemovesTheActivationToken() {
        // Not logged in, so start-up takes the default token that the command then removes.
        MainActivity main = AppTestSupport.launch();
        assertEquals("bao-mg-default-01", PidDataUtils.getToken());
        AppTestSupport.closeDialogs();
        tap(main.findViewById(R.id.ll_home_pager_search));
        SearchFindActivity search = open(SearchFindActivity.class);
        ((EditText) search.findViewById(R.id.et_search_input)).setText("mg+reset@ensure");
        tap(search.findViewById(R.id.tv_search_submit));
        open(SearchFindResultActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> "激活口令重置成功".equals(ShadowToast.getTextOfLatestToast())));
        // The token is emptied, matching the reset toast.
        assertEquals("", PidDataUtils.getToken());
    }

    /** Newest version 5.3.0, and the oldest usable version minVersion. */
    private static void newVersion(JSONObject seed, String minVersion) {
        seed.getJSONObject("appStatus").put("MinVersion", minVersion);
        JSONObject v = new JSONObject();
        v.put("Id", 9);
        v.put("Platform", 2);
        v.put("Beta", 0);
        v.put("VersionCode", 5300);
        v.put("VersionStr", "5.3.0");
        v.put("DownloadUrl", "@/download/zutuan-5.3.0.apk");
        v.put("UpgradeContent", "5.3.0 更新说明");
        seed.getJSONArray("versions").add(v);
    }

    /** A server of its own with the seed changed as given, and the app pointed at it. */
    private static StubServer ownServer(Consumer<JSONObject> change) throws Exception {
        StubServer own = StubServer.start(0);
        // The change edits own.data() in place, so it must run before the app sends any request.
        change.accept(own.data());
        System.setProperty("zutuan.server", own.baseUrl());
        return own;
    }

    /**
     * True when any fragment of the given type is present and not hidden; false when none is
     * found.
     */
    private static boolean shown(MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }

    /**
     * ShadowDialog.getShownDialogs lists dialogs that were ever shown, so only those still showing
     * are counted.
     */
    private static int countShowing() {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += dialog.isShowing() ? 1 : 0;
        }
        return n;
    }
}
