package com.xk.span.zutuan.module.share;

import static com.xk.span.zutuan.AppTestSupport.dialogText;
import static com.xk.span.zutuan.AppTestSupport.dialogView;
import static com.xk.span.zutuan.AppTestSupport.find;
import static com.xk.span.zutuan.AppTestSupport.findText;
import static com.xk.span.zutuan.AppTestSupport.launch;
import static com.xk.span.zutuan.AppTestSupport.logIn;
import static com.xk.span.zutuan.AppTestSupport.open;
import static com.xk.span.zutuan.AppTestSupport.runUntil;
import static com.xk.span.zutuan.AppTestSupport.tap;
import static com.xk.span.zutuan.AppTestSupport.text;
import static com.xk.span.zutuan.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.oks.MaterailShareBean;
import com.xk.span.zutuan.bean.share.GoodsShareCommonParam;
import com.xk.span.zutuan.constant.AppConfig;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.oks.activity.OksItemGoodsMarkedActivity;
import com.xk.span.zutuan.module.oks.weight.OneKeyShareChoiceItemLayout;
import com.xk.span.zutuan.module.oks.weight.OneKeyShareMaterialItemLay;
import com.xk.span.zutuan.module.product.ui.activity.NewGoodsDetailsActivity;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.share.ui.activity.AppShareActivity;
import com.xk.span.zutuan.module.share.ui.activity.NewGoodsShareActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.router.MGRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.List;

/**
 * Jobs 36-38, 41, 42, from the launcher with the seed user 13800000001: the one-key share tab's curated posts and
 * materials, goods share reached from a post's goods details, the invite page from the Mine tab, and H5 share links.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /** Job 36: goods details' share button opens the share page with the server's pictures and comment; the copy button copies it. */
    @Test
    public void goodsSharePicturesAndCommentCopy() {
        NewGoodsShareActivity share = goodsShare();
        // The comment is the server's template with the token of the link conversion filled in; its button copies it.
        List<String> texts = visibleTexts(share);
        String comment = texts.get(texts.indexOf("推荐语") + 1);
        assertTrue(comment, comment.length() > 0 && !comment.contains("#"));
        tap(text(share, "复制评论"));
        assertTrue(runUntil(() -> clip().contains(comment)));
    }

    /** Job 36: WeChat in the platform row copies the share text and shares the selected pictures, which fails without WeChat. */
    @Test
    public void goodsShareWechatCopiesTextAndShares() {
        NewGoodsShareActivity share = goodsShare();
        tap(text(share, "微信"));
        // The share text goes to the clipboard; the four pictures go to WeChat, which this device doesn't have.
        assertTrue(runUntil(() -> dialogText("允许") != null));
        assertEquals("文案已复制，可直接粘贴", ShadowToast.getTextOfLatestToast());
        assertTrue(clip(), clip().matches("法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子\n券后 129元\n\\$\\w+\\$\n?"));
        assertTrue(visibleTexts(share).contains("即将离开美逛，打开微信"));
        allowWechat();
        assertTrue(runUntil(() -> "分享失败，请检查是否安装微信".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Job 36: goods the server no longer has: the share page shows the server's reason instead of the share. No control
     * leads to such goods, so the page is started as a goods list's share button starts it.
     */
    @Test
    public void goodsShareOfMissingGoodsShowsReason() {
        logIn("13800000001", "ut-seed-10001");
        MainActivity m = launch();
        GoodsShareUtils.goToPage(m, new GoodsShareCommonParam("600100009999", 1, 0, 0, "", 0, "", 0, 0, 0, "", "", "", "", "", 0));
        NewGoodsShareActivity share = open(NewGoodsShareActivity.class);
        assertTrue(runUntil(() -> visibleTexts(share).contains("加载失败")));
        tap(text(share, "去首页看看"));
        Intent home = AppTestSupport.nextStarted(MainActivity.class);
        assertEquals(0, home.getIntExtra("tab", -1));
        assertTrue(share.isFinishing());
    }

    /** Job 37: curated goods on the one-key share tab; marking one puts it on the "my marks" page. */
    @Test
    public void oneKeyShareMarkedGoodsListed() {
        MainActivity m = oneKeyTab();
        TextView mark = (TextView) find(card(m, "碎花连衣裙 券后 129"), R.id.tv_mark);
        tap(mark);
        assertTrue(runUntil(() -> "已标记".equals(mark.getText().toString())));
        tap(find(m.getWindow().getDecorView(), R.id.iv_mark_page));
        Activity marked = open(OksItemGoodsMarkedActivity.class);
        assertTrue(runUntil(() -> visibleTexts(marked).contains("碎花连衣裙 券后 129")));
        assertTrue(visibleTexts(marked).contains("已标记"));
    }

    /** Job 37: a curated post's share draws its posters from the server's layouts, copies its text and shares them to WeChat, absent here. */
    @Test
    public void curatedPostSharesDrawnPosters() {
        MainActivity m = oneKeyTab();
        assertTrue(runUntil(() -> card(m, "每日坚果 + 辣条礼包") != null));
        tap(find(card(m, "每日坚果 + 辣条礼包"), R.id.tv_share));
        assertTrue(runUntil(() -> dialogView(R.id.share_weixin) != null));
        assertEquals("每日坚果 + 辣条礼包", clip());
        tap(dialogView(R.id.share_weixin));
        allowWechat();
        // Without the two drawn posters the share would stop at "图片获取失败".
        assertTrue(ShadowToast.getTextOfLatestToast(), runUntil(() -> "分享失败，请检查是否安装微信".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Job 38: a marketing material's copy button copies its comment with the user's invite code filled in. */
    @Test
    public void materialCopyFillsInviteCode() {
        MainActivity m = oneKeyTab();
        tap(m.findViewById(R.id.tvl_material));
        assertTrue(runUntil(() -> frame(m) && material(m, "早安") != null));
        tap(findText(material(m, "早安"), "复制"));
        assertTrue(runUntil(() -> "点击链接领券，邀请码 MG10001".equals(clip())));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** Job 38: a material's share button shows its share count, copies its text, opens the share sheet and is counted once. */
    @Test
    public void materialShareOpensSheetAndCounts() {
        MainActivity m = oneKeyTab();
        tap(m.findViewById(R.id.tvl_material));
        assertTrue(runUntil(() -> frame(m) && material(m, "早安") != null));
        int before = materialShareCount(1);
        TextView share = (TextView) find(material(m, "早安"), R.id.tv_share);
        assertEquals(String.valueOf(before), share.getText().toString());
        tap(share);
        assertTrue(runUntil(() -> dialogView(R.id.share_weixin) != null));
        assertEquals("早安！新的一天从好物开始", clip());
        assertTrue(runUntil(() -> materialShareCount(1) == before + 1));
    }

    /** Job 41: the Mine tab's invite button opens the invite page: the invite code, its posters and the copy button. */
    @Test
    public void invitePageShowsCodeAndPosters() {
        logIn("13800000001", "ut-seed-10001");
        MainActivity m = launch();
        tap(m.findViewById(R.id.ll_tab4));
        assertTrue(runUntil(() -> find(m.getWindow().getDecorView(), R.id.ll_app_share) != null));
        tap(find(m.getWindow().getDecorView(), R.id.ll_app_share));
        AppShareActivity a = open(AppShareActivity.class);
        assertTrue(runUntil(() -> visibleTexts(a).contains("我的邀请码：MG10001")));
        if (text(a, "跳过") != null) {
            tap(text(a, "跳过"));   // the first visit's guide
        }
        tap(a.findViewById(R.id.tv_copy_invite));
        assertEquals("MG10001", clip());
        // The share row waits for the share config's link (key 4); with it the link copy holds the user's short link.
        tap(text(a, "复制链接"));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(find(panel.getContentView(), R.id.iv_app_share_popup_img));   // the link icon over its label
        assertTrue(clip(), runUntil(() -> clip().matches("注册链接：http://127\\.0\\.0\\.1:\\d+/s/\\w+")));
        // The QR code is drawn from the config's download link (key 81).
        tap(text(a, "二维码"));
        assertTrue(runUntil(() -> dialogView(R.id.iv_pic) != null));
        assertNotNull(((ImageView) dialogView(R.id.iv_pic)).getDrawable());
    }

    /** Job 42: an H5 page's share link copies the link; a WeChat share asks before leaving the app (links of web pages, no control). */
    @Test
    public void routerShareCopiesLinkAndAsksBeforeWechat() {
        logIn("13800000001", "ut-seed-10001");
        MainActivity m = launch();
        assertTrue(MGRouter.route(m, "mg://share?action=toShare&data=" + "{\"shareType\":1,\"sharePlatformType\":9,"
                + "\"shareUrl\":\"https://h5.zutuan.example/x\"}"));
        assertTrue(runUntil(() -> "https://h5.zutuan.example/x".equals(clip())));
        assertTrue(MGRouter.route(m, "mg://share?action=toShare&data={\"shareType\":0,\"sharePlatformType\":1,"
                + "\"shareTitle\":\"hello\",\"shareUrl\":\"https://h5.zutuan.example/x\"}"));
        assertTrue(runUntil(() -> dialogText("允许") != null));
        assertTrue(visibleTexts(m).contains("即将离开美逛，打开微信"));
    }

    /** Job 42: without a logged-in user an H5 share link leads to the login page and copies nothing. */
    @Test
    public void routerShareNeedsLogin() {
        MainActivity m = launch();
        assertTrue(MGRouter.route(m, "mg://share?action=toShare&data={\"shareType\":1,\"sharePlatformType\":9,"
                + "\"shareUrl\":\"https://h5.zutuan.example/x\"}"));
        AppTestSupport.nextStarted(UserQuickLoginActivity.class);
        assertEquals("", clip());
    }

    // ---- helpers ----

    /** The launcher, then the one-key share tab, with the user logged in; its curated posts loaded. */
    private static MainActivity oneKeyTab() {
        logIn("13800000001", "ut-seed-10001");
        MainActivity m = launch();
        tap(m.findViewById(R.id.ll_tab2));
        assertTrue(visibleTexts(m).toString(), runUntil(() -> card(m, "碎花连衣裙 券后 129") != null));
        return m;
    }

    /** The one-key tab, a curated post's goods row, its details page's share button: the goods share page, loaded. */
    private static NewGoodsShareActivity goodsShare() {
        MainActivity m = oneKeyTab();
        tap(find(card(m, "碎花连衣裙 券后 129"), R.id.rl_buy));
        NewGoodsDetailsActivity details = open(NewGoodsDetailsActivity.class);
        // The share button does nothing until the goods are loaded: wait for their title.
        assertTrue(runUntil(() -> ((TextView) details.findViewById(R.id.tv_goods_title)).length() > 0));
        tap(details.findViewById(R.id.iv_goods_share));
        NewGoodsShareActivity share = open(NewGoodsShareActivity.class);
        assertTrue(visibleTexts(share).toString(), runUntil(() -> visibleTexts(share).contains("下载选中(4)")));
        return share;
    }

    /** Draws the screen once, as the display does each frame, so a running page change of a pager moves on. */
    private static boolean frame(Activity a) {
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** The shown curated post card showing the text, or null. */
    private static View card(Activity a, String text) {
        return holder(a.getWindow().getDecorView(), OneKeyShareChoiceItemLayout.class, text);
    }

    /** The shown material card with this title, or null. */
    private static View material(Activity a, String title) {
        return holder(a.getWindow().getDecorView(), OneKeyShareMaterialItemLay.class, title);
    }

    /** The first shown view of the type, its full width inside the window, that shows the text (trimmed, as read), or null. */
    private static View holder(View v, Class<?> type, String text) {
        if (!v.isShown()) {
            return null;
        }
        Rect r = new Rect();
        if (type.isInstance(v)) {
            return shows(v, text) && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = holder(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static int materialShareCount(int id) {
        for (MaterailShareBean m : Api.getGoodsJsonApi().getMaterialShare(0, 0, 1, 0, 0, "").blockingFirst().ShareModel) {
            if (m.Id == id) {
                return m.ShareCount;
            }
        }
        throw new AssertionError("no material " + id);
    }

    /** Answers the leave-the-app question with 允许; the file provider gets the app's cache as external storage. */
    private static void allowWechat() {
        assertTrue(runUntil(() -> dialogText("允许") != null));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The app keeps its cache path for the whole JVM (from the first test that asked); the file provider is given
        // it as external storage so the pictures fall under its roots.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConfig.INNER_CACHE_PATH));
        tap(dialogText("允许"));
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cm.getPrimaryClip();
        return data == null || data.getItemCount() == 0 ? "" : String.valueOf(data.getItemAt(0).getText());
    }
}
