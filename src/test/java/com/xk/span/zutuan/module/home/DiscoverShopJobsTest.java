package com.xk.span.zutuan.module.home;

import static com.xk.span.zutuan.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.module.footprint.FootPrintGoodsActivity;
import com.xk.span.zutuan.module.product.ui.activity.NewGoodsDetailsActivity;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindActivity;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;
import com.xk.span.zutuan.module.user.ui.activity.NewUserCollectGoodsActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Discover and shop jobs (19-35): home, search, goods details, favourites, footprint and the lists around them. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverShopJobsTest {

    /** Job 19: the home tab (new home) fills its recommend list from the server; its search bar leads to job 20. */
    @Test
    public void homeShowsServerRecommendListAndOpensSearch() {
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Four header rows (convert link, platforms, hot items, title) come before the server's goods cards.
        assertTrue("recommend cards", list.getAdapter().getItemCount() > 4);
        // Scrolled past the headers, the first goods card shows a seed goods title.
        list.scrollToPosition(4);
        assertTrue("goods card shown", AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(main).stream()
                .anyMatch(t -> t.contains("连衣裙") || t.contains("T恤") || t.contains("口红") || t.contains("坚果"))));
        main.findViewById(R.id.ll_home_pager_search).performClick();
        assertNotNull(nextStarted(SearchFindActivity.class));
    }

    /** Job 20: a Taobao search lists the server's goods; a word nothing matches shows the empty page with "guess you like". */
    @Test
    public void searchListsResultsAndEmptyPage() {
        logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity found = openSearch(host, "连衣裙");
        RecyclerView results = found.findViewById(R.id.search_recycler);
        assertTrue(results.isShown() && results.getAdapter().getItemCount() > 0);

        Activity none = openSearch(host, "qqqqxyz");
        assertFalse(((RecyclerView) none.findViewById(R.id.search_recycler)).isShown());
        assertTrue(none.findViewById(R.id.crv_guest_like).isShown());
    }

    /** Job 33: the favourites page lists the user's collected goods from the server, by platform tabs. */
    @Test
    public void favouritesListShowsCollectedGoods() {
        logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewUserCollectGoodsActivity.goToPage(host);
        Activity page = Robolectric.buildActivity(NewUserCollectGoodsActivity.class, nextStarted(NewUserCollectGoodsActivity.class)).setup().get();
        AppTestSupport.settle();
        assertTrue(AppTestSupport.visibleTexts(page).contains("拼多多"));
        assertTrue(((RecyclerView) page.findViewById(R.id.rv_goods_list)).getAdapter().getItemCount() > 0);
    }

    /** Job 34: the footprint page shows this week's calendar and the goods viewed, from the server. */
    @Test
    public void footprintShowsWeekAndViewedGoods() {
        logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FootPrintGoodsActivity.goPage(host);
        Activity page = Robolectric.buildActivity(FootPrintGoodsActivity.class, nextStarted(FootPrintGoodsActivity.class)).setup().get();
        AppTestSupport.settle();
        assertEquals(7, ((RecyclerView) page.findViewById(R.id.rv_current_date_week)).getAdapter().getItemCount());
        assertTrue(((RecyclerView) page.findViewById(R.id.rv_goods_list)).getAdapter().getItemCount() > 0);
    }

    /** Jobs 22 and 33: a seed goods' details come from the server (title, coupon price, shop); collecting it is confirmed. */
    @Test
    public void goodsDetailsShowServerDataAndCollect() {
        logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsDetailsUtils.goToPage(host, "600100000001");
        Activity page = Robolectric.buildActivity(NewGoodsDetailsActivity.class, nextStarted(NewGoodsDetailsActivity.class)).setup().get();
        AppTestSupport.settle();
        List<String> texts = AppTestSupport.visibleTexts(page);
        assertTrue(texts.contains("法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子"));
        // 159.00 discount price less the 30.00 coupon.
        assertTrue(texts.contains("券后¥129"));
        assertTrue(texts.contains("花漾女装旗舰店"));
        page.findViewById(R.id.tv_collect_bottom).performClick();
        assertTrue(AppTestSupport.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("收藏成功")));
    }

    private static Activity openSearch(Activity host, String keyword) {
        SearchFindResultActivity.goToPage(host, keyword, 0);
        Activity page = Robolectric.buildActivity(SearchFindResultActivity.class, nextStarted(SearchFindResultActivity.class)).setup().get();
        AppTestSupport.settle();
        assertTrue(AppTestSupport.visibleTexts(page).contains(keyword));
        return page;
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
    }

    /** Starts the app as a person does (consent, guide, app check, splash) and returns the main screen. */
    private static MainActivity startMain() {
        AppTestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue("privacy dialog", AppTestSupport.runUntil(() -> inDialog(R.id.tv_privacy_agree) != null));
        WebView page = (WebView) inDialog(R.id.privacy_webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        inDialog(R.id.tv_privacy_agree).performClick();
        assertTrue("guide", AppTestSupport.runUntil(() -> splash.findViewById(R.id.tv_bottom_next).isShown()));
        for (int i = 0; i < 3; i++) {
            splash.findViewById(R.id.tv_bottom_next).performClick();
        }
        Intent next = nextStarted(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.settle();
        return main;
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
}
