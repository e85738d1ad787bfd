/*
 * Drives the app under Robolectric as a logged-in seed user and checks the order and team screens
 * end to end. Each test reaches its page from the Mine tab, either through the orders helper or
 * through MoneyJobsTest.mine and a tap. It takes the newly opened activity with
 * AppTestSupport.open, then polls with runUntil or waitFor until the server's replies have
 * rendered. The shared server is reset once for the whole class, so a test that changes what
 * others read has to restore the server itself. The two lost-order tests share seekUnknownOrder to
 * reach the error-dialog state before they diverge.
 */
package com.xk.span.zutuan.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.module.fans.activity.FansBoardListActivity;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.order.activity.OrderActivityNew;
import com.xk.span.zutuan.module.order.activity.OrderSearchActivity;
import com.xk.span.zutuan.module.order.activity.OrderSeekActivity;
import com.xk.span.zutuan.module.order.activity.TimeSelectedActivity;
import com.xk.span.zutuan.module.user.MoneyJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Orders (lists, search, find a lost order) and the team (counts, a fan's details, the fans board),
 * from the launcher through the Mine tab by taps, with a seed user logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTeamJobsTest extends AppJobTest {

    /**
     * Runs once for the class, not before each test. The one test that adds a user resets the
     * server again in its finally block so later tests still see the seed team.
     */
    @BeforeClass
    public static void seedOnly() {
        AppTestSupport.freshServer();
    }

    /**
     * The order page lists the user's Taobao orders of this month; the JD order stays out of the Taobao list.
     * The 粉丝订单 tab lists the direct fans' orders (belong 2), not the user's own.
     */
    @Test
    public void orderListShowsTaobaoOrders() {
        // Lands on the order page with its first-open guide already dismissed.
        OrderActivityNew orders = orders("13800000001", "ut-seed-10001");
        // The list arrives from the server asynchronously, so this waits for it; the checks on the
        // same page that follow can then read it at once.
        assertTrue(AppTestSupport.runUntil(() -> onScreen(orders, "订单号：TB2024000001")));
        assertTrue(onScreen(orders, "丝绒哑光口红持久不脱色显白正红色"));
        // The order with the other platform's prefix must be missing from the visible texts
        // altogether, not merely scrolled off.
        assertFalse(AppTestSupport.visibleTexts(orders).contains("订单号：JD2024000006"));
        // The month's figures stand beside their names; the pay-money figure is left out.
        assertTrue(onScreen(orders, "付款笔数(笔)"));
        assertFalse(onScreen(orders, "付款金额(元)"));

        // The belong pager and its tab strip: the list pages inside it use the same ids, so the strip is the pager's uncle.
        ViewPager pager = (ViewPager) AppTestSupport.find(orders.getWindow().getDecorView(), R.id.v_pager);
        // Two parent steps climb from the belong pager to the page that holds both it and its tab
        // strip. Searching by id from the root instead could hit an inner list page that reuses
        // the strip's id.
        ViewGroup page = (ViewGroup) pager.getParent().getParent();
        // The status tabs stand above their list pager, inside the shown belong page.
        View status = AppTestSupport.onScreenText(pager, "已付款");
        // The inner list pager reuses the id v_pager, so it is told apart from the outer pager by
        // identity.
        View lists = AppTestSupport.onScreen(pager, v -> v.getId() == R.id.v_pager && v != pager);
        // The status tab's bottom edge may touch the list's top but must not pass below it.
        assertTrue("status tabs above their list", AppTestSupport.top(status) + status.getHeight() <= AppTestSupport.top(lists));
        // Only the page's direct children are scanned, so the strip found is the belong strip and
        // not a same-id strip inside a list page.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.tab_order_list) {
                assertTrue("belong tabs above their pager", AppTestSupport.top(page.getChildAt(i)) < AppTestSupport.top(pager));
                AppTestSupport.tap(AppTestSupport.findText(page.getChildAt(i), "粉丝订单"));
            }
        }
        // Waits for the belong pager to settle on index 2, the fans' tab, before its list is read.
        MoneyJobsTest.waitForPage(orders, pager, 2);
        assertTrue(AppTestSupport.runUntil(() -> onScreen(orders, "订单号：TB2024000002")));   // 10002's, 5 hours ago
        // onScreen ignores pages beside the current one, so the user's own order must be gone once
        // the fans' page is in view.
        assertFalse(onScreen(orders, "订单号：TB2024000001"));
    }

    /** The time filter's month mode shows the month wheel and hides the day fields; a month is then queried. */
    @Test
    public void timeFilterMonthMode() {
        OrderActivityNew orders = orders("13800000001", "ut-seed-10001");
        AppTestSupport.tap(AppTestSupport.text(orders, "选择时间"));
        TimeSelectedActivity time = AppTestSupport.open(TimeSelectedActivity.class);
        // Switches the picker into month mode.
        AppTestSupport.tap(time.findViewById(R.id.tv_month));
        assertFalse(time.findViewById(R.id.tv_dayStart).isShown());
        // The height check requires the month wheel to be laid out at a real size, not just
        // flagged visible.
        assertTrue(time.findViewById(R.id.fl_monthContent).isShown() && time.findViewById(R.id.fl_monthContent).getHeight() > 100);
        AppTestSupport.tap(time.findViewById(R.id.tv_monthSelect));
        // The expected label is the current month as yyyy-MM, so the check follows the clock
        // rather than a fixed value.
        String month = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.CHINA).format(new java.util.Date());
        assertEquals(month, ((android.widget.TextView) time.findViewById(R.id.tv_monthSelect)).getText().toString());
        AppTestSupport.tap(time.findViewById(R.id.tv_query));
        // Querying closes the picker and hands the chosen month back to the order page.
        assertTrue(time.isFinishing());
    }

    /** Searching an order number finds that order. */
    @Test
    public void orderSearchFindsOrder() {
        OrderActivityNew orders = orders("13800000001", "ut-seed-10001");
        AppTestSupport.tap(AppTestSupport.text(orders, "搜索"));
        OrderSearchActivity search = AppTestSupport.open(OrderSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_input)).setText("TB2024000001");
        AppTestSupport.tap(search.findViewById(R.id.tv_search));
        // Polls until the searched order's product title appears in the results.
        waitFor(search, "丝绒哑光口红持久不脱色显白正红色");
    }

    /** An unknown number keeps the page open with the error dialog; a lost order is then found once. */
    @Test
    public void findLostOrder() {
        OrderSeekActivity seek = seekUnknownOrder();
        // Closing the error dialog only dismisses it; the lost-order page must stay open for
        // another try.
        AppTestSupport.tap(AppTestSupport.dialogView(R.id.iv_close));
        assertFalse(seek.isFinishing());

        ((EditText) seek.findViewById(R.id.input_order)).setText(" TB2024000008 ");
        AppTestSupport.tap(seek.findViewById(R.id.tv_commit));
        // A successful find finishes the page, so polling isFinishing waits for the server's
        // reply.
        assertTrue(AppTestSupport.runUntil(seek::isFinishing));
        assertEquals("订单找回成功", ShadowToast.getTextOfLatestToast());
    }

    /** The lost-order page, opened from the orders page's 找回订单, with an unknown number sent and its error dialog shown. */
    private static OrderSeekActivity seekUnknownOrder() {
        OrderActivityNew orders = orders("13800000001", "ut-seed-10001");
        AppTestSupport.tap(AppTestSupport.text(orders, "找回订单"));
        OrderSeekActivity seek = AppTestSupport.open(OrderSeekActivity.class);
        ((EditText) seek.findViewById(R.id.input_order)).setText("TB0000000000");
        AppTestSupport.tap(seek.findViewById(R.id.tv_commit));
        // Polls because the error dialog appears only after the server rejects the unknown number.
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("订单找回失败，请确认订单号后再提交") != null));
        return seek;
    }

    /** Retrying an unknown number from the error dialog fails again, and the error dialog shows once more. */
    @Test
    public void findLostOrderRetryShowsErrorAgain() {
        OrderSeekActivity seek = seekUnknownOrder();
        // The retry button is captured before the tap so that, afterwards, it can be checked as no
        // longer shown.
        View retry = AppTestSupport.dialogView(R.id.tv_commit);
        AppTestSupport.tap(retry);
        // the first dialog closes and a new one, reading the same, takes its place
        assertTrue("error dialog again", AppTestSupport.runUntil(() -> !retry.isShown()
                && AppTestSupport.dialogText("订单找回失败，请确认订单号后再提交") != null));
        assertFalse(seek.isFinishing());
    }

    /**
     * The team counts all (4), direct (3 with 2 store owners) fans; the search finds an indirect fan whose row
     * opens the details; a direct fan's row opens the fan's details: a fan of long ago's number masked, a new fan's whole
     * number, within the days shown, copied.
     */
    @Test
    public void teamCountsAndFanDetails() throws Exception {
        // Opens the main screen on the Mine tab as the seed user.
        MainActivity m = MoneyJobsTest.mine("13800000001", "ut-seed-10001");
        MoneyJobsTest.tapShown(m, "我的团队");
        // The team page is hosted by a NavigationActivity; the search below opens a second one.
        NavigationActivity team = AppTestSupport.open(NavigationActivity.class);
        waitFor(team, "全部粉丝 4人");
        // Without this wait, a tab's title could show a count taken before its list arrived.
        AppTestSupport.waitForRequests();   // every tab's list is in: a tab's title counts what its list holds when it is chosen
        // On the 推荐粉丝 tab the search box finds 阿强's fan 小林 (indirect), whose details the server gives as well.
        AppTestSupport.tap(AppTestSupport.text(team, "推荐粉丝"));
        waitFor(team, "推荐粉丝 1人");
        // Tapping the search bar opens a new NavigationActivity, which open returns as the newest.
        AppTestSupport.tap(AppTestSupport.find(team.getWindow().getDecorView(), R.id.ll_home_pager_search));
        NavigationActivity search = AppTestSupport.open(NavigationActivity.class);
        // found is the search page's root, and every later lookup on that page starts from it.
        View found = search.getWindow().getDecorView();
        ((EditText) AppTestSupport.find(found, R.id.et_input)).setText("小林");
        AppTestSupport.tap(AppTestSupport.find(found, R.id.tv_search));
        waitFor(search, "138****0004");   // 小林's row, found by the nick
        // fl_click_bg is the row's tappable frame; the first one found belongs to the single
        // result.
        AppTestSupport.tap(AppTestSupport.find(found, R.id.fl_click_bg));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("邀请人：阿强") != null));
        AppTestSupport.tap(AppTestSupport.dialogView(R.id.iv_close));
        // Back finishes the search page and returns to the team page.
        AppTestSupport.tap(AppTestSupport.find(found, R.id.iv_back));
        assertTrue(search.isFinishing());
        AppTestSupport.tap(AppTestSupport.text(team, "直属粉丝"));
        waitFor(team, "直属粉丝 3人(店长2人)");
        // The rows can arrive after the tab title, so the test waits for a row frame before
        // tapping it.
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.find(team.getWindow().getDecorView(), R.id.fl_click_bg) != null));
        AppTestSupport.tap(AppTestSupport.find(team.getWindow().getDecorView(), R.id.fl_click_bg));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("邀请人：小美") != null));
        // assertNotNull requires a dialog view whose text is exactly this registration line.
        assertNotNull(AppTestSupport.dialogText("注册时间：2024-01-15 08:20:00"));
        String login = ((android.widget.TextView) AppTestSupport.dialogView(R.id.tv_end_login)).getText().toString();
        // Only the prefix is compared, so the time of day in the seed does not matter; the failure
        // message shows the whole text.
        assertTrue(login, login.startsWith("最近登录时间：2024-06-01"));   // 阿强's last login in the seed
        // 阿强 joined long before the 30 days in which a fan's whole number may be seen: masked, no badge, no 复制
        assertNotNull(AppTestSupport.dialogText("138****0002(阿强)"));
        // A null result means the dialog holds no such view: no days badge and no copy button for
        // an old fan.
        assertNull(AppTestSupport.dialogView(R.id.fl_days));
        assertNull(AppTestSupport.dialogView(R.id.tv_copy));
        AppTestSupport.tap(AppTestSupport.dialogView(R.id.iv_close));
        // a new fan registers with 小美's invite code on her own phone: 小美 sees her whole number for the 30 days it may
        // be seen, and 复制 copies it
        try {
            // Registering with the user's invite code adds a new fan to the team on the shared
            // server; the finally block undoes this.
            AppTestSupport.register("13900000066", "MG10001");
            // Closes the old team page so that reopening it fetches the new counts.
            AppTestSupport.tap(AppTestSupport.find(team.getWindow().getDecorView(), R.id.iv_finsh));
            MoneyJobsTest.tapShown(m, "我的团队");
            NavigationActivity again = AppTestSupport.open(NavigationActivity.class);
            // The all-fans count rises from 4 to 5 with the new fan.
            waitFor(again, "全部粉丝 5人");
            // Starts from the new fan's masked number on the list.
            View row = AppTestSupport.onScreenText(again.getWindow().getDecorView(), "139****0066");
            while (row.getId() != R.id.fl_click_bg) row = (View) row.getParent();
            AppTestSupport.tap(row);
            assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("30天内可见") != null));
            View number = AppTestSupport.dialogText("13900000066(用户0066)");
            assertNotNull(number);
            // 复制 and the days badge stand beside the number, on its line
            for (View v : new View[]{AppTestSupport.dialogText("复制"), AppTestSupport.dialogView(R.id.fl_days)}) {
                // The vertical centres of the number and of each side view must match to within
                // one pixel.
                assertEquals(AppTestSupport.top(number) + number.getHeight() / 2, AppTestSupport.top(v) + v.getHeight() / 2, 1);
            }
            AppTestSupport.tap(AppTestSupport.dialogText("复制"));
            // Copying puts the whole, unmasked number on the clipboard.
            assertEquals("13900000066", AppTestSupport.clip());
        } finally {
            AppTestSupport.freshServer();   // the seed's team again for the other tests
        }
    }

    /** The fans board ranks by the chosen measure and period: orders of the last 7 days put 小美 first. */
    @Test
    public void fansBoardRanksByOrders() {
        MainActivity m = MoneyJobsTest.mine("13800000001", "ut-seed-10001");
        MoneyJobsTest.tapShown(m, "粉丝榜");
        FansBoardListActivity board = AppTestSupport.open(FansBoardListActivity.class);
        // The board opens on the invite measure for today's period, so the top figure reads 0.
        waitFor(board, "邀请人数 0");   // nobody joined today
        AppTestSupport.tap(AppTestSupport.text(board, "订单数量"));
        // Lets the measure change apply before the period popup is opened.
        AppTestSupport.settle();
        AppTestSupport.tap(AppTestSupport.text(board, "时间"));
        // The period choices live in a popup window, not in the activity's views.
        assertTrue(AppTestSupport.runUntil(() -> popupText("近7天") != null));
        AppTestSupport.tap(popupText("近7天"));
        waitFor(board, "订单数量 2");   // 小美: the Taobao order of 2 hours and the JD one of 30 hours ago
        // firstNick reads the first nick view found, which is the top-ranked row.
        assertEquals("小美", firstNick(board));
    }

    // ---- helpers ----

    /** Mine tab -> 我的订单, the first-open guide closed with 我知道了. */
    private static OrderActivityNew orders(String mobile, String token) {
        // Opens the Mine tab for this user and taps its orders entry.
        MoneyJobsTest.tapShown(MoneyJobsTest.mine(mobile, token), "我的订单");
        // openPastGuide returns the order page after dismissing the guide identified by
        // tv_order_guide.
        return MoneyJobsTest.openPastGuide(OrderActivityNew.class, R.id.tv_order_guide);
    }

    /** The shown text view reading this text in the popup window the app opened last. */
    private static View popupText(String text) {
        // Robolectric's application shadow records the latest popup window the app opened.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null when there is no popup or it has been dismissed, so a caller can poll on
        // it.
        return popup == null || !popup.isShowing() ? null : AppTestSupport.findText(popup.getContentView(), text);
    }

    /** Whether a text view reading the text lies (at least partly) on the screen, not on a page beside it. */
    private static boolean onScreen(Activity activity, String text) {
        return AppTestSupport.onScreenText(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * Returns null when the board has no rows, so a comparison fails instead of throwing.
     */
    private static String firstNick(Activity board) {
        View nick = AppTestSupport.find(board.getWindow().getDecorView(), R.id.tv_fans_nick);
        return nick == null ? null : ((android.widget.TextView) nick).getText().toString();
    }

    /**
     * Delegates to MoneyJobsTest so both classes poll for text the same way.
     */
    private static void waitFor(Activity activity, String text) {
        MoneyJobsTest.waitFor(activity, text);
    }
}
