package com.xk.span.zutuan.module.product;

import static com.xk.span.zutuan.AppTestSupport.dialogText;
import static com.xk.span.zutuan.AppTestSupport.dialogView;
import static com.xk.span.zutuan.AppTestSupport.nextStarted;
import static com.xk.span.zutuan.AppTestSupport.open;
import static com.xk.span.zutuan.AppTestSupport.runUntil;
import static com.xk.span.zutuan.AppTestSupport.scrollToText;
import static com.xk.span.zutuan.AppTestSupport.tap;
import static com.xk.span.zutuan.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.activity.ActivityGoodsDetailsActivity;
import com.xk.span.zutuan.module.activity.ActivityGoodsShareActivity;
import com.xk.span.zutuan.module.main.ui.MainDialogManager;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.activity.PdLiveActivity;
import com.xk.span.zutuan.module.home.HomeSecondCategoryListActivity;
import com.xk.span.zutuan.module.product.ui.activity.NewGoodsDetailsActivity;
import com.xk.span.zutuan.module.shop.ui.activity.ShopDetailActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.router.MGRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Shop jobs from the launcher: clipboard popup, goods details and buy, subsidy goods, module lists. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest extends AppJobTest {

    /** Each job starts from the seed: classes run before in this JVM agree protocols and change users on the shared server. */
    @Before
    public void seedOnly() {
        AppTestSupport.freshServer();
    }

    /** A Taobao card's details show the whole title, the platform subsidy and the goods' special; collect toggles; buy tells of the trade SDK, then opens the goods page; 进店 opens the shop. */
    @Test
    public void taobaoDetailsCollectAndBuy() {
        Activity tb = card(home(), "丝绒哑光口红");
        // Seed user (rate parts 70%+15%): the platform subsidy is the share minus the half commission, never negative.
        TextView subsidy = tb.findViewById(R.id.tv_super_share_platform);
        runUntil(() -> "平台补贴¥9.34".contentEquals(subsidy.getText()));
        assertEquals("平台补贴¥9.34", subsidy.getText().toString());
        // The title's first line starts after the platform label's width, its first character inside the view.
        TextView title = tb.findViewById(R.id.tv_goods_title);
        assertTrue(title.getLayout().getPrimaryHorizontal(0) < title.getWidth());
        assertTrue(runUntil(() -> tb.findViewById(R.id.fl_hot_sale).isShown() && visibleTexts(tb).contains("美妆大牌日")));
        // The seed user has collected it: the first tap cancels, the second collects again.
        tap(tb.findViewById(R.id.tv_collect_bottom));
        assertTrue(runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("取消")));
        tap(tb.findViewById(R.id.tv_collect_bottom));
        assertTrue(runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("收藏成功")));

        tap(tb.findViewById(R.id.tv_buy_province));
        // The consent given at the first start holds: the Baichuan notice comes at once. Without the Taobao app the
        // trade SDK fails and the goods open in the in-app web page.
        assertTrue("notice", runUntil(() -> dialogText("我知道了") != null));
        tap(dialogText("我知道了"));
        assertTrue(nextStarted(MGWebActivity.class).getStringExtra("url").contains("itemId=600100000004"));

        // The shop block's 进店 opens the shop with the server's goods of that seller.
        tap(tb.findViewById(R.id.tv_shop_details));
        Activity shop = open(ShopDetailActivity.class);
        assertTrue(runUntil(() -> visibleTexts(shop).contains("丝绒哑光口红持久不脱色显白正红色")));
        assertTrue(runUntil(() -> visibleTexts(shop).contains("宝贝描述 4.9"))); // the server's MiaoShuScore 490, read as 4.9
        // the shop's name on its title, its block and both its goods rows (the lipstick and the serum)
        assertEquals(4, Collections.frequency(visibleTexts(shop), "彩妆官方旗舰店"));
    }

    /** A goods tapped among the details' recommendations opens over the same page; loaded offline it fails, and its retry loads that goods. */
    @Test
    public void recommendedGoodsRetryLoadsIt() {
        Activity tb = card(home(), "丝绒哑光口红");
        RecyclerView recommend = tb.findViewById(R.id.rl_recommend);
        assertTrue(runUntil(() -> recommend.getAdapter() != null && recommend.getAdapter().getItemCount() > 1));
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) tb.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) tb.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        tap(scrollToText(recommend, "碎花连衣裙"));
        // The page is on top and single-top: it takes the goods' intent itself.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(tb, nextStarted(NewGoodsDetailsActivity.class));
        assertTrue(runUntil(() -> AppTestSupport.find(tb.getWindow().getDecorView(), R.id.tv_refresh_layout_net) != null));
        network.setActiveNetworkInfo(online);
        tap(AppTestSupport.find(tb.getWindow().getDecorView(), R.id.tv_refresh_layout_net));
        TextView title = tb.findViewById(R.id.tv_goods_title);
        assertTrue(runUntil(() -> title.getText().toString().contains("碎花连衣裙")));
    }

    /** A PDD card's details (user with PDD filing) show the coupon's real dates and no Taobao hot-sale strip; buy without the PDD app opens its mobile page. */
    @Test
    public void pddDetailsShowDatesAndBuyOpensPddPage() {
        AppTestSupport.logInAgreed("13800000003", "ut-seed-10003");
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.closeDialogs();
        Activity pdd = card(main, "新疆阿克苏");
        assertTrue(runUntil(() -> visibleTexts(pdd).contains("使用期限：2024.01.01-2035.12.31")));
        assertFalse(pdd.findViewById(R.id.fl_hot_sale).isShown());
        tap(pdd.findViewById(R.id.tv_buy_province));
        String url = nextStarted(MGWebActivity.class).getStringExtra("url");
        assertTrue(url, url.startsWith("https://mobile.yangkeduo.com/") && url.contains("customParameters=10003"));
    }

    /** A goods link on the clipboard pops up that goods with its coupon price in yuan; its details button opens the goods. */
    @Test
    public void clipboardLinkPopsUpGoods() {
        AppTestSupport.logIn("13800000001", "ut-seed-10001");
        MGUserUtils.saveUserConvertLinkGuideIsBreak(true); // the home convert-link guide is behind this user
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", "好裙子 https://item.taobao.com/item.htm?id=600100000001"));
        AppTestSupport.launch();
        // The start-up queue first shows the updated-protocol notice; agreeing lets the next queued dialog show.
        assertTrue(runUntil(() -> dialogView(R.id.checkbox) != null));
        tap(dialogView(R.id.checkbox));
        tap(dialogView(R.id.tv_privacy_agree));
        // The queue goes on in priority order (new-user free goods, update notes...); closing each brings the search popup.
        assertTrue("popup", runUntil(() -> {
            if (dialogView(R.id.tv_serach_details) != null) return true;
            MainDialogManager.dismissCurrentDialog();
            return false;
        }));
        assertTrue(AppTestSupport.textContaining(dialogView(R.id.tv_serach_details).getRootView(), "法式复古碎花连衣裙女夏季") != null);
        // 159.00 less the 30.00 coupon.
        assertEquals("券后¥129", ((TextView) dialogView(R.id.tv_details_price)).getText().toString());
        tap(dialogView(R.id.tv_serach_details));
        assertEquals("600100000001", nextStarted(NewGoodsDetailsActivity.class).getStringExtra("productId"));
    }

    /** On the Mine tab, a goods link copied in another app pops up that goods when the person comes back. */
    @Test
    public void clipboardLinkPopsUpOnMineTab() {
        MainActivity main = home();
        tap(main.findViewById(R.id.ll_tab4));
        AppTestSupport.closeDialogs();
        // The person leaves the app, copies the link elsewhere and comes back to the Mine tab.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", "好裙子 https://item.taobao.com/item.htm?id=600100000001"));
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        assertTrue("popup", runUntil(() -> dialogView(R.id.tv_serach_details) != null));
        assertTrue(AppTestSupport.textContaining(dialogView(R.id.tv_serach_details).getRootView(), "法式复古碎花连衣裙女夏季") != null);
    }

    /** A running subsidy goods shows its picture and captioned prices, can be bought (tips first) and shared from its bottom bar. */
    @Test
    public void subsidyGoodsRunningAndShared() {
        MainActivity main = home();
        // Subsidy goods are opened only by server links (H5 pages, pushes); no screen of the app lists them.
        assertTrue(MGRouter.route(main, "mg://product?action=toProductDetailOfBaiWanBuTie&data={\"productId\":\"600100000002\",\"id\":7001}"));
        Activity page = open(ActivityGoodsDetailsActivity.class);
        assertTrue(runUntil(() -> visibleTexts(page).contains("马上抢")));
        assertTrue(visibleTexts(page).contains("限量100件"));
        // The goods picture fills a square pager, full width; the activity's prices stand after their captions.
        ViewPager pics = page.findViewById(R.id.vp_pics);
        assertTrue(runUntil(() -> pics.getWidth() > 0 && pics.getHeight() == pics.getWidth() && pics.getChildCount() > 0
                && ((ImageView) pics.getChildAt(0)).getDrawable().getIntrinsicWidth() == pics.getWidth()));
        assertTrue(visibleTexts(page).toString().contains("券后价, ¥39.9"));
        assertTrue(visibleTexts(page).toString().contains("补贴后到手价, ¥29.9, 商品价, ¥49.9, 优惠券, ¥10, 平台补贴, ¥10"));
        assertFalse(visibleTexts(page).toString().contains("¥¥"));
        tap(page.findViewById(R.id.tv_buy));
        assertTrue(runUntil(() -> visibleTexts(page).contains("百万补贴小贴士")));
        tap(dialogView(R.id.iv_dialog_close));

        tap(page.findViewById(R.id.ll_bottom_share));
        Activity share = open(ActivityGoodsShareActivity.class);
        assertTrue(runUntil(() -> visibleTexts(share).contains("我的邀请码：MG10001")));
        // its poster captions the after-subsidy price as the details page does
        assertTrue(com.xk.span.zutuan.net.Api.getGoodsJsonApi().postActivityGoodsShare(share.getIntent().getParcelableExtra("goodsSharePostBean"))
                .blockingFirst().draw.get(0).list.stream().anyMatch(m -> m.text != null && "补贴后到手价 ¥29.9".equals(m.text.text)));
    }

    /**
     * The home's 聚划算 icon opens that module's list: its goods only, not those of 淘抢购; the order bar offers 综合, 最新 and
     * 价格, which sorts them both ways; 综合's 券额 and 佣金 list the coupons and the share money the rows show from high to low.
     */
    @Test
    public void moduleIconListsItsGoods() {
        MainActivity main = home();
        assertTrue(runUntil(() -> AppTestSupport.text(main, "聚划算") != null));
        tap(AppTestSupport.text(main, "聚划算"));
        Activity pd = open(PdLiveActivity.class);
        assertTrue(runUntil(() -> {   // the list's page is built once the module's data has come
            RecyclerView list = pd.findViewById(R.id.rv_home_sub);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }));
        RecyclerView goods = pd.findViewById(R.id.rv_home_sub);
        assertTrue(runUntil(() -> before(goods, "碎花连衣裙", "丝绒哑光口红")));
        assertTrue(visibleTexts(pd).containsAll(Arrays.asList("综合", "最新", "价格")) && !visibleTexts(pd).contains("券比例"));
        tap(pd.findViewById(R.id.fl_price)); // low to high: the 89 lipstick before the 129 dress
        assertTrue(runUntil(() -> before(goods, "丝绒哑光口红", "碎花连衣裙")));
        tap(pd.findViewById(R.id.fl_price)); // high to low: the 499 serum first
        assertTrue(runUntil(() -> before(goods, "精华液", "丝绒哑光口红")));
        tap(pd.findViewById(R.id.fl_default));
        tap(popupText("券额"));
        AppTestSupport.waitForRequests();
        List<Double> coupons = figures(goods, R.id.tv_common_goods_ticket, R.id.tv_list_goods_ticket);
        assertTrue(coupons.toString(), highToLow(coupons));
        tap(pd.findViewById(R.id.fl_default));
        tap(popupText("佣金"));
        AppTestSupport.waitForRequests();
        List<Double> shares = figures(goods, R.id.tv_common_goods_share_make_money, R.id.tv_list_goods_share_make_money);
        assertTrue(shares.toString(), highToLow(shares) && shares.size() == 3);
        tap(pd.findViewById(R.id.iv_list_mode));   // list mode: a row's coupon value reads with its 券 word
        assertTrue(runUntil(() -> AppTestSupport.find(goods, R.id.tv_list_goods_ticket) != null));
        assertEquals("券", labelOf(AppTestSupport.find(goods, R.id.tv_list_goods_ticket)));
        tap(scrollToText(goods, "碎花连衣裙"));
        assertTrue(runUntil(() -> AppTestSupport.nextStartedNow(NewGoodsDetailsActivity.class) != null));
        assertFalse(visibleTexts(pd).toString().contains("纯棉短袖T恤"));
    }

    /** On the old home, a category's second-level entry lists that category's goods; the price sort turns the order; back closes. */
    @Test
    public void secondCategoryListsAndSorts() {
        MainActivity main = home();
        tap(main.findViewById(R.id.iv_new_home_switch));
        assertTrue(runUntil(() -> AppTestSupport.text(main, "美妆") != null));
        AppTestSupport.settle(); // the tab strip is built again once the categories arrive
        tap(AppTestSupport.text(main, "美妆"));
        // The pager slides the category's page in as frames are drawn: its second-level entries come on screen.
        assertTrue(runUntil(() -> {
            View root = main.getWindow().getDecorView();
            AppTestSupport.frame(main);
            ViewPager pager = main.findViewById(R.id.vp_home_pager);
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth() && AppTestSupport.onScreenText(root, "口红") != null;
        }));
        tap(AppTestSupport.onScreenText(main.getWindow().getDecorView(), "口红"));
        Activity second = open(HomeSecondCategoryListActivity.class);
        RecyclerView list = second.findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> before(list, "丝绒哑光口红", "精华液")));
        tap(second.findViewById(R.id.ll_price)); // low to high: the 89 lipstick stays first
        AppTestSupport.settle(); // the list reloads before the next sort is taken
        assertTrue(before(list, "丝绒哑光口红", "精华液"));
        tap(second.findViewById(R.id.ll_price)); // high to low: the 499 serum comes first
        assertTrue(runUntil(() -> before(list, "精华液", "丝绒哑光口红")));
        tap(second.findViewById(R.id.iv_back));
        assertTrue(second.isFinishing());
    }

    /** Whether the list shows a row with first before a row with then. */
    public static boolean before(RecyclerView list, String first, String then) {
        // Rows in reading order: a grid's cards of one row differ in height while their pictures load.
        int a = row(list, AppTestSupport.textContaining(list, first));
        int b = row(list, AppTestSupport.textContaining(list, then));
        return a >= 0 && b >= 0 && a < b;
    }

    /** The numbers the list's rows show, top to bottom, read as the list is scrolled through: of each row, its first shown view of these ids. */
    public static List<Double> figures(RecyclerView list, int... ids) {
        List<Double> shown = new ArrayList<>();
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = list.getLayoutManager().findViewByPosition(pos);
            View v = null;
            for (int i = 0; row != null && v == null && i < ids.length; i++) v = AppTestSupport.find(row, ids[i]);
            if (v != null) shown.add(Double.valueOf(((TextView) v).getText().toString().replaceAll("[^0-9.]", "")));
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shown;
    }

    /** The word of the shown text view just left of this one on its line (its label), or null. */
    public static String labelOf(View value) {
        ViewGroup line = (ViewGroup) value.getParent();
        View before = line.getChildAt(line.indexOfChild(value) - 1);
        return before instanceof TextView && before.isShown() && before.getRight() <= value.getLeft() && before.getTop() < value.getBottom()
                && value.getTop() < before.getBottom() ? ((TextView) before).getText().toString() : null;
    }

    /** Whether the figures run from high to low: two or more, none above the one before, not all alike. */
    public static boolean highToLow(List<Double> figures) {
        for (int i = 1; i < figures.size(); i++) {
            if (figures.get(i) > figures.get(i - 1)) return false;
        }
        return figures.size() > 1 && figures.get(0) > figures.get(figures.size() - 1);
    }

    /** The shown text view reading this text in the popup window the app opened last (it opens at once), or fails. */
    public static TextView popupText(String text) {
        assertTrue(text, runUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && AppTestSupport.findText(popup.getContentView(), text) != null;
        }));
        return AppTestSupport.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    /** The list position of the row holding this view, or -1. */
    private static int row(RecyclerView list, View v) {
        for (; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() == list) {
                return list.getChildAdapterPosition(v);
            }
        }
        return -1;
    }

    /** A returning user who has agreed to the current protocols launches the app: the main screen, its notices closed. */
    public static MainActivity home() {
        AppTestSupport.logInAgreed("13800000001", "ut-seed-10001");
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.closeDialogs();
        return main;
    }

    /** Taps the home recommend card showing part and returns the details it opens. */
    public static Activity card(MainActivity main, String part) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertTrue("recommend cards", runUntil(() -> list.getAdapter().getItemCount() > 4));
        tap(scrollToText(list, part));
        Activity details = open(NewGoodsDetailsActivity.class);
        AppTestSupport.settle();
        return details;
    }
}
