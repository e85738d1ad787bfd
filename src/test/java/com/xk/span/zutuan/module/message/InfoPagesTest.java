/*
 * Drives the message, activity-centre, in-app web, image-viewer and router flows end to end under
 * Robolectric, using the AppTestSupport helpers. Each test either logs a user in or stays a guest,
 * launches MainActivity, then follows taps or MGRouter links and checks which activity starts next
 * and with which extras. Lists, pages and pictures arrive asynchronously, so every wait polls with
 * runUntil instead of sleeping. shownPage finds the ViewPager child that sits at the current
 * scroll offset, for both the goods pictures and the zoom viewer.
 */
package com.xk.span.zutuan.module.message;

import static com.xk.span.zutuan.AppTestSupport.find;
import static com.xk.span.zutuan.AppTestSupport.findText;
import static com.xk.span.zutuan.AppTestSupport.nextStarted;
import static com.xk.span.zutuan.AppTestSupport.open;
import static com.xk.span.zutuan.AppTestSupport.tap;
import static com.xk.span.zutuan.AppTestSupport.top;
import static com.xk.span.zutuan.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;

import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.user.MoneyJobsTest;
import com.xk.span.zutuan.module.message.activity.ActivityCenterActivity;
import com.xk.span.zutuan.module.message.activity.MessageContentActivity;
import com.xk.span.zutuan.module.message.activity.MessageSubListActivity;
import com.xk.span.zutuan.module.message.activity.MessageTypeActivity;
import com.xk.span.zutuan.module.product.ui.activity.NewGoodsDetailsActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages, activity centre, in-app web, image viewer, router rules. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest extends AppJobTest {

    @Test
    public void homeBellLeadsToTheMessagesAndAHotItemToItsGoodsAndPictures() {
        // a returning user with a Taobao channel record (goods details ask for one), who has agreed to the protocols
        AppTestSupport.logInAgreed("13800000001", "ut-seed-10001");
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.closeDialogs();
        // With a user logged in, the bell opens the message types page rather than the login page
        // that the guest test expects.
        tap(main.findViewById(R.id.rl_new_home_message));
        MessageTypeActivity types = open(MessageTypeActivity.class);
        // The message types load asynchronously, so the test waits until the 系统通知 row is drawn
        // before tapping it.
        assertTrue(AppTestSupport.runUntil(() -> findText(types.getWindow().getDecorView(), "系统通知") != null));
        tap(findText(types.getWindow().getDecorView(), "系统通知"));
        MessageSubListActivity system = open(MessageSubListActivity.class);
        // The system-notice category reaches the sub-list as the int extra "type" with value 3;
        // the default of -1 makes a missing extra fail here.
        assertEquals(3, system.getIntent().getIntExtra("type", -1));
        assertTrue(AppTestSupport.runUntil(() -> findText(system.getWindow().getDecorView(), "系统升级通知") != null));
        // The list must hold exactly one row, so an extra row from a repeated load or a wrong
        // filter fails the test.
        assertEquals(1, ((RecyclerView) system.findViewById(R.id.rv_message_sub_list)).getAdapter().getItemCount());
        tap(findText(system.getWindow().getDecorView(), "系统升级通知"));
        MessageContentActivity content = open(MessageContentActivity.class);
        assertEquals("系统升级通知", content.getIntent().getStringExtra("title"));
        WebView page = content.findViewById(R.id.web_view_details);
        // The message body is rendered through the WebView's data-loading path, not a URL, so the
        // shadow's last loaded data is searched for the body text.
        assertTrue(shadowOf(page).getLastLoadData().data.contains("系统将于今晚 2:00 升级维护"));
        // back from the message, the list's back arrow stands at the top, above the list, and leaves it
        View back = system.findViewById(R.id.iv_back);
        // Comparing tops catches a layout where the list is drawn over the title bar.
        assertTrue("title bar above the list", top(back) < top(system.findViewById(R.id.rv_message_sub_list)));
        tap(back);
        assertTrue(system.isFinishing());

        // 爆款推荐: the message's link opens the goods, whose pictures open the viewer at the one tapped.
        tap(findText(types.getWindow().getDecorView(), "爆款推荐"));
        MessageSubListActivity hot = open(MessageSubListActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> findText(hot.getWindow().getDecorView(), "今日爆款") != null));
        tap(findText(hot.getWindow().getDecorView(), "今日爆款"));
        NewGoodsDetailsActivity goods = open(NewGoodsDetailsActivity.class);
        // The hot-item message's link carries the goods id through to the details page's productId
        // extra.
        assertEquals("600100000005", goods.getIntent().getStringExtra("productId"));
        ViewPager pics = goods.findViewById(R.id.fvp_pics);
        assertTrue(AppTestSupport.runUntil(() -> pics.getAdapter() != null && pics.getChildCount() > 0));
        AppTestSupport.waitForRequests();   // the details are in: the pictures are not set again under the swipe
        pics.setCurrentItem(1, false);  // a swipe to the second picture, on screen once the frames after it are drawn
        // Blocks until page 1 is actually shown, so the later tap does not land on page 0.
        MoneyJobsTest.waitForPage(goods, pics, 1);
        View scroll = goods.findViewById(R.id.ns_goods_scroll);
        scroll.scrollBy(0, top(pics) - top(scroll));  // and one up to the pictures
        // the pictures page themselves every 3 s: a tap while they slide is taken by the pager, so a person taps again at rest
        int[] tapped = {-1};
        Intent[] zoom = {null};
        assertTrue(AppTestSupport.runUntil(() -> {
            // The pager is at rest only when its scroll offset is a whole number of page widths;
            // on a 1080-pixel pager, item 1 rests at scrollX 1080. A tap is only made at rest, so
            // mid-slide polls skip the tap and try again.
            if (pics.getScrollX() == pics.getCurrentItem() * pics.getWidth()) {
                tapped[0] = pics.getCurrentItem();
                tap(shownPage(pics));
            }
            // The loop ends only once a started ImageZoomVPActivity intent is seen, so a tap that
            // the pager took as a drag is simply repeated.
            return (zoom[0] = AppTestSupport.nextStartedNow(ImageZoomVPActivity.class)) != null;
        }));
        // The viewer is built from the intent the tap produced, so its extras are exactly the ones
        // the goods page sent.
        ImageZoomVPActivity viewer = AppTestSupport.build(zoom[0], ImageZoomVPActivity.class);
        ViewPager pager = viewer.findViewById(R.id.images_vp);
        // The viewer must offer every picture of the goods, not only the tapped one.
        assertEquals(pics.getAdapter().getCount(), pager.getAdapter().getCount());
        // The viewer must open at the index recorded at the last tap, not at the first picture.
        assertEquals(tapped[0], pager.getCurrentItem());
        // the picture tapped shows, with its area in the window, and the back arrow leads back to the goods
        View picture = AppTestSupport.onScreen(shownPage(pager), v -> v.getId() == R.id.touch_iv);
        assertTrue("the picture has an area on screen", picture != null && picture.getWidth() > 100 && picture.getHeight() > 100);
        // The picture's drawable is set asynchronously, so the test polls until it is present.
        assertTrue(AppTestSupport.runUntil(() -> ((ImageView) picture).getDrawable() != null));
        tap(viewer.findViewById(R.id.iv_image_zoom_back));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void guestTappingTheBellIsAskedToLogIn() {
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.closeDialogs();
        // No user is logged in here, so the bell leads to UserQuickLoginActivity instead of the
        // message types.
        tap(main.findViewById(R.id.rl_new_home_message));
        nextStarted(UserQuickLoginActivity.class);
    }

    @Test
    public void activityCentreSplitsCurrentAndPastEventsAndOpensAnEvent() {
        MainActivity main = AppTestSupport.launch();
        // No control of the app leads to the centre: links (push, banners, the router) do.
        assertTrue(MGRouter.route(main, "mg://activity?action=toActivity"));
        ActivityCenterActivity centre = open(ActivityCenterActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> visibleTexts(centre).contains("立即参加")));
        // The current list shows only events that are still open; an ended event here would mean
        // the split failed.
        assertFalse(visibleTexts(centre).contains("已结束"));
        tap(findText(centre.getWindow().getDecorView(), "立即参加"));
        MGWebActivity web = open(MGWebActivity.class);
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/act/618"));
        View title = web.findViewById(R.id.title);
        // The title bar's bottom edge must not pass the top of web_root, and a zero height also
        // fails, so a collapsed or overlapping title is caught.
        assertTrue("the title bar sits above the page", title.getHeight() > 0 && top(title) + title.getHeight() <= top(web.findViewById(R.id.web_root)));
        // Going back returns to the centre, so its title's right-hand control can be tapped next.
        web.onBackPressed();
        // The title's right-hand text opens a second ActivityCenterActivity that lists past
        // events.
        tap(find(centre.findViewById(R.id.common_title), R.id.tv_right));
        ActivityCenterActivity past = open(ActivityCenterActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> visibleTexts(past).contains("已结束")));
        assertTrue(visibleTexts(past).contains("往期活动"));
        // The past list shows ended events and never the join button.
        assertFalse(visibleTexts(past).contains("立即参加"));
    }

    @Test
    public void routerHandsLinksToTheirPagesOnceTheAppRuns() {
        // Only the server is started; no activity is launched, so the app counts as not running.
        AppTestSupport.server();
        // Nothing started yet: the link goes to the splash, which runs it after start-up.
        String link = "mg://activity?action=toActivity";
        // With only the application context, route returns false and passes the whole link to
        // SplashActivity as extraCommand.
        assertFalse(MGRouter.route(RuntimeEnvironment.getApplication(), link));
        assertEquals(link, nextStarted(SplashActivity.class).getStringExtra("extraCommand"));

        MainActivity main = AppTestSupport.launch();
        // A plain https link is handled by opening MGWebActivity with the link as its url extra.
        assertTrue(MGRouter.route(main, "https://h5.zutuan.example/act/51"));
        assertTrue(nextStarted(MGWebActivity.class).getStringExtra("url").endsWith("/act/51"));

        // Encoded data is decoded before the plugin reads it.
        assertTrue(MGRouter.route(main, "mg://activity?action=toMessage&data=%7B%22pushType%22%3A4%2C%22title%22%3A%22a%26b%22%7D"));
        // The data parameter is percent-encoded JSON. pushType 4 becomes the type extra, and the
        // encoded ampersand in the title survives as "a&b"; decoding before splitting the query
        // would have cut the title at "a".
        Intent message = nextStarted(MessageSubListActivity.class);
        assertEquals(4, message.getIntExtra("type", -1));
        assertEquals("a&b", message.getStringExtra("title"));

        // web?action=toWeb asks a guest to log in first unless the link says no login is needed.
        String web = "mg://web?action=toWeb&data={\"webUrl\":\"https://h5.zutuan.example/help?a=1&b=2\"%s}";
        // An empty %s leaves the login flag out, and since no one is logged in this test, the link
        // leads to the login page.
        assertTrue(MGRouter.route(main, String.format(web, "")));
        nextStarted(UserQuickLoginActivity.class);
        // With donotNeedLogin set to 1, the web page opens for a guest, and the webUrl keeps its
        // own "a=1&b=2" query intact.
        assertTrue(MGRouter.route(main, String.format(web, ",\"donotNeedLogin\":1")));
        assertTrue(nextStarted(MGWebActivity.class).getStringExtra("url").endsWith("/help?a=1&b=2"));

        // An unknown mg domain and a non-web scheme are both refused with false.
        assertFalse(MGRouter.route(main, "mg://nosuchdomain?action=x"));
        assertFalse(MGRouter.route(main, "ftp://h5.zutuan.example/x"));
    }

    /** The pager's page now on screen. */
    private static View shownPage(ViewPager pager) {
        // A child whose left edge equals the scroll offset is the page filling the viewport; while
        // the pager is mid-slide, no child matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Reaching here means the pager was between pages, so callers invoke this only at rest.
        throw new AssertionError("no page on screen");
    }
}
