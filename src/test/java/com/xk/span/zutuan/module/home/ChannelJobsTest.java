/*
 * Drives the app end to end under Robolectric against the stub server, from the launcher through
 * the home's channel icons, and checks what each channel page lists, sorts, opens and shares. The
 * tests share the helpers at the bottom. channelPage logs in the first seeded user only when
 * nobody is logged in, launches the main page, clears its dialogs and taps an icon. shownList
 * picks the largest visible RecyclerView after a drawn frame, and titles reads goods titles from a
 * BaseQuickAdapter's data by reflection. Network answers and UI updates arrive later, so almost
 * every check waits through runUntil, and each page is taken with open only after the tap that
 * starts it.
 */
package com.xk.span.zutuan.module.home;

import static com.xk.span.zutuan.AppTestSupport.findText;
import static com.xk.span.zutuan.AppTestSupport.frame;
import static com.xk.span.zutuan.AppTestSupport.open;
import static com.xk.span.zutuan.AppTestSupport.runUntil;
import static com.xk.span.zutuan.AppTestSupport.tap;
import static com.xk.span.zutuan.AppTestSupport.text;
import static com.xk.span.zutuan.AppTestSupport.visibleTexts;
import static com.xk.span.zutuan.module.product.GoodsJobsTest.figures;
import static com.xk.span.zutuan.module.product.GoodsJobsTest.labelOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.bean.param.RegisterCodeParam;
import com.xk.span.zutuan.bean.param.RegisterParam;
import com.xk.span.zutuan.module.brand.BrandActivity;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.activity.NewPeopleListActivity;
import com.xk.span.zutuan.module.main.ui.activity.StarSingleListActivity;
import com.xk.span.zutuan.module.main.ui.activity.StarSingleSearchListActivity;
import com.xk.span.zutuan.module.main.ui.dialog.NewPeopleBackDialog;
import com.xk.span.zutuan.module.product.ui.activity.NewGoodsDetailsActivity;
import com.xk.span.zutuan.module.share.ui.activity.NewGoodsShareActivity;
import com.xk.span.zutuan.module.shop.ui.activity.ShopDetailActivity;
import com.xk.span.zutuan.module.special.NewSpecialListActivity;
import com.xk.span.zutuan.module.special.SpecialListActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.router.MGRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zutuan.server.StubServer;

/**
 * Channel jobs: JD/PDD channel homes, brand selection, special sales, star items, new-user zone, shop details,
 * each reached from the launcher through the home's channel icons.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest extends AppJobTest {

    /** The JD icon opens the JD home: its goods, its 9.9 list, a category tab with the goods of that kind, the price order. */
    @Test
    public void jdChannelHomeListsByCategoryAndPrice() throws Exception {
        // channel opens the icon's page as a NavigationActivity; the wait covers the page title,
        // the hot-search strip and two of the category tabs.
        Activity jd = channel("京东");
        assertTrue(runUntil(() -> visibleTexts(jd).containsAll(Arrays.asList("京东", "京东实时搜热搜榜", "精选", "食品饮料"))));
        // The first tab lists five goods, the same five that the price order later lists.
        assertTrue(runUntil(() -> titles(shownList(jd)).size() == 5));
        // find returns null until a row is bound, so the coupon view is awaited before labelOf
        // reads it.
        assertTrue(runUntil(() -> AppTestSupport.find(shownList(jd), R.id.tv_ticket) != null));   // a coupon value reads with its 券 word
        assertEquals("券", labelOf(AppTestSupport.find(shownList(jd), R.id.tv_ticket)));
        // The 9.9 button is looked up inside the shown list rather than the whole window, since
        // that is where this lookup expects it to be.
        tap(shownList(jd).findViewById(R.id.iv_home_99));
        // open hands back the page the tap just started; its list holds a single goods.
        NavigationActivity nine = open(NavigationActivity.class);
        assertTrue(runUntil(() -> titles(shownList(nine)).equals(Arrays.asList("京东京造 加厚洗碗海绵百洁布20片装"))));

        // The 价格 control is also found inside the list; one tap reorders the same five goods.
        tap(findText(shownList(jd), "价格"));
        assertTrue(runUntil(() -> titles(shownList(jd)).equals(Arrays.asList("京东京造 加厚洗碗海绵百洁布20片装", "京东自营 抽纸3层130抽24包整箱",
                "京东自营 婴儿湿巾手口专用80抽10包", "京东超市 原味混合坚果仁750g罐装", "京东自营 头戴式无线蓝牙耳机主动降噪"))));

        // Category tabs are looked up in the whole window. After each tap, shownList picks the
        // pager page now in front, which lists only the one goods of that category.
        tap(text(jd, "食品饮料"));
        assertTrue(runUntil(() -> titles(shownList(jd)).equals(Arrays.asList("京东超市 原味混合坚果仁750g罐装"))));
        tap(text(jd, "母婴"));
        assertTrue(runUntil(() -> titles(shownList(jd)).equals(Arrays.asList("京东自营 婴儿湿巾手口专用80抽10包"))));

        // A JD goods first asks for the JD sign-in, whose page (JD's, outside the app) comes back with its code
        // and the state it was given; the app's server records the user's JD channel and the goods opens
        tap(AppTestSupport.scrollToText(shownList(jd), "京东自营 婴儿湿巾手口专用80抽10包"));
        assertTrue(runUntil(() -> AppTestSupport.dialogText("京东授权提醒") != null));
        tap(AppTestSupport.dialogView(R.id.rtv_auth));
        MGWebActivity signIn = open(MGWebActivity.class);
        WebView page = signIn.findViewById(R.id.web_view);
        assertTrue(runUntil(() -> AppTestSupport.dialogText("即将前往以下网页") == null));   // the address notice passes as the page loads
        // The state comes from the sign-in URL the app built, so the callback below hands back
        // exactly the value the app expects.
        String state = Uri.parse(signIn.getIntent().getStringExtra("url")).getQueryParameter("state");
        // A true result means the page's WebViewClient took the custom-scheme callback itself
        // instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mgforjd://oauth?code=jd-7f3a&state=" + state));
        // The callback leads on to the goods' details, and the sign-in page finishes itself.
        NewGoodsDetailsActivity details = open(NewGoodsDetailsActivity.class);
        assertTrue(signIn.isFinishing());
        assertTrue(runUntil(() -> visibleTexts(details).contains("京东自营 婴儿湿巾手口专用80抽10包")));
        // its picture pager holds the goods' three pictures and shows the first as the server serves it
        assertTrue(runUntil(() -> "1/3".contentEquals(((TextView) details.findViewById(R.id.tv_pic_page)).getText())));
        // A leading @ in the Pic field is swapped for the stub server's base URL, so the test can
        // fetch the same picture the app loads.
        String pic = goods("100200000012").getString("Pic").replaceFirst("^@", AppTestSupport.server().baseUrl());
        // Only the centre pixel is compared, so a picture drawn at a different size than the
        // decoded file still matches.
        int served = middle(BitmapFactory.decodeStream(new URL(pic).openStream()));
        ViewPager pics = details.findViewById(R.id.fvp_pics);
        // The pager has no children until its adapter binds, so the child count is checked before
        // the first child is drawn and read.
        assertTrue(runUntil(() -> pics.getChildCount() > 0 && middle(drawn(pics.getChildAt(0))) == served));
        tap(details.findViewById(R.id.tv_buy_province));
        assertTrue(runUntil(() -> AppTestSupport.dialogText("我知道了") != null));
        tap(AppTestSupport.dialogText("我知道了"));   // the JD SDK's notice, first use
        // without the JD app the buy link opens in the web page: the server's short link to the goods for this user
        HttpURLConnection link = (HttpURLConnection) new URL(AppTestSupport.nextStarted(MGWebActivity.class).getStringExtra("url")).openConnection();
        link.setInstanceFollowRedirects(false);
        assertEquals("https://item.jd.com/100200000012.html?subUnionId=10001", link.getHeaderField("Location"));
    }

    /** The PDD home's 价格 lists the prices low to high, then high to low; its 9.9 button lists only goods at 9.90 or less; its hot button ranks the goods by sales. */
    @Test
    public void pddChannelNineAndHotLists() {
        Activity pdd = channel("拼多多");
        assertTrue(runUntil(() -> visibleTexts(pdd).contains("拼多多实时搜热搜榜")));
        // The unsorted list holds four goods, the four whose prices are checked below.
        assertTrue(runUntil(() -> titles(shownList(pdd)).size() == 4));
        // Each tap on 价格 flips the order. waitForRequests lets the re-sorted page arrive before
        // figures reads the tv_money values top to bottom.
        tap(findText(shownList(pdd), "价格"));
        AppTestSupport.waitForRequests();
        assertEquals(Arrays.asList(9.9, 14.9, 24.9, 29.9), figures(shownList(pdd), R.id.tv_money));
        // A second tap on the same control gives the reverse order: 29.9 down to 9.9.
        tap(findText(shownList(pdd), "价格"));
        AppTestSupport.waitForRequests();
        assertEquals(Arrays.asList(29.9, 24.9, 14.9, 9.9), figures(shownList(pdd), R.id.tv_money));
        // The 9.9 button is on the channel's list, and its page lists the one goods priced at 9.90
        // or less, under the 拼多多9.9包邮 title.
        tap(shownList(pdd).findViewById(R.id.iv_home_99));
        NavigationActivity nine = open(NavigationActivity.class);
        assertTrue(runUntil(() -> titles(shownList(nine)).equals(Arrays.asList("家用大容量垃圾袋加厚手提式100只"))));
        assertTrue(visibleTexts(nine).contains("拼多多9.9包邮"));
        assertTrue(runUntil(() -> visibleTexts(nine).contains("已售21万件")));

        // The tap goes to the channel page's own list view even though the 9.9 page was opened on
        // top of it.
        tap(shownList(pdd).findViewById(R.id.iv_home_hot));
        NavigationActivity hot = open(NavigationActivity.class);
        assertTrue(runUntil(() -> text(hot, "全天热销榜") != null));
        // The 全天热销榜 tab lists the four goods in the expected sales order, the 9.9 goods first.
        tap(text(hot, "全天热销榜"));
        assertTrue(runUntil(() -> titles(shownList(hot)).equals(Arrays.asList("家用大容量垃圾袋加厚手提式100只",
                "拼多多百亿补贴 新疆阿克苏冰糖心苹果5斤", "补水保湿面膜玻尿酸20片装", "男士休闲裤春秋款直筒宽松长裤"))));
    }

    /**
     * The brand icon shows the server's categories and its brand specials with their buyers; a special's
     * button opens its page with its name, coupon and goods.
     */
    @Test
    public void brandSelectionOpensItsSpecial() {
        // channelPage checks that the icon opens a BrandActivity and hands it back typed.
        Activity brand = channelPage("品牌特卖", BrandActivity.class);
        assertTrue(runUntil(() -> visibleTexts(brand).containsAll(Arrays.asList("品牌精选", "每日精选", "女装", "美妆", "家居"))));
        // 美妆大牌日 has four goods (the server counts 1000 buyers a goods): its row opens its page.
        assertTrue(runUntil(() -> text(brand, "4000人在抢") != null));
        // near climbs from the buyer count to the row that holds it. tv_go_brand is tried before
        // riv_brand_img, so the go button wins when both are in the same group.
        tap(near(text(brand, "4000人在抢"), R.id.tv_go_brand, R.id.riv_brand_img));
        NewSpecialListActivity special = open(NewSpecialListActivity.class);
        assertTrue(runUntil(() -> visibleTexts(special).contains("美妆大牌日")));
        assertTrue(runUntil(() -> visibleTexts(special).toString().contains("丝绒哑光口红持久不脱色显白正红色")));
        // the coupon's amounts come in fen: 20.00 off from 200.00
        assertTrue(runUntil(() -> visibleTexts(special).containsAll(Arrays.asList("¥20", "满200可用"))));

        // a goods of the special opens its details, whose special strip leads back to the special
        tap(AppTestSupport.textContaining(special.getWindow().getDecorView(), "丝绒哑光口红持久不脱色显白正红色"));
        NewGoodsDetailsActivity details = open(NewGoodsDetailsActivity.class);
        assertTrue(runUntil(() -> text(details, "美妆大牌日") != null));
        // The scroll view and the strip are taken once; the loop below scrolls the one and
        // measures the other.
        View scroll = details.findViewById(R.id.ns_goods_scroll);
        View strip = details.findViewById(R.id.fl_hot_sale);
        // Each pass either finds the strip fully visible or scrolls down by one strip height,
        // leaving the next check to the following runUntil pass.
        assertTrue(runUntil(() -> {   // the person scrolls down the details until the strip shows whole
            Rect shown = new Rect();
            // The visible rect's height equals the view's own height only when no part of the
            // strip is clipped.
            if (strip.getGlobalVisibleRect(shown) && shown.height() == strip.getHeight()) {
                return true;
            }
            scroll.scrollBy(0, strip.getHeight());
            return false;
        }));
        tap(strip);
        NewSpecialListActivity fromGoods = open(NewSpecialListActivity.class);
        assertTrue(runUntil(() -> visibleTexts(fromGoods).contains("美妆大牌日")));
    }

    /** A brand special's share button opens the share sheet; its poster target draws the poster, whose WeChat target hands it to the share SDK. */
    @Test
    public void brandSharesItsPoster() {
        Activity brand = channelPage("品牌特卖", BrandActivity.class);
        assertTrue(runUntil(() -> text(brand, "4000人在抢") != null));
        // The share button is found by climbing from the buyer count to the nearest group that
        // holds iv_brand_share.
        tap(near(text(brand, "4000人在抢"), R.id.iv_brand_share));
        assertTrue(runUntil(() -> AppTestSupport.dialogText("海报分享") != null));
        tap(AppTestSupport.dialogText("海报分享"));
        // the poster's own targets, each with its name
        assertTrue(runUntil(() -> AppTestSupport.dialogView(R.id.tv_share_qq_f) != null));
        assertEquals("QQ空间", ((TextView) AppTestSupport.dialogView(R.id.tv_share_qq_f)).getText().toString());
        assertEquals("微信", ((TextView) AppTestSupport.dialogView(R.id.tv_share_wx)).getText().toString());
        tap(AppTestSupport.dialogView(R.id.tv_share_wx));
        // The 允许 prompt comes between the 微信 tap and the hand-over to the share SDK.
        assertTrue(runUntil(() -> AppTestSupport.dialogText("允许") != null));
        tap(AppTestSupport.dialogText("允许"));
        // This notice is found in the brand page's window, not in a dialog, so text is used rather
        // than dialogText.
        assertTrue(runUntil(() -> text(brand, "我知道了") != null));   // the share SDK's notice, first use
        tap(text(brand, "我知道了"));
        // the poster went to the share SDK (which, absent, answers no one): the poster dialog has closed
        assertTrue(runUntil(() -> AppTestSupport.dialogView(R.id.tv_share_wx) == null));
    }

    /** A JD special (link only: no control of the app leads there) lists its JD goods at their price before the coupon. */
    @Test
    public void jdSpecialListsGoodsAtTheirPrice() {
        // The user is logged in before launch so the special page can load for them.
        AppTestSupport.logIn("13800000001", "ut-seed-10001");
        MainActivity main = AppTestSupport.launch();
        // MGRouter.route returns true here because it is given a running activity to start the
        // special list from; the data names special 803.
        assertTrue(MGRouter.route(main, "mg://jd?action=toSpecial&data={\"specialId\":803}"));
        SpecialListActivity jd = open(SpecialListActivity.class);
        assertTrue(runUntil(() -> visibleTexts(jd).contains("京东零食专场")));
        // 69.90 less the 10.00 coupon; the reserve price 99.00 would give 89
        assertTrue(runUntil(() -> visibleTexts(jd).containsAll(Arrays.asList("京东超市 原味混合坚果仁750g罐装", "券后¥59.9"))));
    }

    /** The star icon lists the server's star goods; its search finds one by title or shows the empty page. */
    @Test
    public void starItemsListAndSearch() {
        // The star page's own RecyclerView is used directly, since it is the page's only list.
        StarSingleListActivity star = channelPage("明星单品", StarSingleListActivity.class);
        RecyclerView list = star.findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> titles(list).size() == 4));
        assertTrue(runUntil(() -> visibleTexts(star).containsAll(Arrays.asList("明星单品", "法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子"))));

        tap(text(star, "搜索"));
        StarSingleSearchListActivity search = open(StarSingleSearchListActivity.class);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        ((EditText) search.findViewById(R.id.et_search_key)).setText("口红");
        tap(search.findViewById(R.id.rtv_search));
        assertTrue(runUntil(() -> titles(found).equals(Arrays.asList("丝绒哑光口红持久不脱色显白正红色"))));
        ((EditText) search.findViewById(R.id.et_search_key)).setText("qqqqxyz");
        tap(search.findViewById(R.id.rtv_search));
        assertTrue(runUntil(() -> titles(found).isEmpty() && !found.isShown()));
    }

    /**
     * A link that comes while the app is not running goes to the splash (a system start: no control), which
     * carries it through the start-up to the main page, and the main page then routes it to the star list.
     */
    @Test
    public void starLinkBeforeStartRunsAfterTheSplash() {
        AppTestSupport.logIn("13800000001", "ut-seed-10001");
        String link = "mg://activity?action=toStarList&data={\"title\":\"明星好物\"}";
        // Routed from the application context with no page running, route returns false, yet it
        // still starts the splash that open takes next.
        assertFalse(MGRouter.route(RuntimeEnvironment.getApplication(), link));
        SplashActivity splash = open(SplashActivity.class);
        // Consent and the guide must be passed before the splash starts the main page.
        AppTestSupport.answerConsent(true);
        AppTestSupport.passGuide(splash);
        Intent toMain = AppTestSupport.nextStarted(MainActivity.class);
        // The splash hands the untouched link to the main page under extraCommand.
        assertEquals(link, toMain.getStringExtra("extraCommand"));
        // build creates the main page from that exact intent; the page then reads extraCommand and
        // starts the star list titled with the link's title.
        AppTestSupport.build(toMain, MainActivity.class);
        assertEquals("明星好物", AppTestSupport.nextStarted(StarSingleListActivity.class).getStringExtra("titleName"));
    }

    /** A user registered today sees the new-user goods counting down and is asked to stay when leaving. */
    @Test
    public void newUserZoneAsksANewUserToStay() {
        // A number registered in this test counts as a new user registered today.
        register("13912340029");
        MainActivity main = AppTestSupport.launch();
        // a new user is first guided through pasting a link, then gets the start-up dialogs
        assertTrue(runUntil(() -> text(main, "下一步") != null));
        // The guide has several 下一步 steps, so the loop taps until no 下一步 is left, clearing dialogs
        // that may cover the button on every pass.
        while (text(main, "下一步") != null) {
            AppTestSupport.closeDialogs();   // queued notices may come over the guide: a person closes them first
            tap(text(main, "下一步"));
        }
        // After the guide, the start-up notice is awaited and closed between dialog sweeps, so no
        // queued dialog takes the tap.
        assertTrue(runUntil(() -> text(main, "我知道了") != null));
        AppTestSupport.closeDialogs();
        tap(text(main, "我知道了"));
        AppTestSupport.closeDialogs();
        tap(icon(main, "新人专区"));
        NewPeopleListActivity zone = open(NewPeopleListActivity.class);
        RecyclerView list = zone.findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> titles(list).equals(Arrays.asList("法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子", "纯棉短袖T恤女宽松百搭白色上衣",
                "每日坚果混合果仁30包孕妇零食大礼包"))));
        // For a new user the count-down is shown.
        assertTrue(runUntil(() -> zone.findViewById(R.id.count_down).isShown()));
        // the count-down reads in one row: 距结束 hours:minutes:seconds.hundredths
        ViewGroup row = (ViewGroup) zone.findViewById(R.id.tv_time_hh).getParent();
        // The row is read piece by piece. Each piece must overlap its predecessor vertically and
        // start at or right of its right edge; otherwise the row has wrapped or overlapped and the
        // wait goes on.
        assertTrue(runUntil(() -> {
            StringBuilder read = new StringBuilder(((TextView) row.getChildAt(0)).getText());
            for (int i = 1; i < row.getChildCount(); i++) {
                View part = row.getChildAt(i), before = row.getChildAt(i - 1);
                if (part.getTop() >= before.getBottom() || before.getTop() >= part.getBottom() || part.getLeft() < before.getRight()) {
                    return false;
                }
                read.append(((TextView) part).getText());
            }
            // Hours take two or more digits, e.g. 距结束23:59:58.07 matches while 距结束3:59:58.07 does
            // not.
            return read.toString().matches("距结束\\d{2,}:\\d\\d:\\d\\d\\.\\d\\d");
        }));
        // onKeyDown is called directly. For a new user, back shows NewPeopleBackDialog instead of
        // finishing the zone.
        zone.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(zone.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewPeopleBackDialog && ShadowDialog.getLatestDialog().isShowing());
        // the red choice keeps the person in the zone, the grey one leaves it
        tap(AppTestSupport.dialogText("继续抢购"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(zone.isFinishing());
        zone.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap(AppTestSupport.dialogText("残忍离开"));
        assertTrue(zone.isFinishing());
    }

    /**
     * For a user whose new-user hours are over the zone shows no count-down and back closes it; a goods'
     * button opens its details with its shop, whose page lists the shop's goods.
     */
    @Test
    public void newUserZoneForAnOldUserOpensDetailsAndClosesOnBack() {
        // The seeded first user is used here, and the test expects no count-down for them.
        NewPeopleListActivity zone = channelPage("新人专区", NewPeopleListActivity.class);
        RecyclerView list = zone.findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> titles(list).size() == 3));
        // settle lets pending work finish before the hidden count-down is checked, so the check
        // cannot pass before the count-down would have appeared.
        AppTestSupport.settle();
        assertFalse(zone.findViewById(R.id.count_down).isShown());
        assertTrue(runUntil(() -> list.findViewById(R.id.tv_go_price) != null));
        // The first row's price button is taken through the layout manager, so the tap hits row 0
        // and not whichever bound row comes first.
        tap(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_go_price));
        NewGoodsDetailsActivity details = open(NewGoodsDetailsActivity.class);
        assertTrue(runUntil(() -> visibleTexts(details).contains("花漾女装旗舰店")));
        // the details' shop button opens the shop page, whose goods open their details
        tap(details.findViewById(R.id.tv_shop_details));
        ShopDetailActivity shop = open(ShopDetailActivity.class);
        RecyclerView goods = shop.findViewById(R.id.rv_shop);
        // goods is checked for null because the shop's list id may not be in the layout yet.
        assertTrue(runUntil(() -> goods != null && titles(goods).contains("法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子")));
        // a goods row's 分享 opens the goods' share page with what sharing it earns (分享赚¥21.93 on the row)
        tap(near(AppTestSupport.scrollToText(goods, "法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子"), R.id.fl_share));
        NewGoodsShareActivity share = open(NewGoodsShareActivity.class);
        assertTrue(runUntil(() -> visibleTexts(share).contains("分享商品预估收益21.93元")));
        // The shop page is still under the share page, so its goods list is scrolled and tapped
        // again to open the details.
        tap(AppTestSupport.scrollToText(goods, "法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子"));
        NewGoodsDetailsActivity shopGoods = open(NewGoodsDetailsActivity.class);
        assertTrue(runUntil(() -> visibleTexts(shopGoods).contains("法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子")));

        // For this user back finishes the zone at once, with no dialog.
        zone.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(zone.isFinishing());
    }

    /** A first start shows the new-user free goods, then the new-user offer, which asks a guest to log in; the guest's new-user zone has no count-down. */
    @Test
    public void newUserOfferAsksAGuestToLogIn() {
        // No login comes first, so the launch runs as a guest on a first start.
        MainActivity main = AppTestSupport.launch();
        // The start-up dialogs come in order: free goods, then update notes, then the offer image
        // that starts quick login.
        assertTrue(runUntil(() -> AppTestSupport.dialogView(R.id.tv_go_free) != null));
        tap(AppTestSupport.dialogView(R.id.iv_close));
        // the update notes come next: read
        assertTrue(runUntil(() -> AppTestSupport.dialogView(R.id.tv_iknow) != null));
        tap(AppTestSupport.dialogView(R.id.tv_iknow));
        assertTrue(runUntil(() -> AppTestSupport.dialogView(R.id.iv_adv) != null));
        tap(AppTestSupport.dialogView(R.id.iv_adv));
        // nextStarted confirms that the offer's tap started UserQuickLoginActivity.
        AppTestSupport.nextStarted(UserQuickLoginActivity.class);
        // the guest's new-user zone lists its goods with no count-down
        AppTestSupport.closeDialogs();
        tap(icon(main, "新人专区"));
        NewPeopleListActivity zone = open(NewPeopleListActivity.class);
        assertTrue(runUntil(() -> titles(zone.findViewById(R.id.recycler_view)).size() == 3));
        assertFalse(zone.findViewById(R.id.count_down).isShown());
    }

    // ---- helpers ----

    /** The channel page that the home icon with this title opens, for the seed's first user. */
    private static <T extends Activity> T channelPage(String icon, Class<T> page) {
        // Login happens only when nobody is logged in, so a user a test has already logged in or
        // registered is kept.
        if (!MGUserUtils.isUserLogin()) {
            AppTestSupport.logInAgreed("13800000001", "ut-seed-10001");
        }
        MainActivity main = AppTestSupport.launch();
        // Start-up dialogs are closed before the icon is looked up, so none sits over the grid.
        AppTestSupport.closeDialogs();
        // The icon title is the failure message, so a failed wait names the icon that never
        // showed.
        assertTrue(icon, runUntil(() -> icon(main, icon) != null));
        tap(icon(main, icon));
        return open(page);
    }

    /** The home's icon with this title. */
    private static View icon(MainActivity main, String title) {
        // The search stays inside the icon grid, so the same text elsewhere on the home cannot
        // match. Null comes back until the grid exists, and runUntil relies on that.
        View icons = AppTestSupport.find(main.getWindow().getDecorView(), R.id.platform_recycler_view);
        return icons == null ? null : findText(icons, title);
    }

    /**
     * Channel homes open as NavigationActivity, so channel is channelPage with that class.
     */
    private static NavigationActivity channel(String icon) {
        return channelPage(icon, NavigationActivity.class);
    }

    /** The shown view with one of these ids in the nearest enclosing group of the view that holds one. */
    private static View near(View view, int... ids) {
        // The walk starts at the view itself, then climbs one ancestor at a time. The ids are
        // tried in the given order at each level, and the walk stops at the first parent that is
        // not a View, which gives null.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            for (int id : ids) {
                View found = AppTestSupport.find(v, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server's goods with this id. */
    private static com.alibaba.fastjson.JSONObject goods(String itemId) {
        // Finds the goods whose ItemId matches in the stub server's data; get throws
        // NoSuchElementException when no goods has that id.
        return AppTestSupport.server().data().getJSONArray("goods").stream().map(com.alibaba.fastjson.JSONObject.class::cast)
                .filter(g -> itemId.equals(g.getString("ItemId"))).findFirst().get();
    }

    /** The view as it draws. */
    private static Bitmap drawn(View view) {
        // The sizes are clamped to at least 1, because Bitmap.createBitmap rejects a zero width or
        // height and an unlaid view measures 0.
        Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** The colour at the middle of a picture. */
    private static int middle(Bitmap b) {
        // Integer halves pick the centre; a 1x1 bitmap gives pixel (0,0).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Titles of the goods in a list's adapter data (BRVAH lists), in order. */
    private static List<String> titles(RecyclerView list) {
        // A null list or an adapter that is not a BaseQuickAdapter gives an empty list, and a wait
        // for an exact title list then keeps going.
        List<String> titles = new ArrayList<>();
        if (list != null && list.getAdapter() instanceof BaseQuickAdapter) {
            for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                // Public fields are tried in this order and the first non-null one wins. An item
                // with none of them adds nothing, so the result can be shorter than the data.
                for (String field : new String[]{"SkuName", "ItemTitle", "Title"}) {
                    // A missing field throws NoSuchFieldException, a ReflectiveOperationException,
                    // and the loop moves to the next name.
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

    /**
     * The largest list on screen (the page the pager shows, not its neighbours), after a frame is drawn: a pager's
     * scroll to the tapped tab moves on as frames are drawn.
     */
    private static RecyclerView shownList(Activity activity) {
        // A frame is drawn first so that pager scrolls started by a tap have moved on before the
        // sizes are measured.
        frame(activity);
        List<RecyclerView> lists = new ArrayList<>();
        lists(activity.getWindow().getDecorView(), lists);
        RecyclerView best = null;
        int area = 0;
        for (RecyclerView l : lists) {
            Rect r = new Rect();
            // Neighbour pages lie off screen and have small or empty visible rects. The strict
            // greater-than keeps the first list in tree order on a tie, and null comes back when
            // no list is visible.
            if (l.getGlobalVisibleRect(r) && r.width() * r.height() > area) {
                area = r.width() * r.height();
                best = l;
            }
        }
        return best;
    }

    /**
     * Collects shown RecyclerViews in tree order. It does not descend into a list it has added,
     * but a hidden RecyclerView is still searched as an ordinary group.
     */
    private static void lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView && view.isShown()) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Registers a new phone with the issued code and keeps its session, as the login page does. */
    private static void register(String mobile) {
        StubServer server = AppTestSupport.server();
        // A code is requested first, so the stub server has one to give through lastCode for this
        // number.
        Api.getUserApi().registerCode(new RegisterCodeParam("86", mobile, "")).blockingFirst();
        RegisterParam.RegisterResponse r = Api.getUserApi().register(new RegisterParam.RegisterRequest("86", mobile,
                server.lastCode(mobile), "MG10001", "", 0, "")).blockingFirst();
        // RegisterResult must be 1, and the server's Message becomes the failure text.
        assertEquals(r.Message, 1, r.RegisterResult);
        AppTestSupport.logInAgreed(mobile, r.UserToken);   // the protocols' update notice is LaunchTest's
    }
}
