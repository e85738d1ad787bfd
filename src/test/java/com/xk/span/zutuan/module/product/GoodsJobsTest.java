package com.xk.span.zutuan.module.product;

import static com.xk.span.zutuan.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.CategoryBean;
import com.xk.span.zutuan.bean.param.CheckAppParam;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.module.activity.ActivityGoodsDetailsActivity;
import com.xk.span.zutuan.module.activity.ActivityGoodsShareActivity;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.activity.PdLiveActivity;
import com.xk.span.zutuan.module.home.HomeSecondCategoryListActivity;
import com.xk.span.zutuan.module.product.ui.activity.NewGoodsDetailsActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.router.MGRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Goods jobs 21-24: clipboard search popup, goods details and buy, subsidy goods, module/category lists. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    /** Job 22: PDD details show the coupon's real dates (not 1970); a Taobao buy asks for consent, then opens the goods page. */
    @Test
    public void detailsShowDatesSubsidyAndBuyOpensWebWithoutTaobao() {
        logIn();
        Activity pdd = details(new Intent().putExtra("productId", "300300000013").putExtra("productPlatform", 3));
        assertTrue(AppTestSupport.visibleTexts(pdd).contains("使用期限：2024.01.01-2035.12.31"));

        Activity tb = details(new Intent().putExtra("productId", "600100000002"));
        // Seed user (rate parts 70%+15%): the platform subsidy is the share minus the half commission, never negative.
        assertEquals("平台补贴¥3.48", ((TextView) tb.findViewById(R.id.tv_super_share_platform)).getText().toString());
        tb.findViewById(R.id.tv_buy_province).performClick();
        // The app first asks for consent to the third-party SDKs, then shows the Baichuan notice.
        assertTrue("privacy", AppTestSupport.runUntil(() -> dialogView(R.id.tv_privacy_agree) != null));
        android.webkit.WebView terms = (android.webkit.WebView) dialogView(R.id.privacy_webView);
        if (terms != null) {
            shadowOf(terms).getWebViewClient().onPageFinished(terms, shadowOf(terms).getLastLoadedUrl());
        }
        dialogView(R.id.tv_privacy_agree).performClick();
        assertTrue(com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp.hasPrivacyPermission());
        // The Baichuan notice; without the Taobao app the trade SDK fails and the goods open in the in-app web page.
        assertTrue("notice", AppTestSupport.runUntil(() -> dialogText("我知道了") != null));
        dialogText("我知道了").performClick();
        Intent web = nextStarted(com.xk.span.zutuan.module.web.activity.MGWebActivity.class);
        assertTrue(web.getStringExtra("url").contains("itemId=600100000002"));
    }

    /** Job 21: goods text on the clipboard pops up the smart search on the main screen; its search button opens the results. */
    @Test
    public void clipboardTextPopsUpSearch() {
        logIn();
        MGUserUtils.saveUserConvertLinkGuideIsBreak(true); // the home convert-link guide is behind this user
        android.content.ClipboardManager cm = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(android.content.ClipData.newPlainText("text", "法式复古碎花连衣裙"));
        MainActivity m = main();
        // The start-up queue first shows the updated-protocol notice; agreeing lets the next queued dialog show.
        assertTrue(AppTestSupport.runUntil(() -> dialogView(R.id.checkbox) != null));
        dialogView(R.id.checkbox).performClick();
        dialogView(R.id.tv_privacy_agree).performClick();
        // The queue goes on in priority order (new-user free goods, update notes...); closing each brings the search popup.
        assertTrue("popup", AppTestSupport.runUntil(() -> {
            if (dialogView(R.id.tv_search_dialog_submit) != null) return true;
            com.xk.span.zutuan.module.main.ui.MainDialogManager.dismissCurrentDialog();
            return false;
        }));
        View popup = dialogView(R.id.tv_search_dialog_submit).getRootView();
        assertEquals("法式复古碎花连衣裙", ((TextView) popup.findViewById(R.id.tv_search_dialog_text)).getText().toString());
        dialogView(R.id.tv_search_dialog_submit).performClick();
        Intent result = nextStarted(com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity.class);
        assertEquals("法式复古碎花连衣裙", result.getStringExtra("key"));
        assertEquals(1, result.getIntExtra("engine", 0));
    }

    /** Job 23: the subsidy goods link opens a running activity that can be bought and shared. */
    @Test
    public void subsidyGoodsRunningAndShared() {
        logIn();
        assertTrue(MGRouter.route(main(), "mg://product?action=toProductDetailOfBaiWanBuTie&data={\"productId\":\"600100000002\",\"id\":7001}"));
        Activity page = Robolectric.buildActivity(ActivityGoodsDetailsActivity.class, nextStarted(ActivityGoodsDetailsActivity.class)).setup().get();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(page).contains("马上抢")));
        assertTrue(AppTestSupport.visibleTexts(page).contains("限量100件"));
        page.findViewById(R.id.tv_buy).performClick();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(page).contains("百万补贴小贴士")));

        page.findViewById(R.id.ll_bottom_share).performClick();
        Activity share = Robolectric.buildActivity(ActivityGoodsShareActivity.class, nextStarted(ActivityGoodsShareActivity.class)).setup().get();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(share).contains("我的邀请码：MG10001")));
    }

    /** Job 24: the 聚划算 link opens the module list with an "all" tab and goods; a second-level category lists its goods. */
    @Test
    public void moduleAndCategoryListsShowGoods() {
        logIn();
        assertTrue(MGRouter.route(main(), "mg://activity?action=toProductList&data={\"filter\":3}"));
        Intent list = nextStarted(PdLiveActivity.class);
        assertEquals(2, list.getIntExtra("filter", 0));
        Activity pd = Robolectric.buildActivity(PdLiveActivity.class, list).setup().get();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(pd).contains("全部")));
        assertTrue(AppTestSupport.visibleTexts(pd).contains("聚划算"));
        assertTrue(AppTestSupport.runUntil(() -> ((RecyclerView) pd.findViewById(R.id.rv_home_sub)).getAdapter().getItemCount() > 0));

        HomeSecondCategoryListActivity.goPage(pd, new CategoryBean(101, "连衣裙", 1));
        Activity second = Robolectric.buildActivity(HomeSecondCategoryListActivity.class,
                nextStarted(HomeSecondCategoryListActivity.class)).setup().get();
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(second).toString().contains("法式复古碎花连衣裙")));
    }

    // ---- helpers ----

    private static Activity details(Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewGoodsDetailsActivity.class).putExtras(extras);
        Activity page = Robolectric.buildActivity(NewGoodsDetailsActivity.class, i).setup().get();
        AppTestSupport.settle();
        return page;
    }

    private static void logIn() {
        AppTestSupport.server();
        MGUserUtils.saveUserInfo("13800000001", "ut-seed-10001", "bao-mg-home-03", "MG10001", false);
        MGUserInfo info = Api.getUserApi().getMGUserInfo(MGUserUtils.getDefaultCode()).blockingFirst();
        MGUserUtils.saveUserInfo(info.UserInfo);
        MGUserUtils.saveUserId(String.valueOf(info.UserInfo.UserId));
        com.xk.span.zutuan.module.user.utils.ProxyUtils.saveProxyInfoData(info.Proxy, info);
        MGUserUtils.saveRelationInfo(info.RelationInfo.RelationId, info.RelationInfo.RelationPId,
                info.RelationInfo.RelationUrl, info.RelationInfo.IsNotChannel);
    }

    /** The main screen as the splash starts it, with the app check the server gives. */
    private static MainActivity main() {
        CheckAppParam.AppResponse pid = Api.getUserApi().baoInfo(new CheckAppParam.AppRequest("bao-mg-home-03",
                MGUserUtils.getUserToken())).blockingFirst();
        MainActivity m = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pidData", pid)).setup().get();
        AppTestSupport.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return m;
    }

    private static View dialogView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static TextView dialogText(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView found = dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
