/*
 * Drives the app under Robolectric through income, withdrawal, withdrawal feedback and Alipay
 * binding, as a logged-in seed user would: it taps views and reads the texts they show. Most tests
 * start at mine(), which stores the user's session, launches MainActivity and opens the tab behind
 * ll_tab4. From there each tap starts a screen, which the test picks up with AppTestSupport.open,
 * or checks only by its intent with nextStarted. Server answers arrive late, so every check goes
 * through waitFor or runUntil, which keep the app running until the condition holds. All tests
 * share one server state: it is reset once before the class and again after
 * creditingLeavesNoPrompt, which credits 10001's pending share that the other tests' expected
 * balances leave out.
 */
package com.xk.span.zutuan.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.auth.UserCertifyActivity;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.user.ui.activity.AliAccountChangeActivity;
import com.xk.span.zutuan.module.user.ui.activity.CanCashActivity;
import com.xk.span.zutuan.module.user.ui.activity.CashActivity;
import com.xk.span.zutuan.module.user.ui.activity.CashFeedbackActivity;
import com.xk.span.zutuan.module.user.ui.activity.CashRecordActivity;
import com.xk.span.zutuan.module.user.ui.activity.MeifenIncomeActivity;
import com.xk.span.zutuan.module.user.ui.activity.MyIncomeActivity;
import com.xk.span.zutuan.module.user.ui.activity.NewBindAliAccountActivity;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Income, withdrawal and the Alipay account, from the launcher through the Mine tab by taps, with seed
 * users logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends AppJobTest {

    /**
     * Runs once for the whole class, so 10001's seed balances (Taobao 126.80, other platforms
     * 54.30) hold only until a test changes them.
     */
    @BeforeClass
    public static void seedOnly() {
        AppTestSupport.freshServer();
    }

    /**
     * The income page shows the withdrawable total and the months by number; its first-open guide leads to the
     * cash page; the other-income tab keeps the tab bar and lists the JD order of 30 hours ago under 近7天, not 今日;
     * its 其他收益明细 opens the other platforms' records.
     */
    @Test
    public void incomePageShowsBothTabs() {
        MainActivity m = mine("13800000001", "ut-seed-10001");
        tapShown(m, "收益明细");
        MyIncomeActivity income = AppTestSupport.open(MyIncomeActivity.class);
        // The sum 181.10 is shown without its trailing zero, so the text searched for is 181.1.
        waitFor(income, "181.1");   // Taobao 126.80 + other platforms 54.30 yuan (seed balances)
        // Calendar.MONTH counts from 0, hence the + 1: in June it is 5, and the page must show
        // 6月收益.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        waitFor(income, month + "月收益");
        waitFor(income, "去提现");
        AppTestSupport.tap(AppTestSupport.text(income, "去提现"));
        // Only the started intent is checked; no CanCashActivity is used, and the test goes on
        // with income, which the tab tap below needs.
        AppTestSupport.nextStarted(CanCashActivity.class);

        AppTestSupport.tap(income.findViewById(R.id.tv_right_tab_income));
        waitFor(income, "近7天");
        assertTrue(income.findViewById(R.id.tv_left_tab_income).isShown());
        View decor = income.getWindow().getDecorView();
        // The summary counts the other platforms only: the JD order's share, 29.88 yuan commission at the owner's 70%.
        AppTestSupport.runUntil(() -> "20.91".equals(shown(decor, R.id.tv_other_all_estimate_income_value)));
        // Asserted again because the runUntil result above is not checked; if it timed out, this
        // shows the value actually on screen.
        assertEquals("20.91", shown(decor, R.id.tv_other_all_estimate_income_value));
        // The JD order is 30 hours old, so today's total is zero; the pattern takes 0, 0.0 or 0.00
        // but not "0." or an empty text.
        assertTrue(shown(decor, R.id.tv_all_estimate).matches("0(\\.0+)?"));   // the JD row, today
        AppTestSupport.tap(AppTestSupport.text(income, "近7天"));
        // Over 7 days the same field counts the JD order, so it rises to the share above.
        assertTrue(AppTestSupport.runUntil(() -> "20.91".equals(shown(decor, R.id.tv_all_estimate))));
        // Its details button leads to the other platforms' records: the seed's 54.30 yuan credited.
        AppTestSupport.tap(AppTestSupport.text(income, "其他收益明细"));
        // The 54.30 yuan credited shows as +54.3, again without the trailing zero.
        waitFor(AppTestSupport.open(CashRecordActivity.class), "+54.3");
    }

    /** 美分收益 on the Mine tab lists the fans' orders' share by platform; a row with some opens its details, one without says so. */
    @Test
    public void meifenRowsOpenTheirDetails() {
        tapShown(mine("13800000001", "ut-seed-10001"), "美分收益");
        MeifenIncomeActivity meifen = AppTestSupport.open(MeifenIncomeActivity.class);
        // Waiting for 拼多多 makes sure the platform rows have loaded before any of them is tapped.
        waitFor(meifen, "拼多多");
        AppTestSupport.tap(AppTestSupport.text(meifen, "淘宝"));
        // The Taobao row has income, so it opens the web page with its platform in the query
        // instead of a toast.
        assertEquals("https://h5.zutuan.example/meifen/detail?platform=1",
                AppTestSupport.nextStarted(MGWebFSActivity.class).getStringExtra("url"));
        AppTestSupport.tap(AppTestSupport.text(meifen, "京东"));
        // Read straight after the tap, with no runUntil, so this toast has to be shown during the
        // tap itself.
        assertEquals("京东暂无美分收益", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the current text of a TextView found under root. A missing view fails the assertion
     * at once, even inside a runUntil condition, instead of being waited for; a view that is not a
     * TextView throws ClassCastException.
     */
    private static String shown(View root, int id) {
        View v = AppTestSupport.find(root, id);
        assertNotNull(v);
        return ((android.widget.TextView) v).getText().toString();
    }

    /** Withdraw Taobao income; the balance drops on the server; the record offers feedback, which is kept. */
    @Test
    public void withdrawTaobaoIncomeAndGiveFeedback() {
        // User 10003 is used here, so the 20 yuan drawn leaves 10001's balances, which the other
        // tests count on, as seeded.
        CanCashActivity canCash = canCash("13800000003", "ut-seed-10003");
        waitFor(canCash, "可提现金额：¥300");
        assertTrue(AppTestSupport.visibleTexts(canCash).contains("淘宝收益"));
        // 复制微信号 stands beside the WeChat id it copies
        assertEquals(AppTestSupport.top(canCash.findViewById(R.id.tv_custom_service_weixin)), AppTestSupport.top(canCash.findViewById(R.id.tv_copy_weixin)));
        // the back arrow stands at the top, above the notice that leads the page
        assertTrue("back arrow above the page", AppTestSupport.top(canCash.findViewById(R.id.iv_back)) < AppTestSupport.top(canCash.findViewById(R.id.tv_notice)));
        AppTestSupport.tap(canCash.findViewById(R.id.tv_btn_cash_taobao));
        CashActivity cash = AppTestSupport.open(CashActivity.class);
        // The cash page repeats the 300 yuan balance before an amount is entered.
        waitFor(cash, "¥300");
        ((EditText) cash.findViewById(R.id.et_input)).setText("20");
        AppTestSupport.tap(cash.findViewById(R.id.tv_commit));
        // 300 − 20 = 280: the balance shown is refreshed once the withdrawal goes through.
        waitFor(cash, "¥280");

        // The tap goes back to canCash, the page opened first, for its Taobao record link.
        AppTestSupport.tap(AppTestSupport.text(canCash, "淘宝提现记录"));
        CashRecordActivity records = AppTestSupport.open(CashRecordActivity.class);
        waitFor(records, "提现记录");
        waitFor(records, "-20");
        // Record dates show the day with two digits: on the 5th this looks for 05日.
        String day = String.format("%02d日", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        waitFor(records, day);
        AppTestSupport.tap(AppTestSupport.find(records.getWindow().getDecorView(), R.id.tv_feedback));
        CashFeedbackActivity feedback = AppTestSupport.open(CashFeedbackActivity.class);
        AppTestSupport.waitForRequests();   // the server's problem types replace the page's own
        // The type picker opens from its background view; its options are the server's list, of
        // which 长时间未到账 is one.
        AppTestSupport.tap(feedback.findViewById(R.id.v_bg_problem_type));
        waitFor(feedback, "长时间未到账");
        AppTestSupport.tap(AppTestSupport.text(feedback, "长时间未到账"));
        AppTestSupport.tap(feedback.findViewById(R.id.tv_commit));
        // Submitting closes the page; the toast is read once the page is finishing.
        assertTrue(AppTestSupport.runUntil(feedback::isFinishing));
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The settled orders' share waits: the crediting prompt names it, with its course link; 确认入账 credits it,
     * and the page opened again has no prompt and the larger balance; the other figure names its platforms and estimate.
     */
    @Test
    public void creditingLeavesNoPrompt() {
        MainActivity m = mine("13800000001", "ut-seed-10001");
        try {
            tapShown(m, "提现");
            CanCashActivity canCash = openPastGuide(CanCashActivity.class, R.id.tv_i_know);
            // her settled Taobao order 10.76, her fans' settled Taobao 4.47 and Pinduoduo 0.74
            waitFor(canCash, "已结算待入账15.97元（自购订单按佣金70%、粉丝订单按佣金15%计），点确认入账后可提现");
            assertTrue(canCash.findViewById(R.id.tv_show_course).isShown());
            AppTestSupport.tap(canCash.findViewById(R.id.tv_btn_account));
            // Success is known only by the toast that 确认入账 leaves.
            assertTrue(AppTestSupport.runUntil(() -> "入账成功".equals(ShadowToast.getTextOfLatestToast())));
            // The page is left by its back arrow and opened again from the Mine tab, so the checks
            // below see a newly built page, not the old one updated.
            AppTestSupport.tap(canCash.findViewById(R.id.iv_back));
            tapShown(m, "提现");
            CanCashActivity again = openPastGuide(CanCashActivity.class, R.id.tv_i_know);
            // 142.03 is 126.80 plus the two Taobao shares, 10.76 + 4.47; the Pinduoduo 0.74 is not
            // in this figure.
            waitFor(again, "可提现金额：¥142.03");
            waitFor(again, "含京东、拼多多、苏宁、唯品会、抖音的收益，另有预估20.91元待结算");   // her paid JD order
            // With nothing left to credit, both the prompt and its course link are hidden.
            assertFalse(again.findViewById(R.id.tv_prompt_cash).isShown());
            assertFalse(again.findViewById(R.id.tv_show_course).isShown());
        } finally {
            // Runs even when a check fails, so the credited balance never reaches the tests that
            // expect 126.8 and 54.3.
            AppTestSupport.freshServer();   // the seed's balances again for the other tests
        }
    }

    /** More than the balance is refused with the server's reason and nothing is paid out. */
    @Test
    public void withdrawMoreThanBalanceIsRefused() {
        CanCashActivity canCash = canCash("13800000001", "ut-seed-10001");
        AppTestSupport.tap(canCash.findViewById(R.id.tv_btn_cash_taobao));
        CashActivity cash = AppTestSupport.open(CashActivity.class);
        // 10001's seed Taobao balance, 126.80, shown without its trailing zero.
        waitFor(cash, "¥126.8");
        ((EditText) cash.findViewById(R.id.et_input)).setText("500");
        AppTestSupport.tap(cash.findViewById(R.id.tv_commit));
        assertTrue(AppTestSupport.runUntil(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast())));
        // settle lets pending work finish first, so a lowered balance would have shown by the
        // check below.
        AppTestSupport.settle();
        waitFor(cash, "¥126.8");
    }

    /** Other-platform income without real-name verification: after the agreement, the app leads there. */
    @Test
    public void otherIncomeWithdrawalAsksForRealName() {
        CashActivity cash = otherCash();
        AppTestSupport.tap(cash.findViewById(R.id.tv_commit));
        // The identity notice comes first; going on sends the request.
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("确认提现") != null));
        AppTestSupport.tap(AppTestSupport.dialogText("确认提现"));
        // 立即去认证 shows only after the notice is confirmed; it leads to UserCertifyActivity.
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("立即去认证") != null));
        AppTestSupport.tap(AppTestSupport.dialogText("立即去认证"));
        AppTestSupport.nextStarted(UserCertifyActivity.class);
    }

    /** Asking customer service from the identity notice opens the service page instead of paying out. */
    @Test
    public void otherIncomeServiceQuestionOpensService() {
        CashActivity cash = otherCash();
        AppTestSupport.tap(cash.findViewById(R.id.tv_commit));
        // The same identity notice as in the test above, but left through 咨询客服 instead of 确认提现.
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("咨询客服") != null));
        AppTestSupport.tap(AppTestSupport.dialogText("咨询客服"));
        AppTestSupport.nextStarted(MGWebFSActivity.class);
    }

    /** Unbinding Alipay from the settings page: the account page offers 解绑, which sends the code. */
    @Test
    public void unbindAlipaySendsCode() {
        NewBindAliAccountActivity ali = aliPage("13800000001", "ut-seed-10001");
        // 10001's bound account must show before 解绑 is tapped, so the page has its data.
        waitFor(ali, "xiaomei@example.com");
        AppTestSupport.tap(ali.findViewById(R.id.tv_ali_un_account));
        AliAccountChangeActivity change = AppTestSupport.open(AliAccountChangeActivity.class);
        waitFor(change, "支付宝解绑");
        AppTestSupport.tap(change.findViewById(R.id.tv_send_code));
        // The test server keeps the last code sent to each mobile; a non-null code means the
        // request reached it.
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.server().lastCode("13800000001") != null));
    }

    /**
     * A user without Alipay is offered 添加 only; by the manual path (code, then account and name, confirmed)
     * the account is bound, and the account page opened again shows it.
     */
    @Test
    public void userWithoutAlipayBindsByHand() {
        // Installed from the market whose installs skip the Alipay SDK's authorisation for the hand-filled form.
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.zhuoyi.market");
        Activity settings = AppTestSupport.settings("13800000002", "ut-seed-10002");
        NewBindAliAccountActivity ali = aliPage(settings);
        waitFor(ali, "添加");
        // 添加 is awaited first, so the absence of 解绑 is checked on a loaded page, not on an empty
        // one where it would hold anyway.
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.text(ali, "解绑") == null));
        AppTestSupport.tap(AppTestSupport.text(ali, "添加"));
        // Built here with its controller so that, once finished, it is destroyed as the system does.
        ActivityController<AliAccountChangeActivity> controller = Robolectric.buildActivity(AliAccountChangeActivity.class,
                AppTestSupport.nextStarted(AliAccountChangeActivity.class)).setup();
        AliAccountChangeActivity change = controller.get();
        AppTestSupport.tap(AppTestSupport.text(change, "获取验证码"));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.server().lastCode("13800000002") != null));
        ((EditText) change.findViewById(R.id.ed_code)).setText(AppTestSupport.server().lastCode("13800000002"));
        AppTestSupport.tap(AppTestSupport.text(change, "开始填写"));
        ViewPager pager = change.findViewById(R.id.vp_pager);
        // Page 1 holds the account and name fields, which are looked up only once the pager rests
        // there.
        waitForPage(change, pager, 1);
        ((EditText) AppTestSupport.find(change.getWindow().getDecorView(), R.id.ed_alipay)).setText("lisi@example.com");
        ((EditText) AppTestSupport.find(change.getWindow().getDecorView(), R.id.ed_name)).setText("李四");
        AppTestSupport.tap(AppTestSupport.text(change, "确定"));
        // 确定 asks for confirmation in a dialog before anything is bound.
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("确认绑定") != null));
        AppTestSupport.tap(AppTestSupport.dialogText("确认绑定"));
        waitForPage(change, pager, 2);
        waitFor(change, "绑定成功");
        AppTestSupport.tap(AppTestSupport.text(change, "完成"));
        // Checked at once: 完成 finishes the page during the tap.
        assertTrue(change.isFinishing());
        controller.pause().stop().destroy();   // tells the account page, which closes
        // ali is the account page opened before binding; it closes on hearing of the change.
        assertTrue(AppTestSupport.runUntil(ali::isFinishing));
        // A new account page, opened from the same settings screen, now shows the added account.
        waitFor(aliPage(settings), "lisi@example.com");
    }

    // ---- helpers ----

    /** The launcher's start with the user's stored session, start-up dialogs closed, then the Mine tab. */
    public static MainActivity mine(String mobile, String token) {
        // The session and agreement are stored before launch, so the app starts logged in.
        AppTestSupport.logInAgreed(mobile, token);
        MainActivity m = AppTestSupport.launch();
        AppTestSupport.closeDialogs();
        AppTestSupport.tap(m.findViewById(R.id.ll_tab4));
        // Dialogs are closed twice: once after start-up, and again for any the Mine tab brings up.
        AppTestSupport.closeDialogs();
        return m;
    }

    /** Mine tab -> 提现: the cash page, its first-open guide closed with 我知道了 where it shows. */
    private static CanCashActivity canCash(String mobile, String token) {
        tapShown(mine(mobile, token), "提现");
        return openPastGuide(CanCashActivity.class, R.id.tv_i_know);
    }

    /** Opens the screen the app starts and closes its first-open guide with the guide's button where it shows. */
    public static <T extends Activity> T openPastGuide(Class<T> screen, int guideButton) {
        T page = AppTestSupport.open(screen);
        View decor = page.getWindow().getDecorView();
        // When the guide never shows, runUntil returns false and the page is returned as it is, so
        // a page opened again without its guide still passes, after the wait.
        if (AppTestSupport.runUntil(() -> AppTestSupport.find(decor, guideButton) != null)) {
            AppTestSupport.tap(AppTestSupport.find(decor, guideButton));
        }
        return page;
    }

    /** The other-platform cash page of 10001 with its agreement sheet agreed and 10 yuan entered. */
    private static CashActivity otherCash() {
        CanCashActivity canCash = canCash("13800000001", "ut-seed-10001");
        // tv_btn_cash_other opens the same CashActivity as the Taobao button, here for
        // other-platform income.
        AppTestSupport.tap(canCash.findViewById(R.id.tv_btn_cash_other));
        CashActivity cash = AppTestSupport.open(CashActivity.class);
        // The agreement sheet comes first; the balance is checked only after it is agreed.
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("同意并继续") != null));
        AppTestSupport.tap(AppTestSupport.dialogText("同意并继续"));
        waitFor(cash, "¥54.3");
        ((EditText) cash.findViewById(R.id.et_input)).setText("10");
        return cash;
    }

    /** Mine tab -> 设置 -> 支付宝提现账号 (scrolled to in the settings list). */
    private static NewBindAliAccountActivity aliPage(String mobile, String token) {
        return aliPage(AppTestSupport.settings(mobile, token));
    }

    private static NewBindAliAccountActivity aliPage(Activity settings) {
        AppTestSupport.waitForRequests();   // the list is set again as the server's answers come: the row stays put after this
        AppTestSupport.tap(AppTestSupport.row(settings, "支付宝提现账号"));
        return AppTestSupport.open(NewBindAliAccountActivity.class);
    }

    /** Runs the app, drawing frames as the display does (a pager slides only as they are drawn), until the pager rests on the page. */
    public static void waitForPage(Activity activity, ViewPager pager, int page) {
        assertTrue("pager not on page " + page, AppTestSupport.runUntil(() -> {
            AppTestSupport.frame(activity);
            // currentItem changes as soon as the page is set, but scrollX moves only as frames are
            // drawn; at rest on page 2 of a 1080-pixel-wide pager, scrollX is 2160.
            return pager.getCurrentItem() == page && pager.getScrollX() == page * pager.getWidth();
        }));
    }

    /** Waits for the screen to show the text (entries the server lists come late), then taps it. */
    public static void tapShown(Activity activity, String text) {
        waitFor(activity, text);
        // The view is looked up again after the wait, since it may exist only by then.
        AppTestSupport.tap(AppTestSupport.text(activity, text));
    }

    /** Runs the app until the screen shows the text; names what it shows instead when it doesn't. */
    public static void waitFor(Activity activity, String text) {
        // contains on the list of shown texts matches a view's whole text, not part of one:
        // 可提现金额：¥300 must be the view's entire text.
        assertTrue("not shown: " + text + " in " + AppTestSupport.visibleTexts(activity),
                AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(activity).contains(text)));
    }
}
