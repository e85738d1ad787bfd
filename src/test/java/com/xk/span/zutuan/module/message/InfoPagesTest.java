package com.xk.span.zutuan.module.message;

import static com.xk.span.zutuan.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.message.activity.ActivityCenterActivity;
import com.xk.span.zutuan.module.message.activity.MessageContentActivity;
import com.xk.span.zutuan.module.message.activity.MessageSubListActivity;
import com.xk.span.zutuan.module.message.activity.MessageTypeActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 52 (messages), 53 (activity centre), 56 (in-app web through the router), 57 (image viewer), router rules. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    private static final String SEED_MOBILE = "13800000001";

    @Test
    public void messageTypesLeadToTheListAndTheMessage() {
        AppTestSupport.server();
        MGUserUtils.saveUserInfo(SEED_MOBILE, "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
        MessageTypeActivity types = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
        RecyclerView typeList = types.findViewById(R.id.list_messages);
        assertTrue(AppTestSupport.runUntil(() -> typeList.getAdapter().getItemCount() == 6
                && typeList.findViewHolderForAdapterPosition(2) != null));
        assertTrue(AppTestSupport.visibleTexts(types).contains("系统通知"));
        typeList.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent sub = nextStarted(MessageSubListActivity.class);
        assertEquals(3, sub.getIntExtra("type", -1));
        MessageSubListActivity list = Robolectric.buildActivity(MessageSubListActivity.class, sub).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_message_sub_list);
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(list).contains("系统升级通知")
                && rows.findViewHolderForAdapterPosition(0) != null));
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent content = nextStarted(MessageContentActivity.class);
        assertEquals("系统升级通知", content.getStringExtra("title"));
        assertTrue(content.getStringExtra("CONTENT").contains("系统将于今晚 2:00 升级维护"));
    }

    @Test
    public void activityCentreSplitsCurrentAndPastEvents() {
        AppTestSupport.server();
        ActivityCenterActivity.goPage(RuntimeEnvironment.getApplication(), true);
        Intent history = nextStarted(ActivityCenterActivity.class);
        ActivityCenterActivity past = Robolectric.buildActivity(ActivityCenterActivity.class, history).setup().get();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(past).contains("已结束")));
        assertTrue(AppTestSupport.visibleTexts(past).contains("往期活动"));
        assertFalse(AppTestSupport.visibleTexts(past).contains("立即参加"));
    }

    @Test
    public void routerHandsLinksToTheirPagesOnceTheAppRuns() {
        AppTestSupport.server();
        // Nothing started yet: the link goes to the splash, which runs it after start-up.
        String link = "mg://activity?action=toActivity";
        assertFalse(MGRouter.route(RuntimeEnvironment.getApplication(), link));
        assertEquals(link, nextStarted(SplashActivity.class).getStringExtra("extraCommand"));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(MGRouter.route(splash, "https://h5.zutuan.example/act/51"));
        assertTrue(nextStarted(MGWebActivity.class).getStringExtra("url").endsWith("/act/51"));

        // Encoded data is decoded before the plugin reads it.
        assertTrue(MGRouter.route(splash, "mg://activity?action=toMessage&data=%7B%22pushType%22%3A4%2C%22title%22%3A%22a%26b%22%7D"));
        Intent message = nextStarted(MessageSubListActivity.class);
        assertEquals(4, message.getIntExtra("type", -1));
        assertEquals("a&b", message.getStringExtra("title"));

        // web?action=toWeb asks a guest to log in first unless the link says no login is needed.
        String web = "mg://web?action=toWeb&data={\"webUrl\":\"https://h5.zutuan.example/help?a=1&b=2\"%s}";
        assertTrue(MGRouter.route(splash, String.format(web, "")));
        AppTestSupport.settle();
        assertEquals(Arrays.asList(UserQuickLoginActivity.class.getName()), startedNames());
        assertTrue(MGRouter.route(splash, String.format(web, ",\"donotNeedLogin\":1")));
        assertTrue(nextStarted(MGWebActivity.class).getStringExtra("url").endsWith("/help?a=1&b=2"));

        assertFalse(MGRouter.route(splash, "mg://nosuchdomain?action=x"));
        assertFalse(MGRouter.route(splash, "ftp://h5.zutuan.example/x"));
    }

    @Test
    public void imageViewerOpensAtTheChosenPictureForAUserOnly() {
        AppTestSupport.server();
        Activity from = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("https://img.example/1.png", "https://img.example/2.png",
                "https://img.example/3.png"));
        ImageZoomVPActivity.goToPage(from, urls, 1);
        AppTestSupport.settle();
        assertEquals(Arrays.asList(UserQuickLoginActivity.class.getName()), startedNames());

        MGUserUtils.saveUserInfo(SEED_MOBILE, "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
        ImageZoomVPActivity.goToPage(from, urls, 1);
        Intent open = nextStarted(ImageZoomVPActivity.class);
        ImageZoomVPActivity viewer = Robolectric.buildActivity(ImageZoomVPActivity.class, open).setup().get();
        ViewPager pager = viewer.findViewById(R.id.images_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    private static List<String> startedNames() {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(next.getComponent() == null ? String.valueOf(next) : next.getComponent().getClassName());
        }
        return names;
    }
}
