package com.xk.span.zutuan.module.splash;

import static com.xk.span.zutuan.AppTestSupport.nextStarted;
import static com.xk.span.zutuan.AppTestSupport.nextStartedNow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.home.HomeContainerFragment;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.dialog.ProtocolsDetailsActivity;
import com.xk.span.zutuan.module.message.activity.ActivityCenterActivity;
import com.xk.span.zutuan.module.order.activity.OrderActivityNew;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;
import com.xk.span.zutuan.module.user.ui.activity.MyIncomeActivity;
import com.xk.span.zutuan.module.user.ui.activity.NewUserCollectGoodsActivity;
import com.xk.span.zutuan.module.user.ui.fragment.UserFragment;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.utils.DataUtils;
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import zutuan.server.Store;
import zutuan.server.StubServer;

/** Jobs 1-3 (launch, main tab shell with the Mine tab, start-up dialog queue), 54/55 (update, privacy update), 58 (mg+ commands). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void firstRunTakesTheDefaultTokenShowsTheGuideOnceAndOpensTheTabs() {
        AppTestSupport.server();
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup().get();
        answerConsent(true);
        AppTestSupport.settle();
        assertEquals("the guide comes first", null, nextStartedNow(MainActivity.class));
        passGuide(first);
        Intent main = nextStarted(MainActivity.class);
        assertNotNull(main);
        assertEquals("bao-mg-default-01", PidDataUtils.getToken());

        // Second start of the same version: no consent prompt, no guide, straight to the main screen.
        Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup();
        assertEquals(null, find(R.id.tv_privacy_agree));
        assertNotNull(nextStarted(MainActivity.class));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        AppTestSupport.settle();
        activity.findViewById(R.id.ll_tab4).performClick();
        AppTestSupport.settle();
        assertTrue(shown(activity, UserFragment.class));
        assertFalse(shown(activity, HomeContainerFragment.class));
        activity.findViewById(R.id.ll_tab1).performClick();
        AppTestSupport.settle();
        assertTrue(shown(activity, HomeContainerFragment.class));

        // One back press only warns; the second within 3 s would end the process.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppTestSupport.runUntil(() -> "再按一次退出".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedAppCheckStopsOnTheServersMessage() {
        AppTestSupport.server();
        SplashActivity.goToPage(RuntimeEnvironment.getApplication(), "bao-mg-stopped-02");
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        answerConsent(true);
        passGuide(splash);
        String stop = "该版本已停止服务，请前往应用市场下载官方最新版本";
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(splash).contains(stop)));
        AppTestSupport.settle();
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertEquals(null, nextStartedNow(MainActivity.class));
        assertEquals("", PidDataUtils.getToken());
    }

    @Test
    public void refusedConsentStartsNoSdkButTheAppGoesOn() {
        AppTestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup().get();
        answerConsent(false);
        assertTrue(AppTestSupport.runUntil(() -> splash.findViewById(R.id.tv_bottom_next).isShown()));
        assertFalse(SdkInitAndPrivacyHelp.hasPrivacyPermission());
        assertFalse(MGUserUtils.getGSSdkInitStatus());
        assertFalse(MGUserUtils.getumengSdkInitStatus());
    }

    @Test
    public void mgLinkGivenAtStartOpensItsPageFromTheMainScreen() {
        AppTestSupport.server();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("mg://activity?action=toActivity"));
        Intent main = launchToMain(view, true);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent centre = nextStarted(ActivityCenterActivity.class);
        assertNotNull(centre);
        ActivityCenterActivity page = Robolectric.buildActivity(ActivityCenterActivity.class, centre).setup().get();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(page).contains("立即参加")));
        assertFalse(AppTestSupport.visibleTexts(page).contains("已结束"));
    }

    @Test
    public void privacyUpdateComesBeforeOtherDialogsAndOpensTheProtocol() {
        AppTestSupport.server();
        MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launchToMain(LAUNCHER, true)).setup().get();
        assertFalse(PidDataUtils.isDefBaoToken());
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(main).contains("隐私政策更新提示")));
        assertEquals(1, countShowing());
        View agree = find(R.id.tv_privacy_agree);
        assertFalse(agree.isEnabled());
        find(R.id.checkbox).performClick();
        assertTrue(agree.isEnabled());
        find(R.id.tv_private_protocols).performClick();
        Intent protocol = nextStarted(ProtocolsDetailsActivity.class);
        assertNotNull(protocol);
        assertEquals("隐私政策", protocol.getStringExtra("title"));
        assertTrue(protocol.getStringExtra("data").contains("我们重视您的个人信息保护"));
    }

    @Test
    public void mineTabShowsTheUsersHeaderIncomeToolsAndCoursesAndItsRowsLeadOn() {
        AppTestSupport.server();
        MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launchToMain(LAUNCHER, true)).setup().get();
        main.findViewById(R.id.ll_tab4).performClick();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(main).contains("我的收藏")));
        String total = DataUtils.formatMoneyStr(Api.getUserApi().getMyIncomeInfo().blockingFirst().AllIncome.Amount);
        List<String> texts = AppTestSupport.visibleTexts(main);
        for (String shown : new String[]{"138****0001", "MG10001", "累计收益", total, "联系客服", "我的订单", "提现"}) {
            assertTrue(shown, texts.contains(shown));
        }
        RecyclerView tools = main.findViewById(R.id.rv_my_tools);
        RecyclerView courses = main.findViewById(R.id.rv_course);
        assertEquals(3, tools.getChildCount());
        assertTrue(courses.isShown() && courses.getChildCount() == 1 && courses.getChildAt(0).getHeight() > 0);

        tools.getChildAt(1).performClick();  // 我的收藏: mg://activity?action=toCollection
        assertNotNull(nextStarted(NewUserCollectGoodsActivity.class));
        ((RecyclerView) main.findViewById(R.id.rv_income_item)).getChildAt(1).performClick();  // 我的订单
        assertNotNull(nextStarted(OrderActivityNew.class));
        main.findViewById(R.id.ll_other_income).performClick();  // the income card: other platforms' side
        assertTrue(nextStarted(MyIncomeActivity.class).getBooleanExtra("value", false));
    }

    @Test
    public void forcedUpdateIsShownFirstWithoutAWayToClose() throws Exception {
        String shared = AppTestSupport.server().baseUrl();
        StubServer own = serverWithNewVersion("5.3.0");
        try {
            MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launchToMain(LAUNCHER, true)).setup().get();
            assertEquals(2, PidDataUtils.getAppNowType());
            assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(main).contains("5.3.0 更新说明")));
            AppTestSupport.settle();
            assertFalse(find(R.id.cancel_button) != null && find(R.id.cancel_button).isShown());
            assertFalse(AppTestSupport.visibleTexts(main).contains("隐私政策更新提示"));
        } finally {
            System.setProperty("zutuan.server", shared);
            own.stop();
        }
    }

    @Test
    public void optionalUpdateClosedOnceStaysAwayThatDay() throws Exception {
        String shared = AppTestSupport.server().baseUrl();
        StubServer own = serverWithNewVersion("5.0.0");
        try {
            Intent start = launchToMain(LAUNCHER, true);
            assertEquals(1, PidDataUtils.getAppNowType());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(main).contains("5.3.0 更新说明")));
            find(R.id.cancel_button).performClick();
            AppTestSupport.settle();
            assertFalse(AppTestSupport.visibleTexts(main).contains("5.3.0 更新说明"));

            MainActivity again = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            AppTestSupport.settle();
            assertFalse(AppTestSupport.visibleTexts(again).contains("5.3.0 更新说明"));
        } finally {
            System.setProperty("zutuan.server", shared);
            own.stop();
        }
    }

    /** A server of its own whose newest version is 5.3.0 and whose oldest usable version is minVersion. */
    private static StubServer serverWithNewVersion(String minVersion) throws Exception {
        StubServer own = StubServer.start(0);
        Field field = Store.class.getDeclaredField("seed");
        field.setAccessible(true);
        JSONObject seed = (JSONObject) field.get(own.store());
        seed.getJSONObject("appStatus").put("MinVersion", minVersion);
        JSONObject v = new JSONObject();
        v.put("Id", 9);
        v.put("Platform", 2);
        v.put("Beta", 0);
        v.put("VersionCode", 53001);
        v.put("VersionStr", "5.3.0");
        v.put("DownloadUrl", "@/download/zutuan-5.3.0.apk");
        v.put("UpgradeContent", "5.3.0 更新说明");
        seed.getJSONArray("versions").add(v);
        System.setProperty("zutuan.server", own.baseUrl());
        return own;
    }

    @Test
    public void resetCommandInTheSearchRemovesTheActivationToken() {
        AppTestSupport.server();
        Intent main = launchToMain(LAUNCHER, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("bao-mg-default-01", PidDataUtils.getToken());
        SearchFindResultActivity.goToPage(activity, "mg+reset@ensure", 1);
        Intent search = nextStarted(SearchFindResultActivity.class);
        Robolectric.buildActivity(SearchFindResultActivity.class, search).setup();
        assertTrue(AppTestSupport.runUntil(() -> "激活口令重置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", PidDataUtils.getToken());
    }

    /** Starts the splash, answers the consent and the first-run guide, and returns the MainActivity intent. */
    private static Intent launchToMain(Intent start, boolean agree) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        answerConsent(agree);
        passGuide(splash);
        Intent main = nextStarted(MainActivity.class);
        assertNotNull("MainActivity started", main);
        return main;
    }

    private static void answerConsent(boolean agree) {
        assertTrue("privacy dialog", AppTestSupport.runUntil(() -> find(R.id.tv_privacy_agree) != null));
        WebView page = (WebView) find(R.id.privacy_webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        find(agree ? R.id.tv_privacy_agree : R.id.tv_privacy_cancel).performClick();
    }

    private static void passGuide(SplashActivity splash) {
        assertTrue("guide", AppTestSupport.runUntil(() -> splash.findViewById(R.id.tv_bottom_next).isShown()));
        for (int page = 0; page < 3; page++) {
            splash.findViewById(R.id.tv_bottom_next).performClick();
        }
    }

    private static boolean shown(MainActivity activity, Class<?> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (type.isInstance(f) && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }

    private static int countShowing() {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += dialog.isShowing() ? 1 : 0;
        }
        return n;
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
}
