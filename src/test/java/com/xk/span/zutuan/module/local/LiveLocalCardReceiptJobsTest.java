package com.xk.span.zutuan.module.local;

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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.user.UserReceiptBean;
import com.xk.span.zutuan.bean.param.CheckAppParam;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.module.main.ui.activity.GoodsLiveDetailsActivity;
import com.xk.span.zutuan.module.main.ui.activity.GoodsLiveListActivity;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.user.ui.activity.ReceiptActivity;
import com.xk.span.zutuan.module.user.ui.activity.ReceiptHistoryActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.router.MGRouter;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Jobs 31 (live-stream goods), 32 (local life), 35 (card store) and 47 (invoice upload), reached by their router
 * links from a running MainActivity, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLocalCardReceiptJobsTest {

    private MainActivity host;

    /** Job 31: a live goods link opens its details from the server and counts the view; the list link lists it. */
    @Test
    public void liveGoodsDetailsAndList() {
        logIn("13800000001", "ut-seed-10001");
        int views = Api.getGoodsJsonApi().getHomeLiveDetail(1).blockingFirst().Views;
        Activity details = open("mg://activity?action=toCheckGoodsDetail&data={\"id\":1}", GoodsLiveDetailsActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(details).contains("连衣裙直播专场")));
        assertTrue(AppTestSupport.visibleTexts(details).contains(views + "人观看"));
        // The page reports the view (BROWSE) to the server, which counts it.
        assertTrue(AppTestSupport.runUntil(() -> Api.getGoodsJsonApi().getHomeLiveDetail(1).blockingFirst().Views == views + 1));

        Activity list = open("mg://activity?action=toCheckGoodsList", GoodsLiveListActivity.class);
        AppTestSupport.settle();
        assertFalse(AppTestSupport.visibleTexts(list).toString(), AppTestSupport.visibleTexts(list).contains("暂无数据"));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.rv_live_list)).getAdapter().getItemCount());
    }

    /** Job 31: a live goods id the server does not have shows the error page, not an empty details page. */
    @Test
    public void liveGoodsDetailsOfEndedLiveShowsError() {
        logIn("13800000001", "ut-seed-10001");
        Activity details = open("mg://activity?action=toCheckGoodsDetail&data={\"id\":99}", GoodsLiveDetailsActivity.class);
        AppTestSupport.settle();
        assertFalse(AppTestSupport.visibleTexts(details).contains("连衣裙直播专场"));
        assertNotNull(details.findViewById(R.id.tv_refresh_layout_error));
        assertTrue(details.findViewById(R.id.tv_refresh_layout_error).isShown());
    }

    /** Job 31: the Taobao live room needs a Taobao login; without the Baichuan service it fails and says so. */
    @Test
    public void baichuanLiveRoomAsksTaobaoLoginWhichFails() {
        logIn("13800000001", "ut-seed-10001");
        BcUtils.getLiveInfo();
        assertTrue(AppTestSupport.runUntil(() -> !MGUserUtils.getLiveRelationId().isEmpty()));
        assertTrue(MGRouter.route(main(), "mg://thirdSDK?action=baichuanLiveroom&data={\"id\":\"7788\"}"));
        assertTrue(AppTestSupport.runUntil(() -> "淘宝授权服务不可用".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(BcUtils.isTBLogin());
        assertNull(nextStarted());
    }

    /** Job 32: with location allowed but no fix, local life says so and keeps only the take-out category, hiding search. */
    @Test
    public void localLifeWithoutLocationFixHidesSearch() {
        logIn("13800000001", "ut-seed-10001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocalLifeActivity life = open("mg://activity?action=toLocalLife", LocalLifeActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(life).contains("定位失败")));
        assertFalse(life.findViewById(R.id.ll_home_pager_search).isShown());
        life.findViewById(R.id.tv_home_search_text).performClick();
        assertNull(nextStarted());
    }

    /**
     * Job 32: with a network fix the device's geocoder names the place; local life finds the city's Meituan categories,
     * and its search lists the stand-in's Meituan deals, whose shop opens in the shop page.
     */
    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void localLifeWithFixSearchesMeituanShops() {
        LocalLifeActivity life = openLocalLifeWithFix();
        assertEquals("文三路", ((TextView) life.findViewById(R.id.tv_address)).getText().toString());

        // Search opens once the city's categories are in: a person taps until it does.
        assertTrue(AppTestSupport.runUntil(() -> {
            life.findViewById(R.id.tv_home_search_text).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        }));
        Intent searchIntent = nextStarted();
        assertEquals(50, searchIntent.getIntExtra("cityId", 0));
        Activity search = start(searchIntent);
        assertTrue(AppTestSupport.visibleTexts(search).toString(), AppTestSupport.visibleTexts(search).contains("休闲娱乐"));
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("杭帮菜");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Activity results = start(nextStarted());
        boolean listed = AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(results).contains("老杭帮菜馆"));
        assertTrue(AppTestSupport.visibleTexts(results).toString(), listed);

        find(results.getWindow().getDecorView(), R.id.rrl_root).performClick();
        Intent shopIntent = nextStarted();
        assertEquals(LocallifeMTShopDetailActivity.class.getName(), shopIntent.getComponent().getClassName());
        Activity shop = start(shopIntent);
        AppTestSupport.settle();
        assertTrue(AppTestSupport.visibleTexts(shop).toString(), AppTestSupport.visibleTexts(shop).contains("老杭帮菜馆"));
    }

    /**
     * Job 32: with a fix the take-out tab (first) lists the stand-in's Ele.me shops and a shop asks before leaving for
     * the Ele.me WeChat mini program, which without WeChat opens nothing; the city's Meituan tab lists its deals by
     * shop once shown, and a shop row opens the shop page.
     */
    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void localLifeTabsListEleAndMeituanShops() {
        LocalLifeActivity life = openLocalLifeWithFix();
        assertTrue(AppTestSupport.runUntil(() -> fragment(life, LocalEleFragment.class) != null));
        LocalEleFragment ele = fragment(life, LocalEleFragment.class);
        assertTrue(AppTestSupport.runUntil(() -> find(ele.getView(), R.id.rrl_root) != null));
        assertEquals("一碗好面", ((TextView) find(ele.getView(), R.id.tv_title)).getText().toString());
        assertEquals("1.2km", ((TextView) find(ele.getView(), R.id.tv_distance)).getText().toString());

        findText(life.findViewById(R.id.mi_view_pager), "美食").performClick();
        assertTrue(AppTestSupport.runUntil(() -> fragment(life, LocalMeiTuanFragment.class) != null));
        LocalMeiTuanFragment mt = fragment(life, LocalMeiTuanFragment.class);
        assertTrue(AppTestSupport.runUntil(() -> find(mt.getView(), R.id.rrl_root) != null));
        assertEquals("老杭帮菜馆", ((TextView) find(mt.getView(), R.id.tv_title)).getText().toString());
        find(mt.getView(), R.id.rrl_root).performClick();
        Intent shop = nextStarted();
        assertNotNull(shop);
        assertEquals(LocallifeMTShopDetailActivity.class.getName(), shop.getComponent().getClassName());

        findText(life.findViewById(R.id.mi_view_pager), "点外卖").performClick();
        AppTestSupport.settle();
        find(ele.getView(), R.id.rrl_root).performClick();
        AppTestSupport.settle();
        assertTrue(AppTestSupport.visibleTexts(life).contains("即将离开美逛，打开微信"));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "允许").performClick();
        AppTestSupport.settle();
        assertNull(nextStarted());
    }

    /** Jobs 32, 35, 47: local life, the card store and the invoice upload need a user: each link opens the login page. */
    @Test
    public void linksNeedLogin() {
        AppTestSupport.server();
        for (String link : new String[]{"mg://activity?action=toLocalLife", "mg://thirdSDK?action=kdf", "mg://user?action=toReceipt"}) {
            assertTrue(MGRouter.route(main(), link));
            AppTestSupport.settle();
            Intent next = nextStarted();
            assertNotNull(link, next);
            assertEquals(link, UserQuickLoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** Job 35: the card store signs the user in with the server's KDF sign; without the KDF service the login fails. */
    @Test
    public void cardStoreSignsInWithServerSign() {
        logIn("13800000001", "ut-seed-10001");
        assertTrue(Api.getUserApi().getKdfSign(MGUserUtils.getUserToken()).blockingFirst().Sign.length() > 0);
        assertTrue(MGRouter.route(main(), "mg://thirdSDK?action=kdf"));
        assertTrue(AppTestSupport.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败")));
        assertNull(nextStarted());
    }

    /** Job 47: a picked invoice is uploaded; the history then lists it waiting for review. */
    @Test
    public void receiptUploadListedInHistory() throws Exception {
        logIn("13800000003", "ut-seed-10003");
        int before = Api.getUserApi().getUserReceiptList().blockingFirst().size();
        ReceiptActivity receipt = open("mg://user?action=toReceipt", ReceiptActivity.class);
        pick(receipt, image(1024));
        assertTrue(receipt.findViewById(R.id.delete).isShown());
        receipt.findViewById(R.id.submit).performClick();
        assertTrue(AppTestSupport.runUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(receipt.findViewById(R.id.add).isShown());
        List<UserReceiptBean> rows = Api.getUserApi().getUserReceiptList().blockingFirst();
        assertEquals(before + 1, rows.size());

        receipt.findViewById(R.id.tv_title_history).performClick();
        Activity history = start(nextStarted());
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(history).contains("待审核")));
        assertTrue(AppTestSupport.visibleTexts(history).contains("审核通过"));
    }

    /** Job 47: an image over 5 MB is refused before any upload; submit then sends nothing. */
    @Test
    public void receiptOver5MbRefused() throws Exception {
        logIn("13800000003", "ut-seed-10003");
        int before = Api.getUserApi().getUserReceiptList().blockingFirst().size();
        ReceiptActivity receipt = open("mg://user?action=toReceipt", ReceiptActivity.class);
        pick(receipt, image(5 * 1024 * 1024 + 1));
        assertEquals("图片大小不能超过5M!", ShadowToast.getTextOfLatestToast());
        assertTrue(receipt.findViewById(R.id.add).isShown());
        receipt.findViewById(R.id.submit).performClick();
        AppTestSupport.settle();
        assertEquals(before, Api.getUserApi().getUserReceiptList().blockingFirst().size());
    }

    // ---- helpers ----

    /** Local life opened with location allowed and a network fix, once its search bar shows (the city is known). */
    private LocalLifeActivity openLocalLifeWithFix() {
        logIn("13800000001", "ut-seed-10001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.28);
        fix.setLongitude(120.13);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        LocalLifeActivity life = open("mg://activity?action=toLocalLife", LocalLifeActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> life.findViewById(R.id.ll_home_pager_search).isShown()));
        return life;
    }

    /** The page of that type the tab pager shows now. */
    private static <T> T fragment(LocalLifeActivity life, Class<T> type) {
        for (android.support.v4.app.Fragment f : life.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint()) return type.cast(f);
        }
        return null;
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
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

    private static View find(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the add button and picks the file in the Album screen it opens, as a person does. */
    private static void pick(Activity receipt, File file) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        receipt.findViewById(R.id.add).performClick();
        Intent album = nextStarted();
        assertNotNull(album);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        AlbumFile picked = new AlbumFile();
        picked.setPath(file.getPath());
        picked.setMimeType("image/png");
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result);
        AppTestSupport.settle();
    }

    private static File image(long size) throws Exception {
        File f = File.createTempFile("receipt", ".png");
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }

    private static void logIn(String mobile, String token) {
        AppTestSupport.server();
        MGUserUtils.saveUserInfo(mobile, token, "bao-mg-home-03", "", false);
        MGUserInfo info = Api.getUserApi().getMGUserInfo(MGUserUtils.getDefaultCode()).blockingFirst();
        MGUserUtils.saveUserInfo(info.UserInfo);
        MGUserUtils.saveUserId(String.valueOf(info.UserInfo.UserId));
        MGUserUtils.saveRelationInfo(info.RelationInfo.RelationId, info.RelationInfo.RelationPId,
                info.RelationInfo.RelationUrl, info.RelationInfo.IsNotChannel);
    }

    private MainActivity main() {
        if (host == null) {
            CheckAppParam.AppResponse pid = Api.getUserApi().baoInfo(new CheckAppParam.AppRequest("bao-mg-home-03",
                    MGUserUtils.getUserToken())).blockingFirst();
            host = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("pidData", pid)).setup().get();
            AppTestSupport.settle();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
        return host;
    }

    private <T extends Activity> T open(String link, Class<T> expected) {
        assertTrue(MGRouter.route(main(), link));
        Intent next = nextStarted();
        assertNotNull(link, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        assertNotNull(intent);
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
