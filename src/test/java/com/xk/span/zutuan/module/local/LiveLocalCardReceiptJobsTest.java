package com.xk.span.zutuan.module.local;

import static com.xk.span.zutuan.AppTestSupport.find;
import static com.xk.span.zutuan.AppTestSupport.findText;
import static com.xk.span.zutuan.AppTestSupport.frame;
import static com.xk.span.zutuan.AppTestSupport.open;
import static com.xk.span.zutuan.AppTestSupport.runUntil;
import static com.xk.span.zutuan.AppTestSupport.tap;
import static com.xk.span.zutuan.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.local.util.LocallifeSearchKeyRecordSPUtils;
import com.xk.span.zutuan.module.main.ui.activity.GoodsLiveDetailsActivity;
import com.xk.span.zutuan.module.main.ui.activity.GoodsLiveListActivity;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.oks.ShakeOksRewardJobsTest;
import com.xk.span.zutuan.module.user.ui.activity.ReceiptActivity;
import com.xk.span.zutuan.module.user.ui.activity.ReceiptHistoryActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.router.MGRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Live-stream goods, local life, card store and invoice upload, reached from the launcher
 * through the home's icons and the Mine tab, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLocalCardReceiptJobsTest extends AppJobTest {

    /**
     * The live icon lists the server's lives; a row opens its details, which count the view and offer the next
     * live, whose details have no next.
     */
    @Test
    public void liveGoodsListDetailsAndNext() {
        AppTestSupport.server();
        int views = Api.getGoodsJsonApi().getHomeLiveDetail(2).blockingFirst().Views;
        Activity list = homeIcon("直播好货", GoodsLiveListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_live_list);
        assertTrue(runUntil(() -> rows.getLayoutManager().findViewByPosition(1) != null));
        tap(find(rows.getLayoutManager().findViewByPosition(0), R.id.tv_title));   // the row's title, as its share part takes its own taps
        Activity details = open(GoodsLiveDetailsActivity.class);
        assertTrue(runUntil(() -> visibleTexts(details).contains("口红试色直播")));
        assertTrue(runUntil(() -> visibleTexts(details).contains(views + "人观看")));
        // The page reports the view (BROWSE) to the server, which counts it.
        assertTrue(runUntil(() -> Api.getGoodsJsonApi().getHomeLiveDetail(2).blockingFirst().Views == views + 1));

        assertTrue(visibleTexts(details).contains("下一个"));   // the next square reads its word
        tap(details.findViewById(R.id.iv_next_live));
        Activity next = open(GoodsLiveDetailsActivity.class);
        assertTrue(runUntil(() -> visibleTexts(next).contains("连衣裙直播专场")));
        assertFalse(next.findViewById(R.id.iv_next_live).isShown());
    }

    /** A live the server no longer has (link only: no control leads there) shows the error page. */
    @Test
    public void liveGoodsDetailsOfEndedLiveShowsError() {
        MainActivity main = start("13800000001", "ut-seed-10001");
        assertTrue(MGRouter.route(main, "mg://activity?action=toCheckGoodsDetail&data={\"id\":99}"));
        Activity details = open(GoodsLiveDetailsActivity.class);
        assertTrue(runUntil(() -> find(details.getWindow().getDecorView(), R.id.tv_refresh_layout_error) != null));
        assertFalse(visibleTexts(details).contains("连衣裙直播专场"));
    }

    /** The Taobao live room (link only) needs a Taobao login; without the Baichuan service it fails and says so. */
    @Test
    public void baichuanLiveRoomAsksTaobaoLoginWhichFails() {
        MainActivity main = start("13800000001", "ut-seed-10001");
        BcUtils.getLiveInfo();
        assertTrue(runUntil(() -> !MGUserUtils.getLiveRelationId().isEmpty()));
        assertTrue(MGRouter.route(main, "mg://thirdSDK?action=baichuanLiveroom&data={\"id\":\"7788\"}"));
        assertTrue(runUntil(() -> "淘宝授权服务不可用".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(BcUtils.isTBLogin());
    }

    /** With location allowed but no fix, local life says so and keeps only the take-out category, hiding search. */
    @Test
    public void localLifeWithoutLocationFixHidesSearch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocalLifeActivity life = homeIcon("本地生活", LocalLifeActivity.class);
        assertTrue(runUntil(() -> visibleTexts(life).contains("定位失败")));
        assertFalse(life.findViewById(R.id.ll_home_pager_search).isShown());
    }

    /** On a device whose only location source is GPS, local life takes the GPS fix and names the place. */
    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void localLifeWithOnlyGpsNamesThePlace() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.28);
        fix.setLongitude(120.13);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LocalLifeActivity life = homeIcon("本地生活", LocalLifeActivity.class);
        TextView place = life.findViewById(R.id.tv_address);
        assertTrue(runUntil(() -> "文三路".contentEquals(place.getText())));
    }

    /**
     * With a network fix the device's geocoder names the place; the search lists the Meituan deals near it
     * whose shop or deal has the words, and a shop opens in the shop page.
     */
    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void localLifeWithFixSearchesMeituanShops() {
        LocalLifeActivity life = openLocalLifeWithFix();
        TextView place = life.findViewById(R.id.tv_address);
        runUntil(() -> "文三路".contentEquals(place.getText()));
        assertEquals("文三路", place.getText().toString());

        // Search opens once the city's categories are in.
        assertTrue(runUntil(() -> {
            tap(AppTestSupport.textContaining(life.getWindow().getDecorView(), "搜索周边美食"));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        }));
        Intent searchIntent = AppTestSupport.nextStarted(LocalLifeSearchActivity.class);
        assertEquals(50, searchIntent.getIntExtra("cityId", 0));
        Activity search = AppTestSupport.build(searchIntent, LocalLifeSearchActivity.class);
        assertTrue(visibleTexts(search).toString(), runUntil(() -> visibleTexts(search).contains("休闲娱乐")));
        Activity results = searchFor(search, "杭帮菜");
        assertTrue(runUntil(() -> visibleTexts(results).contains("老杭帮菜馆")));
        assertFalse(visibleTexts(results).contains("小龙坎火锅"));
        assertRateCaptioned(results);

        tap(find(results.getWindow().getDecorView(), R.id.rrl_root));
        Activity shop = open(LocallifeMTShopDetailActivity.class);
        assertTrue(visibleTexts(shop).toString(), runUntil(() -> visibleTexts(shop).contains("老杭帮菜馆")));
        assertRateCaptioned(shop);
        // the shop page's and the results page's back arrows leave them
        tap(shop.findViewById(R.id.iv_back));
        assertTrue(shop.isFinishing());
        tap(results.findViewById(R.id.iv_back));
        assertTrue(results.isFinishing());

        Activity hotpot = searchFor(search, "火锅");
        assertTrue(runUntil(() -> visibleTexts(hotpot).contains("小龙坎火锅")));
        assertFalse(visibleTexts(hotpot).contains("老杭帮菜馆"));

        // back on local life, the search page shows the words searched under its heading; 清空 clears them
        tap(AppTestSupport.textContaining(life.getWindow().getDecorView(), "搜索周边美食"));
        Activity again = open(LocalLifeSearchActivity.class);
        assertTrue(visibleTexts(again).toString(), visibleTexts(again).containsAll(List.of("搜索历史", "火锅", "杭帮菜")));
        tap(AppTestSupport.text(again, "清空"));
        tap(AppTestSupport.dialogText("确定"));
        assertFalse(again.findViewById(R.id.rl_history).isShown());
        assertTrue(LocallifeSearchKeyRecordSPUtils.getSearchKeyRecord().isEmpty());
        tap(again.findViewById(R.id.iv_back));
        assertTrue(again.isFinishing());
    }

    /**
     * With a fix the take-out tab (first) lists the Ele.me shops that deliver there, at their distance, and a
     * shop asks before leaving for the Ele.me WeChat mini program, which without WeChat opens nothing; the city's
     * Meituan tab lists its deals by shop, and a shop row opens the shop page.
     */
    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void localLifeTabsListEleAndMeituanShops() {
        LocalLifeActivity life = openLocalLifeWithFix();
        assertTrue(runUntil(() -> fragment(life, LocalEleFragment.class) != null));
        LocalEleFragment ele = fragment(life, LocalEleFragment.class);
        assertTrue(runUntil(() -> find(ele.getView(), R.id.rrl_root) != null));
        assertEquals("一碗好面", ((TextView) find(ele.getView(), R.id.tv_title)).getText().toString());
        assertEquals("1.2km", ((TextView) find(ele.getView(), R.id.tv_distance)).getText().toString());
        assertFalse(visibleTexts(life).contains("南京盐水鸭"));

        // before any scroll the tab strip reads whole under the icons, and the icon 美食 whole above it
        assertTrue(runUntil(() -> whole(findText(life.findViewById(R.id.mi_view_pager), "美食")) && whole(findText(life.findViewById(R.id.vp_icon_list), "美食"))));
        tap(findText(life.findViewById(R.id.mi_view_pager), "美食"));
        assertTrue(runUntil(() -> frame(life) && fragment(life, LocalMeiTuanFragment.class) != null
                && onScreen(find(fragment(life, LocalMeiTuanFragment.class).getView(), R.id.rrl_root))));
        LocalMeiTuanFragment mt = fragment(life, LocalMeiTuanFragment.class);
        assertEquals("老杭帮菜馆", ((TextView) find(mt.getView(), R.id.tv_title)).getText().toString());
        // the first order, 离我最近, lists the shops nearest first; 好评优先 the best rated first; a sub-category (火锅) its shops only
        View mtChoices = mt.getView().findViewById(R.id.civ_category_view);
        assertTrue(runUntil(() -> List.of("800m", "1.3km", "2km").equals(shown(mt.getView(), R.id.tv_distance))));
        tap(findText(mt.getView(), "离我最近"));
        tap(findText(mtChoices, "好评优先"));
        assertTrue(runUntil(() -> List.of("4.8分", "4.5分", "4.5分").equals(shown(mt.getView(), R.id.tv_mark))));
        tap(findText(mt.getView(), "全部"));
        tap(findText(mtChoices, "火锅"));
        assertTrue(runUntil(() -> List.of("小龙坎火锅").equals(shown(mt.getView(), R.id.tv_title))));
        tap(findText(mt.getView().findViewById(R.id.recycler_category), "火锅"));
        tap(findText(mtChoices, "全部"));
        assertTrue(runUntil(() -> List.of("西湖茶室", "老杭帮菜馆", "小龙坎火锅").equals(shown(mt.getView(), R.id.tv_title))));
        tap(find(mt.getView(), R.id.rrl_root));
        AppTestSupport.nextStarted(LocallifeMTShopDetailActivity.class);
        // the area label 附近 opens its choices; within 1km keeps the shop 800 m away and drops the one 2 km away
        tap(findText(mt.getView(), "附近"));
        tap(findText(mt.getView().findViewById(R.id.civ_category_view), "1km"));
        assertTrue(runUntil(() -> findText(mt.getView(), "小龙坎火锅") == null && findText(mt.getView(), "老杭帮菜馆") != null));
        assertNotNull(findText(mt.getView().findViewById(R.id.recycler_category), "1km"));

        tap(findText(life.findViewById(R.id.mi_view_pager), "点外卖"));
        assertTrue(runUntil(() -> frame(life) && onScreen(find(ele.getView(), R.id.rrl_root))));
        tap(find(ele.getView(), R.id.rrl_root));
        assertTrue(runUntil(() -> visibleTexts(life).contains("即将离开美逛，打开微信")));
        tap(AppTestSupport.dialogText("允许"));
        AppTestSupport.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the sort label 默认 opens the sort choices; 离我最近 becomes the label and lists the shops nearest first, 销量最高 the best sold first
        tap(findText(ele.getView(), "默认"));
        View choices = ele.getView().findViewById(R.id.civ_category_view);
        assertTrue(visibleTexts(life).containsAll(List.of("离我最近", "佣金最高", "销量最高", "优惠最大")));
        tap(findText(choices, "离我最近"));
        assertTrue(runUntil(() -> !choices.isShown() && findText(ele.getView(), "离我最近") != null
                && List.of("500m", "1.2km").equals(shown(ele.getView(), R.id.tv_distance))));
        tap(findText(ele.getView(), "离我最近"));
        tap(findText(choices, "销量最高"));
        assertTrue(runUntil(() -> List.of("月售 2000+", "月售 800+").equals(shown(ele.getView(), R.id.tv_sales))));
        // a category (甜品饮品) lists its shops only
        tap(findText(ele.getView(), "全部分类"));
        tap(findText(choices, "甜品饮品"));
        assertTrue(runUntil(() -> List.of("鲜果茶铺").equals(shown(ele.getView(), R.id.tv_title))));
    }

    /**
     * A Meituan shop page that the system rebuilds for a new configuration (the phone's language turns to Chinese)
     * shows its shop again.
     */
    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void meituanShopPageShowsItsShopAfterRebuild() {
        LocalLifeActivity life = openLocalLifeWithFix();
        assertTrue(runUntil(() -> fragment(life, LocalEleFragment.class) != null));
        LocalEleFragment ele = fragment(life, LocalEleFragment.class);
        assertTrue(runUntil(() -> find(ele.getView(), R.id.rrl_root) != null));
        assertTrue(runUntil(() -> whole(findText(life.findViewById(R.id.mi_view_pager), "美食"))));
        tap(findText(life.findViewById(R.id.mi_view_pager), "美食"));
        assertTrue(runUntil(() -> frame(life) && fragment(life, LocalMeiTuanFragment.class) != null
                && onScreen(find(fragment(life, LocalMeiTuanFragment.class).getView(), R.id.rrl_root))));
        tap(find(fragment(life, LocalMeiTuanFragment.class).getView(), R.id.rrl_root));
        ActivityController<LocallifeMTShopDetailActivity> shop = Robolectric.buildActivity(LocallifeMTShopDetailActivity.class,
                AppTestSupport.nextStarted(LocallifeMTShopDetailActivity.class)).setup();
        try {
            assertTrue(runUntil(() -> visibleTexts(shop.get()).contains("老杭帮菜馆")));
            RuntimeEnvironment.setQualifiers("+zh-rCN");
            shop.configurationChange();
            shop.visible();   // the controller's rebuild leaves the new page's window unadded; the system shows it
            assertTrue(visibleTexts(shop.get()).toString(), runUntil(() -> visibleTexts(shop.get()).contains("老杭帮菜馆")));
        } finally {
            shop.close();
        }
    }

    /** Local life and the card store need a user: for a guest each icon opens the login page. */
    @Test
    public void iconsNeedLogin() {
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.closeDialogs();
        for (String icon : new String[]{"本地生活", "卡券商城"}) {
            tap(AppTestSupport.text(main, icon));
            AppTestSupport.nextStarted(UserQuickLoginActivity.class);
        }
    }

    /** The card store signs the user in with the server's KDF sign; without the KDF service the login fails. */
    @Test
    public void cardStoreSignsInWithServerSign() {
        MainActivity main = start("13800000001", "ut-seed-10001");
        assertTrue(runUntil(() -> AppTestSupport.text(main, "卡券商城") != null));
        tap(AppTestSupport.text(main, "卡券商城"));
        assertTrue(runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败")));
    }

    /** The Mine tab's invoice tool uploads a picked invoice; the history then lists it waiting for review. */
    @Test
    public void receiptUploadListedInHistory() throws Exception {
        ReceiptActivity receipt = openReceipt();
        int before = Api.getUserApi().getUserReceiptList().blockingFirst().size();
        pick(receipt, image(1024));
        assertTrue(runUntil(() -> receipt.findViewById(R.id.delete).isShown()));
        tap(receipt.findViewById(R.id.submit));
        assertTrue(runUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(runUntil(() -> receipt.findViewById(R.id.add).isShown()));
        assertEquals(before + 1, Api.getUserApi().getUserReceiptList().blockingFirst().size());

        tap(receipt.findViewById(R.id.tv_title_history));
        Activity history = open(ReceiptHistoryActivity.class);
        assertTrue(runUntil(() -> visibleTexts(history).contains("待审核")));
        assertTrue(visibleTexts(history).contains("审核通过"));
    }

    /** An image over 5 MB is refused before any upload; submit then sends nothing. */
    @Test
    public void receiptOver5MbRefused() throws Exception {
        ReceiptActivity receipt = openReceipt();
        int before = Api.getUserApi().getUserReceiptList().blockingFirst().size();
        pick(receipt, image(5 * 1024 * 1024 + 1));
        assertTrue(runUntil(() -> "图片大小不能超过5M!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(receipt.findViewById(R.id.add).isShown());
        tap(receipt.findViewById(R.id.submit));
        AppTestSupport.settle();
        assertEquals(before, Api.getUserApi().getUserReceiptList().blockingFirst().size());
    }

    // ---- helpers ----

    private static MainActivity start(String mobile, String token) {
        AppTestSupport.logInAgreed(mobile, token);
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.closeDialogs();
        return main;
    }

    /** The page that the home icon with this title opens, for the seed's first user. */
    private static <T extends Activity> T homeIcon(String icon, Class<T> page) {
        MainActivity main = start("13800000001", "ut-seed-10001");
        assertTrue(icon, runUntil(() -> AppTestSupport.text(main, icon) != null));
        tap(AppTestSupport.text(main, icon));
        return open(page);
    }

    /** The invoice page, from the Mine tab of the seed's user who uploads invoices. */
    private static ReceiptActivity openReceipt() {
        MainActivity main = start("13800000003", "ut-seed-10003");
        tap(AppTestSupport.text(main, "我的"));
        AppTestSupport.closeDialogs();
        assertTrue(runUntil(() -> AppTestSupport.text(main, "上传发票") != null));
        tap(AppTestSupport.text(main, "上传发票"));
        return open(ReceiptActivity.class);
    }

    /** Types the words into the local search and presses enter: the results page. */
    private static Activity searchFor(Activity search, String words) {
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText(words);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return open(LocalSearchFindResultActivity.class);
    }

    /** Local life opened from its icon with location allowed and a network fix, once its search bar shows (the city is known). */
    private static LocalLifeActivity openLocalLifeWithFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.28);
        fix.setLongitude(120.13);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        LocalLifeActivity life = homeIcon("本地生活", LocalLifeActivity.class);
        assertTrue(runUntil(() -> life.findViewById(R.id.ll_home_pager_search).isShown()));
        return life;
    }

    /** The shown rebate rate reads with its caption (最高返) just left of it, on its line. */
    private static void assertRateCaptioned(Activity page) {
        TextView rate = (TextView) find(page.getWindow().getDecorView(), R.id.tv_rate);
        TextView caption = findText((View) rate.getParent(), "最高返");
        assertTrue(caption != null && runUntil(() -> caption.getTop() < rate.getBottom() && rate.getTop() < caption.getBottom()
                && caption.getRight() <= rate.getLeft()));
    }

    /** The texts of the shown views with this id under root, top to bottom. */
    private static List<String> shown(View root, int id) {
        List<TextView> views = new ArrayList<>();
        collect(root, id, views);
        views.sort(Comparator.comparingInt(v -> {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            return at[1];
        }));
        List<String> texts = new ArrayList<>();
        for (TextView v : views) texts.add(v.getText().toString());
        return texts;
    }

    private static void collect(View view, int id, List<TextView> views) {
        if (!view.isShown()) return;
        if (view.getId() == id) views.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, views);
    }

    private static boolean onScreen(View view) {
        return view != null && view.getGlobalVisibleRect(new Rect());
    }

    /** Drawn whole in its window: no parent cuts it off. */
    private static boolean whole(View view) {
        Rect seen = new Rect();
        return view != null && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    /** The page of that type the tab pager shows now. */
    private static <T> T fragment(LocalLifeActivity life, Class<T> type) {
        for (android.support.v4.app.Fragment f : life.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint()) return type.cast(f);
        }
        return null;
    }

    /** The device's geocoder service: names the place at any position (a fresh Geocoder is made for each look-up). */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("浙江省");
            a.setLocality("杭州市");
            a.setFeatureName("文三路");
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            return Collections.singletonList(a);
        }
    }

    /** Taps the add button and, in the Album screen it opens, the file as the phone's one picture, as a person does. */
    private static void pick(Activity receipt, File file) {
        ShakeOksRewardJobsTest.Videos.picture = file;
        ShakeOksRewardJobsTest.pickFromAlbum(() -> tap(AppTestSupport.text(receipt, "添加图片")));
        ShakeOksRewardJobsTest.Videos.picture = null;   // the phone holds it no longer for the next test
        AppTestSupport.settle();
    }

    private static File image(long size) throws Exception {
        File f = File.createTempFile("receipt", ".png");
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }
}
