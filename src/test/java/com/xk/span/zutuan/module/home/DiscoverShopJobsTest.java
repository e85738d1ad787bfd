/*
 * Drives the app under Robolectric from the home screen as a person would: each test taps views
 * found by their text or id, then uses runUntil to wait for server answers and screen changes
 * before it asserts on what is shown. The private search helper walks from the home's 淘宝 platform
 * icon through SearchFindActivity to SearchFindResultActivity, and fromUserTab opens an entry of
 * the user tab; several tests share both paths. Helpers imported from GoodsJobsTest (card, before,
 * figures, highToLow, popupText) open goods cards, compare row order and read numbers from rows.
 * The tests rely on the server's seeded goods, users and favourites, so freshServer is called
 * first where a test deletes seeded data.
 */
package com.xk.span.zutuan.module.home;

import static com.xk.span.zutuan.AppTestSupport.open;
import static com.xk.span.zutuan.AppTestSupport.runUntil;
import static com.xk.span.zutuan.AppTestSupport.scrollToText;
import static com.xk.span.zutuan.AppTestSupport.tap;
import static com.xk.span.zutuan.AppTestSupport.visibleTexts;
import static com.xk.span.zutuan.module.product.GoodsJobsTest.before;
import static com.xk.span.zutuan.module.product.GoodsJobsTest.card;
import static com.xk.span.zutuan.module.product.GoodsJobsTest.figures;
import static com.xk.span.zutuan.module.product.GoodsJobsTest.highToLow;
import static com.xk.span.zutuan.module.product.GoodsJobsTest.home;
import static com.xk.span.zutuan.module.product.GoodsJobsTest.popupText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.footprint.FootPrintGoodsActivity;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerView;
import com.xk.span.zutuan.module.product.ui.activity.NewGoodsDetailsActivity;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindActivity;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;
import com.xk.span.zutuan.module.special.NewSpecialListActivity;
import com.xk.span.zutuan.module.user.ui.activity.CollectSearchListActivity;
import com.xk.span.zutuan.module.user.ui.activity.NewUserCollectGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Discover jobs from the launcher: home, search, favourites, footprint. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverShopJobsTest extends AppJobTest {

    /** A goods card of the home's recommend list opens that goods' details. */
    @Test
    public void homeCardOpensDetails() {
        // card taps the home card whose text holds this fragment and returns the details page it
        // opens; the assertion below then expects the full goods title.
        Activity details = card(home(), "法式复古碎花");
        // The details fill in after the page opens, so the title check is retried through runUntil
        // rather than asserted once.
        assertTrue(runUntil(() -> visibleTexts(details).contains("法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子")));
        // 159.00 discount price less the 30.00 coupon.
        assertTrue(runUntil(() -> visibleTexts(details).contains("券后¥129")));
    }

    /** The old home's recommend page, tab 品牌, lists the brand specials with their goods; 购买 opens the special. */
    @Test
    public void oldHomeBrandTabListsSpecials() {
        MainActivity main = home();
        // The switch is checked by its word here, but it is tapped by its id on the next line.
        assertTrue("the switch reads its word", AppTestSupport.text(main, "切换旧版") != null);
        // Switching to the old home brings up the recommend page whose tab row includes 品牌.
        tap(main.findViewById(R.id.iv_new_home_switch));
        assertTrue(runUntil(() -> AppTestSupport.text(main, "品牌") != null));
        AppTestSupport.waitForRequests();   // a later home answer builds the tab pages anew, dropping a page chosen before it
        // The tab is tapped only after waitForRequests, so a rebuild of the pages cannot undo the
        // choice.
        tap(AppTestSupport.text(main, "品牌"));
        // The special's four goods sold 212,800: "21.28万人在抢".
        assertTrue(runUntil(() -> visibleTexts(main).containsAll(Arrays.asList("美妆大牌日", "丝绒哑光口红持久不脱色显白正红色", "21.28万人在抢"))));
        // The view scrolled is the ParentRecyclerView found on screen, which holds the brand rows
        // below the tab row.
        RecyclerView page = (RecyclerView) AppTestSupport.onScreen(main.getWindow().getDecorView(), v -> v instanceof ParentRecyclerView);
        page.scrollBy(0, page.getHeight()); // a person swipes the page up to the brand rows
        // The pager slides the brand page in as frames are drawn.
        assertTrue(runUntil(() -> AppTestSupport.frame(main) && AppTestSupport.onScreenText(main.getWindow().getDecorView(), "购买") != null));
        tap(AppTestSupport.onScreenText(main.getWindow().getDecorView(), "购买"));
        // The started special must receive 801 as its specialId; the default 0 would mean the
        // extra was missing.
        assertEquals(801, AppTestSupport.nextStarted(NewSpecialListActivity.class).getIntExtra("specialId", 0));
    }

    /** The home's Taobao icon leads to the search page; a word lists the goods, 价格 sorts them both ways, a result opens its details. */
    @Test
    public void searchFromHomeListsGoodsAndOpensOne() {
        Activity results = search(home(), "零食");
        RecyclerView list = results.findViewById(R.id.search_recycler);
        // This is the order before any sort, with 每日坚果 ahead of 辣条大礼包; before compares their
        // positions in the list.
        assertTrue(runUntil(() -> list.isShown() && before(list, "每日坚果", "辣条大礼包")));
        View price = AppTestSupport.onScreen(results.getWindow().getDecorView(), v -> v.getId() == R.id.ll_price);
        // top gives the position on screen, so the bar's bottom edge must not reach below the
        // list's top edge.
        assertTrue("sort bar above the list", AppTestSupport.top(price) + price.getHeight() <= AppTestSupport.top(list));
        tap(price); // low to high: the 9.9 spicy strips before the 69.9 nuts
        assertTrue(runUntil(() -> before(list, "辣条大礼包", "每日坚果")));
        tap(price); // high to low
        assertTrue(runUntil(() -> before(list, "每日坚果", "辣条大礼包")));
        // scrollToText scrolls the row into view before it is tapped, because rows off screen may
        // have no views to tap.
        tap(scrollToText(list, "辣条大礼包"));
        Activity details = open(NewGoodsDetailsActivity.class);
        // 零食铺子 is the shop text that this goods' details must show.
        assertTrue(runUntil(() -> visibleTexts(details).contains("零食铺子")));
    }

    /** The Taobao goods a search lists carry no 拼多多 price-compare (比价) mark. */
    @Test
    public void searchResultsShowNoPddPriceCompareOnTaobaoGoods() {
        Activity results = search(home(), "零食");
        RecyclerView list = results.findViewById(R.id.search_recycler);
        assertTrue(runUntil(() -> list.isShown() && before(list, "每日坚果", "辣条大礼包")));
        // A null from findText means no view in the result list holds 比价.
        assertNull(AppTestSupport.findText(list, "比价"));
    }

    /** A word nothing matches shows the empty page, which says so, instead of a list. */
    @Test
    public void searchWithoutMatchShowsEmptyPage() {
        Activity results = search(home(), "qqqqxyz");
        // crv_guest_like showing marks the empty page; the test waits for it, since it appears
        // only after the search answer arrives.
        assertTrue(runUntil(() -> results.findViewById(R.id.crv_guest_like).isShown()));
        assertTrue(visibleTexts(results).containsAll(Arrays.asList("抱歉，没有找到相关商品", "去首页")));
        // The empty page replaces the list, so the result list itself must be hidden.
        assertFalse(((RecyclerView) results.findViewById(R.id.search_recycler)).isShown());
    }

    /** Words a suggestion doesn't hold (its goods' title does) still list it under the search box. */
    @Test
    public void suggestionListsGoodsWhoseTitleHoldsTheWords() {
        MainActivity main = home();
        assertTrue(runUntil(() -> AppTestSupport.findText(main.findViewById(R.id.platform_recycler_view), "淘宝") != null));
        tap(AppTestSupport.findText(main.findViewById(R.id.platform_recycler_view), "淘宝"));
        SearchFindActivity page = open(SearchFindActivity.class);
        ((EditText) page.findViewById(R.id.et_search_input)).setText("连衣裙女夏季新款");
        // Typing alone brings up the suggestions in search_more, and no submit is tapped; 碎花连衣裙
        // matches even though the typed words are not in it.
        assertTrue(runUntil(() -> AppTestSupport.findText(page.findViewById(R.id.search_more), "碎花连衣裙") != null));
    }

    /**
     * On 搜高佣, 综合's 券面额从高到低 and 佣金从高到低 list the coupons and the share money the rows show from high to low;
     * on the 京东 and 拼多多 tabs 价格 lists the prices low to high, then high to low; 仅看有券 lists the goods with a coupon.
     */
    @Test
    public void jdAndPddTabsSortByPrice() {
        Activity results = search(home(), "店"); // six Taobao shops' goods, two JD shops' (9.9, 249) and two PDD shops' (9.9, 14.9)
        View page = results.getWindow().getDecorView();
        // This one list view is read for both high-to-low sorts on the default tab, before any
        // other tab is chosen.
        RecyclerView high = (RecyclerView) AppTestSupport.onScreen(page, v -> v.getId() == R.id.search_recycler);
        // ll_default opens the 综合 popup; popupText then finds the chosen order inside that popup.
        tap(AppTestSupport.onScreen(page, v -> v.getId() == R.id.ll_default));
        tap(popupText("券面额从高到低"));
        AppTestSupport.waitForRequests();
        // figures reads the number from each row's view with this id; highToLow accepts equal
        // neighbours as long as nothing rises.
        List<Double> coupons = figures(high, R.id.tv_quan_value);
        assertTrue(coupons.toString(), highToLow(coupons));
        tap(AppTestSupport.onScreen(page, v -> v.getId() == R.id.ll_default));
        tap(popupText("佣金从高到低"));
        AppTestSupport.waitForRequests();
        // A row shows its share money in one of these two ids, so figures reads whichever one the
        // row has.
        List<Double> shares = figures(high, R.id.tv_single_share, R.id.tv_single_share_single);
        assertTrue(shares.toString(), highToLow(shares));
        for (String tab : new String[]{"京东", "拼多多"}) {
            // Each tab swaps the page, so the root, the price bar and the list are looked up again
            // after the tab is tapped.
            tap(AppTestSupport.text(results, tab));
            AppTestSupport.waitForRequests();
            View root = results.getWindow().getDecorView();
            View price = AppTestSupport.onScreen(root, v -> v.getId() == R.id.ll_price);
            // The first tap on 价格 sorts low to high; each of these tabs holds two goods (JD 9.9
            // and 249, PDD 9.9 and 14.9), so the list must have exactly two rising prices.
            tap(price);
            AppTestSupport.waitForRequests();
            List<Double> up = figures((RecyclerView) AppTestSupport.onScreen(root, v -> v.getId() == R.id.search_recycler), R.id.tv_single_price);
            assertTrue(tab + up, up.size() == 2 && up.get(0) < up.get(1));
            // A second tap on the same 价格 bar reverses the order to high to low.
            tap(price);
            AppTestSupport.waitForRequests();
            List<Double> down = figures((RecyclerView) AppTestSupport.onScreen(root, v -> v.getId() == R.id.search_recycler), R.id.tv_single_price);
            assertTrue(tab + down, down.size() == 2 && down.get(0) > down.get(1));
        }
        // On the 拼多多 tab, 仅看有券 (tapped by its word) leaves the goods with a coupon: its 券 word on a coloured label, 5元 beside it.
        View root = results.getWindow().getDecorView();
        // The loop ends on 拼多多, so the coupon filter below acts on the PDD goods.
        tap(AppTestSupport.onScreenText(root, "仅看有券"));
        AppTestSupport.waitForRequests();
        View list = AppTestSupport.onScreen(root, v -> v.getId() == R.id.search_recycler);
        // Of the PDD goods (9.9 and 14.9), only the 14.9 one keeps a coupon after the filter.
        assertEquals(Arrays.asList(14.9), figures((RecyclerView) list, R.id.tv_single_price));
        View label = AppTestSupport.find(list, R.id.rfl_labe_root);
        TextView word = (TextView) AppTestSupport.find(label, R.id.tv_name);
        // The label is drawn into a bitmap so that its background colour can be read from pixel
        // (1, 1), near its top-left corner.
        Bitmap drawn = Bitmap.createBitmap(label.getWidth(), label.getHeight(), Bitmap.Config.ARGB_8888);
        label.draw(new Canvas(drawn));
        // An opaque pixel that differs from the text colour shows the 券 word sits on a filled
        // label and not on bare background.
        assertTrue("券".contentEquals(word.getText()) && Color.alpha(drawn.getPixel(1, 1)) == 255 && drawn.getPixel(1, 1) != word.getCurrentTextColor());
        assertEquals("5元", ((TextView) AppTestSupport.find(list, R.id.tv_quan_value)).getText().toString());
    }

    /** "my favourites" on the user tab lists the collected goods, by platform tabs; its search finds one by a word; 管理 selects one and 删除 removes it. */
    @Test
    public void favouritesListShowsCollectedGoods() {
        AppTestSupport.freshServer(); // the seed user's one favourite, the lipstick, is deleted here
        // fromUserTab opens the user tab's 我的收藏 entry and returns the favourites page once it has
        // settled.
        Activity page = fromUserTab(home(), "我的收藏", NewUserCollectGoodsActivity.class);
        RecyclerView list = page.findViewById(R.id.rv_goods_list);
        assertTrue(runUntil(() -> AppTestSupport.textContaining(list, "丝绒哑光口红") != null));
        // 拼多多 is checked as one of the platform tabs the favourites page shows.
        assertTrue(runUntil(() -> visibleTexts(page).contains("拼多多")));
        tap(AppTestSupport.text(page, "搜索"));
        Activity search = open(CollectSearchListActivity.class);
        EditText word = search.findViewById(R.id.et_search_input);
        assertEquals("请输入商品名称", word.getHint().toString());
        // The field is tapped first to focus it, as a person would, before the word is set.
        tap(word);
        word.setText("口红");
        tap(search.findViewById(R.id.tv_search_submit));
        assertTrue(runUntil(() -> AppTestSupport.textContaining(search.findViewById(R.id.fl_container), "丝绒哑光口红") != null));
        // Finishing the search page returns to the favourites page, whose views are used below.
        search.finish();
        // tv_manager switches the list into select mode, which shows each row's checkbox and the
        // delete bar.
        tap(page.findViewById(R.id.tv_manager));
        assertTrue(runUntil(() -> AppTestSupport.find(list, R.id.cb_goods) != null && page.findViewById(R.id.tv_checked_del).isShown()));
        tap(AppTestSupport.find(list, R.id.cb_goods));
        // 1/1 reads as one goods selected out of one listed.
        assertEquals("1/1", ((TextView) page.findViewById(R.id.tv_checked_count)).getText().toString());
        tap(page.findViewById(R.id.tv_checked_del));
        assertTrue(runUntil(() -> AppTestSupport.dialogText("确认删除") != null));
        tap(AppTestSupport.dialogText("确认删除"));
        // String.valueOf turns a missing toast into the text null, so the check fails instead of
        // throwing.
        assertTrue(runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("删除成功")));
        // Once the only favourite is gone, no checkbox remains in the list.
        assertTrue(runUntil(() -> AppTestSupport.find(list, R.id.cb_goods) == null));
    }

    /** A goods just viewed shows in "my footprint" today as a goods row (not a deleted one), under the week's calendar; the 拼多多 tab shows the PDD goods viewed, the 京东 tab says it has none. */
    @Test
    public void footprintShowsViewedGoods() {
        AppTestSupport.logInAgreed("13800000003", "ut-seed-10003"); // a user with PDD filing opens PDD goods
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.closeDialogs();
        // Opening a details page records it in the footprint; one card here is Taobao goods and
        // the next is PDD goods.
        card(main, "丝绒哑光口红");
        card(main, "新疆阿克苏");
        Activity page = fromUserTab(main, "我的足迹", FootPrintGoodsActivity.class);
        RecyclerView goods = page.findViewById(R.id.rv_goods_list);
        // The week calendar above the list always holds seven days.
        assertEquals(7, ((RecyclerView) page.findViewById(R.id.rv_current_date_week)).getAdapter().getItemCount());
        assertTrue(runUntil(() -> AppTestSupport.textContaining(goods, "丝绒哑光口红") != null));
        assertTrue(AppTestSupport.find(goods, R.id.tv_goods_price) != null);
        // cb_goods_none belongs to the deleted-goods row, so its absence means the viewed goods
        // shows as a normal row.
        assertNull(AppTestSupport.find(goods, R.id.cb_goods_none));
        // The 拼多多 tab lists the PDD goods viewed, not the Taobao one.
        tap(page.findViewById(R.id.tv_tab_pdd));
        assertTrue(runUntil(() -> AppTestSupport.textContaining(goods, "新疆阿克苏") != null));
        assertNull(AppTestSupport.textContaining(goods, "丝绒哑光口红"));
        tap(page.findViewById(R.id.tv_tab_jd));
        // The JD tab has no viewed goods, so it shows the 暂无足迹 text.
        assertTrue(runUntil(() -> AppTestSupport.textContaining(goods, "暂无足迹") != null));
    }

    /** Home Taobao icon -> search page -> word typed -> search button -> results page. */
    private static Activity search(MainActivity main, String word) {
        assertTrue(runUntil(() -> AppTestSupport.findText(main.findViewById(R.id.platform_recycler_view), "淘宝") != null));
        tap(AppTestSupport.findText(main.findViewById(R.id.platform_recycler_view), "淘宝"));
        SearchFindActivity page = open(SearchFindActivity.class);
        // The guide shows the server's hot words under the banner.
        RecyclerView hot = page.findViewById(R.id.rv_search_hot);
        // The hot words must be laid out and showing before anything is typed, so the search guide
        // has finished loading.
        assertTrue(runUntil(() -> hot.getHeight() > 0 && hot.getChildCount() > 0 && hot.getChildAt(0).isShown()));
        ((EditText) page.findViewById(R.id.et_search_input)).setText(word);
        tap(page.findViewById(R.id.tv_search_submit));
        Activity results = open(SearchFindResultActivity.class);
        // settle lets the results page finish its first request before callers read it.
        AppTestSupport.settle();
        return results;
    }

    /**
     * Opens the user tab (ll_tab4), waits for the entry's word, closes any dialogs that could
     * cover it, taps it and returns the opened screen of the given type after it settles.
     */
    private static <T extends Activity> T fromUserTab(MainActivity main, String entry, Class<T> screen) {
        tap(main.findViewById(R.id.ll_tab4));
        assertTrue(entry, runUntil(() -> AppTestSupport.text(main, entry) != null));
        AppTestSupport.closeDialogs();
        tap(AppTestSupport.text(main, entry));
        T page = open(screen);
        AppTestSupport.settle();
        return page;
    }
}
