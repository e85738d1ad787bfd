package com.xk.span.zutuan.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import android.support.v4.app.FragmentActivity;

import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.module.fans.activity.FansBoardListActivity;
import com.xk.span.zutuan.module.order.activity.OrderActivityNew;
import com.xk.span.zutuan.module.order.activity.OrderSeekActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Jobs 48 and 49: orders (find a lost order) and the team (fans count, fans board), reached through
 * the screens' own start methods (the ones the router calls), with a seed user logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTeamJobsTest {

    @BeforeClass
    public static void seedOnly() {
        AppTestSupport.freshServer();
    }


    private Activity host;

    /** Job 48: a lost order is found once; an unknown number keeps the page open with the error dialog. */
    @Test
    public void findLostOrder() {
        logIn("13800000002", "ut-seed-10002");
        OrderSeekActivity seek = open(() -> OrderSeekActivity.Companion.goPage(host()), OrderSeekActivity.class);
        ((EditText) seek.findViewById(R.id.input_order)).setText("TB0000000000");
        seek.findViewById(R.id.tv_commit).performClick();
        assertTrue(AppTestSupport.runUntil(() -> seek.getSupportFragmentManager().findFragmentByTag("TB0000000000") != null));
        assertFalse(seek.isFinishing());

        ((EditText) seek.findViewById(R.id.input_order)).setText(" TB2024000008 ");
        seek.findViewById(R.id.tv_commit).performClick();
        assertTrue(AppTestSupport.runUntil(seek::isFinishing));
        assertEquals("订单找回成功", ShadowToast.getTextOfLatestToast());
    }

    /** Job 49: "my fans" counts the user's three fans and lists them; store managers list the fans who run a store. */
    @Test
    public void teamCountsFans() {
        logIn("13800000001", "ut-seed-10001");
        FragmentActivity team = open(() -> NavigationActivity.Event.post(host(), "frgment_my_team_tag"), NavigationActivity.class);
        waitFor(team, "全部粉丝 3人");
        waitFor(team, "2024-01-15");  // first fan's row: joined date of 阿强
        team.findViewById(R.id.fl_jump_zs).performClick();
        NavigationActivity stores = build(NavigationActivity.class);
        waitFor(stores, "2023-08-09");  // 王哥, the first fan with a store
    }

    /** Job 48: the order page lists the user's orders from the server. */
    @Test
    public void orderListShowsOrders() {
        logIn("13800000001", "ut-seed-10001");
        OrderActivityNew orders = open(() -> OrderActivityNew.Companion.goPage(host(), 0), OrderActivityNew.class);
        waitFor(orders, "付款笔数(笔)");
        // Past the month and totals header rows, the last order row shows its goods title.
        RecyclerView list = shownList(orders.getWindow().getDecorView());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(orders, "男士冰丝速干运动短裤夏季薄款五分裤");
    }

    /** Job 49: the fans board ranks users by their fans, the seed user with three first. */
    @Test
    public void fansBoardRanksUsers() {
        logIn("13800000001", "ut-seed-10001");
        FansBoardListActivity board = open(() -> FansBoardListActivity.Companion.goToPage(host()), FansBoardListActivity.class);
        waitFor(board, "小美");
        waitFor(board, "邀请人数 3");
    }

    // ---- helpers ----

    /** Logs in as the splash does for a stored session: token saved, then the server's user info saved. */
    private static void logIn(String mobile, String token) {
        AppTestSupport.server();
        MGUserUtils.saveUserInfo(mobile, token, "bao-mg-home-03", "", false);
        MGUserInfo info = Api.getUserApi().getMGUserInfo(MGUserUtils.getDefaultCode()).blockingFirst();
        MGUserUtils.saveUserInfo(info.UserInfo);
        MGUserUtils.saveUserId(String.valueOf(info.UserInfo.UserId));
        if (info.RelationInfo != null) {
            MGUserUtils.saveRelationInfo(info.RelationInfo.RelationId, info.RelationInfo.RelationPId,
                    info.RelationInfo.RelationUrl, info.RelationInfo.IsNotChannel);
        }
    }

    /** The plain screen the tested screens are started from. */
    private Activity host() {
        if (host == null) {
            host = Robolectric.buildActivity(Activity.class).setup().get();
        }
        return host;
    }

    /** Builds the screen the last click started. */
    private static <T extends Activity> T build(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs the screen's own start method and builds the screen it started. */
    private <T extends Activity> T open(Runnable start, Class<T> expected) {
        String link = expected.getSimpleName();
        start.run();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(link, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.recyclerView && view.isShown() && view.getHeight() > 0) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean anyContains(Activity activity, String part) {
        for (String text : AppTestSupport.visibleTexts(activity)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the app until the screen shows the text; prints what it shows instead when it doesn't. */
    private static void waitFor(Activity activity, String text) {
        if (!AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(activity).contains(text))) {
            dump(activity);
            throw new AssertionError("not shown: " + text);
        }
    }

    private static void dump(Activity activity) {
        List<String> texts = AppTestSupport.visibleTexts(activity);
        System.out.println("== " + activity.getClass().getSimpleName() + " " + texts);
    }
}
