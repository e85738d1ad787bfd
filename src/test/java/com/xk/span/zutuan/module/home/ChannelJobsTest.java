package com.xk.span.zutuan.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.bean.param.CheckAppParam;
import com.xk.span.zutuan.bean.UserConfigBean;
import com.xk.span.zutuan.bean.param.RegisterCodeParam;
import com.xk.span.zutuan.bean.param.RegisterParam;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.module.brand.BrandActivity;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.activity.NewPeopleListActivity;
import com.xk.span.zutuan.module.main.ui.activity.StarSingleListActivity;
import com.xk.span.zutuan.module.main.ui.activity.StarSingleSearchListActivity;
import com.xk.span.zutuan.module.main.ui.dialog.NewPeopleBackDialog;
import com.xk.span.zutuan.module.product.ui.activity.NewGoodsDetailsActivity;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.shop.ui.activity.ShopDetailActivity;
import com.xk.span.zutuan.module.special.NewSpecialListActivity;
import com.xk.span.zutuan.module.special.SpecialListActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zutuan.server.StubServer;

/**
 * Channel jobs (25-30): JD/PDD channel homes, brand selection, special sales, star items, new-user zone, shop details.
 * Rows are read by binding the list's own adapter at a position where the list does not lay them out under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    private MainActivity host;

    /** Job 25: jd/pdd?action=home open the channel homes, each listing the server's goods of its platform on its first tab. */
    @Test
    public void jdAndPddChannelHomesListPlatformGoods() {
        logIn();
        NavigationActivity jd = open("mg://jd?action=home", NavigationActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> texts(jd).containsAll(Arrays.asList("京东", "京东实时搜热搜榜", "精选"))));
        RecyclerView jdList = shownList(jd);
        assertTrue(AppTestSupport.runUntil(() -> titles(jdList).size() == 4));
        assertTrue(titles(jdList).contains("京东自营 头戴式无线蓝牙耳机主动降噪"));

        NavigationActivity pdd = open("mg://pdd?action=home", NavigationActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> texts(pdd).contains("拼多多实时搜热搜榜")));
        RecyclerView pddList = shownList(pdd);
        assertTrue(AppTestSupport.runUntil(() -> titles(pddList).size() == 4));
        assertTrue(titles(pddList).contains("拼多多百亿补贴 新疆阿克苏冰糖心苹果5斤"));
    }

    /** Job 26: activity?action=toBrand shows the server's categories as tabs and its brand specials under "每日精选"; pageType 1 is the JD page. */
    @Test
    public void brandSelectionShowsCategoriesAndBrandSpecials() {
        logIn();
        BrandActivity brand = open("mg://activity?action=toBrand", BrandActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> texts(brand).containsAll(Arrays.asList("品牌精选", "每日精选", "女装", "美妆", "家居"))));
        RecyclerView list = shownList(brand);
        assertTrue(AppTestSupport.runUntil(() -> list.getAdapter().getItemCount() >= 4));
        // The two brand specials' rows: 美妆大牌日 has four goods, 母婴囤货节 two (the server counts 1000 a goods).
        String rows = allRowTexts(list);
        assertTrue(rows, rows.contains("4000人在抢") && rows.contains("2000人在抢"));

        BrandActivity jd = open("mg://activity?action=toBrand&data={\"pageType\":1}", BrandActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> texts(jd).contains("京东专场")));
        // Only the JD special (京东零食专场, three goods) is listed there.
        RecyclerView jdList = shownList(jd);
        assertTrue(AppTestSupport.runUntil(() -> allRowTexts(jdList).contains("3000人在抢")));
        assertFalse(allRowTexts(jdList).contains("4000人在抢"));
    }

    /** Job 27: toNewSpecial opens the all-platform special page (name, coupon, goods) or, without the flag, the older page by specialId. */
    @Test
    public void specialSalesListTheSpecialsGoods() {
        logIn();
        NewSpecialListActivity special = open("mg://activity?action=toNewSpecial&data={\"supportAllPlatform\":1,\"idSupportAllPlatform\":801}",
                NewSpecialListActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> texts(special).contains("美妆大牌日")));
        RecyclerView list = special.findViewById(R.id.recycler_view);
        assertTrue(AppTestSupport.runUntil(() -> allRowTexts(list).contains("补水保湿面膜玻尿酸20片装")
                && allRowTexts(list).contains("母婴囤货节")));
        String rows = allRowTexts(list);
        for (String seen : new String[]{"丝绒哑光口红持久不脱色显白正红色", "大牌精华液小棕瓶修护淡纹30ml", "抖音爆款 氨基酸洗面奶温和清洁150ml", "满2可用",
                "母婴囤货节"}) {
            assertTrue(seen + " in " + rows, rows.contains(seen));
        }

        SpecialListActivity old = open("mg://activity?action=toNewSpecial&data={\"specialId\":801}", SpecialListActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> texts(old).contains("美妆大牌日")));
        RecyclerView oldList = old.findViewById(R.id.recycler_view);
        assertTrue(AppTestSupport.runUntil(() -> allRowTexts(oldList).contains("大牌精华液小棕瓶修护淡纹30ml")));
        assertTrue(allRowTexts(oldList).contains("丝绒哑光口红持久不脱色显白正红色"));

        // jd?action=toSpecial: the same page as a JD special lists its JD goods.
        SpecialListActivity jd = open("mg://jd?action=toSpecial&data={\"specialId\":803}", SpecialListActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> texts(jd).contains("京东零食专场")));
        RecyclerView jdList = jd.findViewById(R.id.recycler_view);
        assertTrue(AppTestSupport.runUntil(() -> allRowTexts(jdList).contains("京东超市 原味混合坚果仁750g罐装")));
    }

    /** Job 28: toStarList lists the server's star goods under its name; the search page finds one by title or shows the empty page. */
    @Test
    public void starItemsListAndSearch() {
        logIn();
        StarSingleListActivity star = open("mg://activity?action=toStarList", StarSingleListActivity.class);
        RecyclerView list = star.findViewById(R.id.recycler_view);
        assertTrue(AppTestSupport.runUntil(() -> titles(list).size() == 4));
        assertTrue(texts(star).containsAll(Arrays.asList("明星单品", "法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子", "券后¥129")));

        star.findViewById(R.id.iv_search).performClick();
        StarSingleSearchListActivity search = build(nextStarted(), StarSingleSearchListActivity.class);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        ((EditText) search.findViewById(R.id.et_search_key)).setText("口红");
        search.findViewById(R.id.rtv_search).performClick();
        assertTrue(AppTestSupport.runUntil(() -> titles(found).equals(Arrays.asList("丝绒哑光口红持久不脱色显白正红色"))));
        ((EditText) search.findViewById(R.id.et_search_key)).setText("qqqqxyz");
        search.findViewById(R.id.rtv_search).performClick();
        assertTrue(AppTestSupport.runUntil(() -> titles(found).isEmpty() && !found.isShown()));
    }

    /**
     * Job 28: a link that comes while the app is not running goes to the splash (MGRouter.route false), which carries
     * it through the start-up to the main page, and the main page then routes it to the star list.
     */
    @Test
    public void starLinkBeforeStartRunsAfterTheSplash() {
        logIn();
        String link = "mg://activity?action=toStarList&data={\"title\":\"明星好物\"}";
        assertFalse(MGRouter.route(RuntimeEnvironment.getApplication(), link));
        Intent toSplash = nextStarted();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        SplashActivity splash = build(toSplash, SplashActivity.class);
        assertTrue("privacy dialog", AppTestSupport.runUntil(() -> inDialog(R.id.tv_privacy_agree) != null));
        WebView page = (WebView) inDialog(R.id.privacy_webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        inDialog(R.id.tv_privacy_agree).performClick();
        assertTrue("guide", AppTestSupport.runUntil(() -> splash.findViewById(R.id.tv_bottom_next).isShown()));
        for (int i = 0; i < 3; i++) {
            splash.findViewById(R.id.tv_bottom_next).performClick();
        }
        Intent toMain = nextStarted();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(link, toMain.getStringExtra("extraCommand"));
        build(toMain, MainActivity.class);
        Intent toStar = nextStarted();
        assertEquals(StarSingleListActivity.class.getName(), toStar.getComponent().getClassName());
        assertEquals("明星好物", toStar.getStringExtra("titleName"));
    }

    /**
     * Job 29: the new-user zone lists the new-user goods. A user registered today counts down and is asked to stay when
     * leaving; for a user whose new-user hours are over the page turns to the old-user look and back closes it.
     */
    @Test
    public void newUserZoneListsGoodsAndAsksNewUsersToStay() {
        register("13912340029");
        NewPeopleListActivity zone = open("mg://activity?action=toNewUserLimitBuy", NewPeopleListActivity.class);
        RecyclerView list = zone.findViewById(R.id.recycler_view);
        assertTrue(AppTestSupport.runUntil(() -> titles(list).size() == 3));
        assertTrue(titles(list).containsAll(Arrays.asList("法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子", "纯棉短袖T恤女宽松百搭白色上衣",
                "每日坚果混合果仁30包孕妇零食大礼包")));
        assertEquals(View.VISIBLE, zone.findViewById(R.id.count_down).getVisibility());
        zone.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(zone.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewPeopleBackDialog && ShadowDialog.getLatestDialog().isShowing());

        logIn();
        NewPeopleListActivity old = open("mg://activity?action=toNewUserLimitBuy", NewPeopleListActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> titles(old.findViewById(R.id.recycler_view)).size() == 3));
        AppTestSupport.settle();
        assertEquals(View.GONE, old.findViewById(R.id.count_down).getVisibility());
        old.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(old.isFinishing());
    }

    /** Job 30: "enter shop" on goods details opens the seller's shop: its name and all its goods from the server. */
    @Test
    public void shopDetailsFromGoodsDetails() {
        logIn();
        GoodsDetailsUtils.goToPage(main(), "600100000004");
        Activity details = build(nextStarted(), NewGoodsDetailsActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> texts(details).contains("彩妆官方旗舰店")));
        details.findViewById(R.id.tv_shop_details).performClick();
        Intent next = nextStarted();
        assertEquals(3004L, next.getLongExtra("shopId", 0));
        ShopDetailActivity shop = build(next, ShopDetailActivity.class);
        RecyclerView list = shop.findViewById(R.id.rv_shop);
        assertTrue(AppTestSupport.runUntil(() -> titles(list).size() == 2));
        assertTrue(titles(list).containsAll(Arrays.asList("丝绒哑光口红持久不脱色显白正红色", "大牌精华液小棕瓶修护淡纹30ml")));
        assertTrue(texts(shop).contains("彩妆官方旗舰店"));
    }

    /** Titles of the goods in a list's adapter data (BRVAH lists), in order. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        if (list.getAdapter() instanceof BaseQuickAdapter) {
            for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                for (String field : new String[]{"SkuName", "ItemTitle", "Title"}) {
                    try {
                        Object v = item.getClass().getField(field).get(item);
                        if (v != null) {
                            titles.add(String.valueOf(v));
                            break;
                        }
                    } catch (ReflectiveOperationException ignored) {
                        // next name
                    }
                }
            }
        }
        return titles;
    }

    /** The texts of the row at a position, bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    private static List<String> rowTexts(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        try {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            collect(holder.itemView, texts);
        } catch (IllegalStateException attached) {
            // a header or footer view the adapter already holds
        }
        return texts;
    }

    /** The texts of all rows, bound by the list's own adapter, joined. */
    private static String allRowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.addAll(rowTexts(list, i));
        }
        return texts.toString();
    }

    private static List<String> texts(Activity activity) {
        return AppTestSupport.visibleTexts(activity);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static RecyclerView shownList(Activity activity) {
        List<RecyclerView> lists = new ArrayList<>();
        lists(activity.getWindow().getDecorView(), lists);
        assertFalse("no list shown", lists.isEmpty());
        return lists.get(0);
    }

    private static void lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView && view.isShown()) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static View inDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The main page as the splash starts it: with the app check's answer for the user's app. */
    private MainActivity main() {
        if (host == null) {
            CheckAppParam.AppResponse pid = Api.getUserApi().baoInfo(new CheckAppParam.AppRequest("bao-mg-home-03",
                    MGUserUtils.getUserToken())).blockingFirst();
            host = build(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pidData", pid), MainActivity.class);
            AppTestSupport.settle();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
        return host;
    }

    private <T extends Activity> T open(String link, Class<T> expected) {
        assertTrue(link, MGRouter.route(main(), link));
        Intent next = nextStarted();
        assertNotNull(link, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return build(next, expected);
    }

    private static <T extends Activity> T build(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        AppTestSupport.runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Registers a new phone with the issued code and keeps the session and the user's new-user hours, as the app does. */
    private static void register(String mobile) {
        StubServer server = AppTestSupport.server();
        Api.getUserApi().registerCode(new RegisterCodeParam("86", mobile, "")).blockingFirst();
        RegisterParam.RegisterResponse r = Api.getUserApi().register(new RegisterParam.RegisterRequest("86", mobile,
                server.lastCode(mobile), "MG10001", "", 0, "")).blockingFirst();
        assertEquals(r.Message, 1, r.RegisterResult);
        MGUserUtils.saveUserInfo(mobile, r.UserToken, r.Token, r.InviteCode, false);
        keepNewUserHours();
    }

    /** The user's new-user hours from the server's user config, kept as the splash keeps them. */
    private static void keepNewUserHours() {
        UserConfigBean config = Api.getGoodsJsonApi().getUserConfig(MGUserUtils.getUserToken(), AndroidUtils.getAppVersion()).blockingFirst();
        AppConfigUtils.putInt("new_user_end_hour", config.NewUserXsqgConfig.Hours);
        AppConfigUtils.putLong("new_user_end_time", config.NewUserXsqgConfig.StatusEndTime);
    }

    /** Logs in as the splash does for a stored session: token saved, then the server's user info saved. */
    private static void logIn() {
        AppTestSupport.server();
        MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
        MGUserInfo info = Api.getUserApi().getMGUserInfo(MGUserUtils.getDefaultCode()).blockingFirst();
        MGUserUtils.saveUserInfo(info.UserInfo);
        MGUserUtils.saveUserId(String.valueOf(info.UserInfo.UserId));
        MGUserUtils.saveRelationInfo(info.RelationInfo.RelationId, info.RelationInfo.RelationPId,
                info.RelationInfo.RelationUrl, info.RelationInfo.IsNotChannel);
        keepNewUserHours();
    }
}
