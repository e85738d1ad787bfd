package com.xk.span.zutuan.module.share;

import static com.xk.span.zutuan.AppTestSupport.clip;
import static com.xk.span.zutuan.AppTestSupport.closeDialogs;
import static com.xk.span.zutuan.AppTestSupport.dialogText;
import static com.xk.span.zutuan.AppTestSupport.dialogView;
import static com.xk.span.zutuan.AppTestSupport.find;
import static com.xk.span.zutuan.AppTestSupport.findText;
import static com.xk.span.zutuan.AppTestSupport.frame;
import static com.xk.span.zutuan.AppTestSupport.launch;
import static com.xk.span.zutuan.AppTestSupport.logIn;
import static com.xk.span.zutuan.AppTestSupport.logInAgreed;
import static com.xk.span.zutuan.AppTestSupport.open;
import static com.xk.span.zutuan.AppTestSupport.runUntil;
import static com.xk.span.zutuan.AppTestSupport.tap;
import static com.xk.span.zutuan.AppTestSupport.text;
import static com.xk.span.zutuan.AppTestSupport.textContaining;
import static com.xk.span.zutuan.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.oks.MaterailShareBean;
import com.xk.span.zutuan.bean.share.GoodsShareCommonParam;
import com.xk.span.zutuan.constant.AppConfig;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.oks.activity.OksItemGoodsMarkedActivity;
import com.xk.span.zutuan.module.oks.weight.OneKeyShareChoiceItemLayout;
import com.xk.span.zutuan.module.oks.weight.OneKeyShareMaterialItemLay;
import com.xk.span.zutuan.module.product.GoodsJobsTest;
import com.xk.span.zutuan.module.product.ui.activity.NewGoodsDetailsActivity;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.share.ui.activity.AppShareActivity;
import com.xk.span.zutuan.module.share.ui.activity.NewGoodsShareActivity;
import com.xk.span.zutuan.module.share.ui.adapter.GoodsMaterialShareAdapter;
import com.xk.span.zutuan.widget.GoodSharePosterBannerView;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.router.MGRouter;

import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.xk.span.zutuan.module.oks.ShakeOksRewardJobsTest;
import com.xk.span.zutuan.module.web.utils.MGAppJSInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share jobs from the launcher with the seed user 13800000001: the one-key share tab's curated posts and
 * materials, goods share reached from a post's goods details (PDD goods from the home list, with 13800000003), the
 * invite page from the Mine tab, and H5 share links.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest extends AppJobTest {

    /** Goods details' share button opens the share page with the server's pictures and comment; the copy button copies it. */
    @Test
    public void goodsSharePicturesAndCommentCopy() {
        NewGoodsShareActivity share = goodsShare();
        // Taobao goods are shared as pictures and text only: the page offers no mini-program tab.
        assertFalse(share.findViewById(R.id.rl_mini_share).isShown());
        // The comment is the server's template with the token of the link conversion filled in; its button copies it.
        String[] comment = {""};
        assertTrue(comment[0], runUntil(() -> {
            List<String> texts = visibleTexts(share);
            comment[0] = texts.indexOf("推荐语") + 1 < texts.size() ? texts.get(texts.indexOf("推荐语") + 1) : "";
            return comment[0].length() > 0 && !comment[0].contains("#");
        }));
        tap(text(share, "复制评论"));
        assertTrue(runUntil(() -> clip().contains(comment[0])));
    }

    /** WeChat in the platform row copies the share text and shares the selected pictures, which fails without WeChat. */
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
     * 海报设置 puts the chosen picture (the second) into the poster; with only the poster left selected, WeChat
     * gets it, with that picture and a QR code that leads to the goods' own page.
     */
    @Test
    public void goodsPosterQrHoldsGoodsLink() throws Exception {
        Map<String, Object> shared = wechatShares();
        NewGoodsShareActivity share = goodsShare();
        tap(text(share, "海报设置"));
        assertTrue(runUntil(() -> dialogView(R.id.rv_share_goods_material) != null
                && ((RecyclerView) dialogView(R.id.rv_share_goods_material)).getChildCount() > 1));
        GoodSharePosterBannerView poster = (GoodSharePosterBannerView) dialogView(R.id.pb_poster_list);
        assertTrue(runUntil(() -> !TextUtils.isEmpty(poster.getShareFile())));
        String before = poster.getShareFile();
        RecyclerView pictures = (RecyclerView) dialogView(R.id.rv_share_goods_material);
        String picture = ((GoodsMaterialShareAdapter) pictures.getAdapter()).getData().get(1).Url;
        tap(pictures.getChildAt(1));
        assertTrue(find(pictures.getChildAt(1), R.id.iv_select).isSelected());
        assertTrue(runUntil(() -> !TextUtils.isEmpty(poster.getShareFile()) && !before.equals(poster.getShareFile())
                && new File(poster.getShareFile()).length() > 0));   // drawn anew
        // 跳转方式: the links as rows of one line each, the chosen one marked; the other link chosen, then the first again
        String drawn = poster.getShareFile();
        tap(dialogText("跳转方式"));
        assertTrue(runUntil(() -> linkRow(pictures, "#美逛商品链接#") != null && linkRow(pictures, "#商品链接#") != null));
        assertMarked(pictures, "#美逛商品链接#", "#商品链接#");
        tap(linkRow(pictures, "#商品链接#"));
        assertMarked(pictures, "#商品链接#", "#美逛商品链接#");
        assertTrue(runUntil(() -> !drawn.equals(poster.getShareFile())));   // the poster's QR code drawn with that link
        tap(linkRow(pictures, "#美逛商品链接#"));
        assertMarked(pictures, "#美逛商品链接#", "#商品链接#");
        assertTrue(runUntil(() -> drawn.equals(poster.getShareFile())));
        tap(dialogText("保存"));
        tap(share.findViewById(R.id.cb_all_content));   // select-all off keeps the first picture: the poster
        assertTrue(runUntil(() -> visibleTexts(share).contains("下载选中(1)")));
        tap(text(share, "微信"));
        allowAndShare(shared);
        assertEquals("https://h5.zutuan.example/goods?id=600100000001&code=MG10001", target(qr((String) shared.get("imagePath"))));
        Bitmap sent = android.graphics.BitmapFactory.decodeFile((String) shared.get("imagePath"));
        Bitmap chosen;   // the server's picture, fetched as the app fetches it
        try (okhttp3.Response got = com.xk.span.zutuan.net.OkHttpUtils.getPureOkHttpClient().newCall(new okhttp3.Request.Builder().url(picture).build()).execute()) {
            chosen = android.graphics.BitmapFactory.decodeStream(got.body().byteStream());
        }
        assertTrue(near(chosen.getPixel(0, 0), sent.getPixel(375, 420)));   // the poster's picture area (75,120 600x600 of 750x1334)
    }

    /** 云发单, 一键发群, 定时发送 30分钟后: the server queues the group send for that time. */
    @Test
    public void goodsShareCloudSendAtChosenTime() throws Exception {
        NewGoodsShareActivity share = goodsShare();
        tap(text(share, "云发单"));
        assertTrue(runUntil(() -> dialogText("一键发群") != null));
        tap(dialogText("一键发群"));
        assertTrue(runUntil(() -> dialogText("定时发送") != null));
        tap(dialogText("定时发送"));
        tap(dialogText("30分钟后"));
        tap(dialogText("确定"));
        assertTrue(runUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONArray sends = AppTestSupport.server().data().getJSONArray("users").stream().map(JSONObject.class::cast)
                .filter(u -> u.getLongValue("UserId") == 10001).findFirst().get().getJSONArray("ScheduledSends");
        JSONObject sent = sends.getJSONObject(sends.size() - 1);
        assertEquals("api/info/newyfd/sendgroup 30 3", sent.getString("Path") + " " + sent.getString("Minutes") + " " + sent.getString("SendTimeType"));
    }

    /**
     * Goods the server no longer has: the share page shows the server's reason instead of the share. No control
     * leads to such goods, so the page is started as a goods list's share button starts it.
     */
    @Test
    public void goodsShareOfMissingGoodsShowsReason() {
        logInAgreed("13800000001", "ut-seed-10001");
        MainActivity m = launch();
        closeDialogs();
        GoodsShareUtils.goToPage(m, new GoodsShareCommonParam("600100009999", 1, 0, 0, "", 0, "", 0, 0, 0, "", "", "", "", "", 0));
        NewGoodsShareActivity share = open(NewGoodsShareActivity.class);
        assertTrue(runUntil(() -> visibleTexts(share).contains("加载失败")));
        // the error page reports to Bugly, whose first use asks with its notice over the page; a person closes it
        assertTrue(runUntil(() -> dialogText("我知道了") != null));
        tap(dialogView(R.id.iv_icon_close));
        tap(text(share, "去首页看看"));
        Intent home = AppTestSupport.nextStarted(MainActivity.class);
        assertEquals(0, home.getIntExtra("tab", -1));
        assertTrue(share.isFinishing());
    }

    /**
     * A PDD goods' share page carries its buy link; its 小程序 tab hands WeChat the goods' mini-program page,
     * titled for the sharer (the stand-in SDK fails the share afterwards, with no listener to tell the page).
     */
    @Test
    public void pddGoodsShareLinkAndMiniProgram() throws IOException {
        Map<String, Object> shared = wechatShares();
        logInAgreed("13800000003", "ut-seed-10003");   // PDD goods open for a user with a PDD filing
        MainActivity m = launch();
        closeDialogs();
        Activity details = GoodsJobsTest.card(m, "新疆阿克苏");
        assertTrue(runUntil(() -> text(details, "拼多多百亿补贴 新疆阿克苏冰糖心苹果5斤") != null));
        tap(details.findViewById(R.id.iv_goods_share));
        NewGoodsShareActivity share = open(NewGoodsShareActivity.class);
        // The share text ends in the server's promotion link, which leads to the goods' PDD page with the sharer's id.
        assertTrue(runUntil(() -> textContaining(share.getWindow().getDecorView(), "券后 24.9元\n") != null));
        String text = textContaining(share.getWindow().getDecorView(), "券后 24.9元\n").getText().toString();
        String target = redirect(text.substring(text.lastIndexOf('\n') + 1));
        assertTrue(target, target.startsWith("https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_sign=E9X2pdd13&")
                && target.endsWith("&customParameters=10003"));
        tap(share.findViewById(R.id.rl_mini_share));
        // the preview shows the drawn cover before it is shared
        assertTrue(runUntil(() -> ((ImageView) share.findViewById(R.id.iv_cover)).getDrawable() != null));
        tap(text(share, "微信"));
        allowAndShare(shared);
        assertEquals(Platform.SHARE_WXMINIPROGRAM, shared.get("shareType"));
        assertEquals("「13800000003」为你推荐拼多多百亿补贴 新疆阿克苏冰糖心苹果5斤", shared.get("title"));
        assertEquals("gh_zutuan_mini", shared.get("wxUserName"));
        assertEquals("pages/item/detail?id=300300000013&type=3&uid=10003", shared.get("wxPath"));
        assertNotNull(shared.get("imageData"));   // the drawn cover
    }

    /** Curated goods on the one-key share tab; marking one puts it on the "my marks" page. */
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

    /** A curated post's share draws its posters from the server's layouts, copies its text and shares them to WeChat, absent here. */
    @Test
    public void curatedPostSharesDrawnPosters() {
        MainActivity m = oneKeyTab();
        assertTrue(runUntil(() -> card(m, "每日坚果 + 辣条礼包") != null));
        tap(find(card(m, "每日坚果 + 辣条礼包"), R.id.tv_share));
        assertTrue(runUntil(() -> dialogView(R.id.share_weixin) != null));
        assertTrue(clip(), runUntil(() -> "每日坚果 + 辣条礼包".equals(clip())));
        tap(dialogView(R.id.share_weixin));
        allowWechat();
        // Without the two drawn posters the share would stop at "图片获取失败".
        assertTrue(ShadowToast.getTextOfLatestToast(), runUntil(() -> "分享失败，请检查是否安装微信".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A marketing material's copy button copies its comment with the user's invite code filled in. */
    @Test
    public void materialCopyFillsInviteCode() {
        MainActivity m = oneKeyTab();
        tap(m.findViewById(R.id.tvl_material));
        assertTrue(runUntil(() -> frame(m) && material(m, "早安") != null));
        tap(findText(material(m, "早安"), "复制"));
        assertTrue(runUntil(() -> "点击链接领券，邀请码 MG10001".equals(clip())));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** A material's share button shows its share count, copies its text, opens the share sheet and is counted once. */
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
        assertTrue(clip(), runUntil(() -> "早安！新的一天从好物开始".equals(clip())));
        assertTrue(runUntil(() -> materialShareCount(1) == before + 1));
    }

    /** The Mine tab's invite button opens the invite page: the invite code, its posters and the copy button. */
    @Test
    public void invitePageShowsCodeAndPosters() throws Exception {
        AppShareActivity a = invitePage();
        assertTrue(runUntil(() -> visibleTexts(a).contains("我的邀请码：MG10001")));
        // the first visit's guide shows once the posters are in; a person skips it
        assertTrue(runUntil(() -> text(a, "跳过") != null));
        tap(text(a, "跳过"));
        tap(a.findViewById(R.id.tv_copy_invite));
        assertEquals("MG10001", clip());
        // The share row waits for the share config's link (key 4); with it the link copy holds the user's short link.
        PopupWindow[] panel = {linkPanel(a)};
        tap(find(panel[0].getContentView(), R.id.iv_app_share_popup_img));   // the link icon over its label
        assertTrue(clip(), runUntil(() -> clip().matches("注册链接：http://127\\.0\\.0\\.1:\\d+/s/\\w+")));
        // The QR code is drawn from the config's download link (key 81).
        tap(text(a, "二维码"));
        assertTrue(runUntil(() -> dialogView(R.id.iv_pic) != null));
        assertNotNull(((ImageView) dialogView(R.id.iv_pic)).getDrawable());
        tap(dialogText("取消"));
        // The poster's share panel sends the shown poster to WeChat; its QR code holds the user's poster link.
        // A person shares the poster once it shows, painted with its QR code: every poster in view is painted.
        View root = a.getWindow().getDecorView();
        assertTrue(runUntil(() -> AppTestSupport.onScreen(root, v -> v.getId() == R.id.iv_pic) != null
                && AppTestSupport.onScreen(root, v -> v.getId() == R.id.iv_pic && ((ImageView) v).getDrawable() == null) == null));
        Map<String, Object> shared = wechatShares();
        tap(text(a, "分享海报"));
        assertTrue(runUntil(() -> (panel[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && panel[0].isShowing() && findText(panel[0].getContentView(), "微信好友") != null));
        tap(findText(panel[0].getContentView(), "微信好友"));
        allowAndShare(shared);
        assertEquals("https://h5.zutuan.example/poster?code=MG10001", target(qr((String) shared.get("imagePath"))));   // the poster link (key 109)
    }

    /** The invite page as user 10001 opens it: from the launcher, the Mine tab's invite button. */
    private static AppShareActivity invitePage() {
        logInAgreed("13800000001", "ut-seed-10001");
        MainActivity m = launch();
        closeDialogs();
        tap(m.findViewById(R.id.ll_tab4));
        closeDialogs();   // the Mine tab's own notice
        assertTrue(runUntil(() -> find(m.getWindow().getDecorView(), R.id.ll_app_share) != null));
        tap(find(m.getWindow().getDecorView(), R.id.ll_app_share));
        return open(AppShareActivity.class);
    }

    /** The invite page's link panel, opened by the share row's 复制链接. */
    private static PopupWindow linkPanel(AppShareActivity a) {
        assertTrue(runUntil(() -> text(a, "复制链接") != null));
        tap(text(a, "复制链接"));
        PopupWindow[] panel = {null};   // the panel opens once the share config has come
        assertTrue(runUntil(() -> (panel[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && panel[0].isShowing() && findText(panel[0].getContentView(), "复制链接") != null));
        return panel[0];
    }

    /** The link panel's 复制链接 label (beside its icon) copies the registration link and closes the panel. */
    @Test
    public void inviteLinkPanelLabelCopiesLink() {
        AppShareActivity a = invitePage();
        assertTrue(runUntil(() -> text(a, "跳过") != null));
        tap(text(a, "跳过"));
        PopupWindow[] panel = {linkPanel(a)};
        tap(findText(panel[0].getContentView(), "复制链接"));   // the label under the icon: the item itself
        assertTrue(clip(), runUntil(() -> clip().matches("注册链接：http://127\\.0\\.0\\.1:\\d+/s/\\w+")));
        assertFalse(panel[0].isShowing());
    }

    /** An H5 page's share link copies the link; a WeChat share asks before leaving the app (links of web pages, no control). */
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

    /** An H5 page's text share to QQ hands the text to QQ's own page and asks the share SDK for nothing more. */
    @Test
    public void routerTextShareToQqGoesToQqOnly() {
        int[] sdkShares = qqShares();
        logIn("13800000001", "ut-seed-10001");
        MainActivity m = launch();
        assertTrue(MGRouter.route(m, "mg://share?action=toShare&data={\"shareType\":0,\"sharePlatformType\":3,"
                + "\"shareTitle\":\"hello\",\"description\":\"hello from h5\"}"));
        assertTrue(runUntil(() -> dialogText("允许") != null));
        assertTrue(visibleTexts(m).contains("即将离开美逛，打开QQ"));
        tap(dialogText("允许"));
        assertTrue(runUntil(() -> dialogText("我知道了") != null));   // the share SDK's notice, first use
        tap(dialogText("我知道了"));
        Intent[] qq = {null};
        assertTrue(runUntil(() -> (qq[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && qq[0].getComponent() != null && "com.tencent.mobileqq".equals(qq[0].getComponent().getPackageName())));
        assertEquals("hello from h5", qq[0].getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, sdkShares[0]);
    }

    /**
     * Without a logged-in user an H5 share link that asks for login (donotNeedLogin 0) leads to the login page and
     * copies nothing; one without the flag needs no login and is copied.
     */
    @Test
    public void routerShareNeedsLoginOnlyWhenAsked() {
        MainActivity m = launch();
        assertTrue(MGRouter.route(m, "mg://share?action=toShare&data={\"shareType\":1,\"sharePlatformType\":9,"
                + "\"donotNeedLogin\":0,\"shareUrl\":\"https://h5.zutuan.example/x\"}"));
        AppTestSupport.nextStarted(UserQuickLoginActivity.class);
        assertEquals("", clip());
        assertTrue(MGRouter.route(m, "mg://share?action=toShare&data={\"shareType\":1,\"sharePlatformType\":9,"
                + "\"shareUrl\":\"https://h5.zutuan.example/x\"}"));
        assertTrue(runUntil(() -> "https://h5.zutuan.example/x".equals(clip())));
    }

    /**
     * A page's Douyin publish (the page's script calls the app's bridge) opens the Album picker; the video the
     * person taps there goes to Douyin with the page's title and mini-program.
     */
    @Test
    @Config(shadows = DouyinShares.class, instrumentedPackages = "com.bytedance.sdk.open.douyin.api")
    public void douyinPublishPicksVideoInAlbum() throws Exception {
        logInAgreed("13800000001", "ut-seed-10001");
        MainActivity m = launch();
        closeDialogs();
        tap(m.findViewById(R.id.ll_tab_proxy));
        MGAppJSInterface bridge = (MGAppJSInterface) shadowOf(ShakeOksRewardJobsTest.loadedWeb(m)).getJavascriptInterface("mgApp");
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        shadowOf(m.getPackageManager()).installPackage(douyin);
        ShakeOksRewardJobsTest.Videos.clip = new File(m.getCacheDir(), "clip.mp4");
        Files.write(ShakeOksRewardJobsTest.Videos.clip.toPath(), new byte[5000]);
        ShakeOksRewardJobsTest.Videos.millis = 15000;
        DouyinShares.request = null;
        ShakeOksRewardJobsTest.pickFromAlbum(() -> bridge.publishVideoToDouyin("{\"type\":1,\"appId\":\"tt-mini\",\"appTitle\":\"好物小店\","
                + "\"description\":\"领券再买\",\"appUrl\":\"pages/index\",\"title\":\"#好物推荐\",\"taskId\":\"7\"}"));
        assertTrue(runUntil(() -> DouyinShares.request != null));
        Share.Request sent = DouyinShares.request;
        assertEquals(java.util.Collections.singletonList(ShakeOksRewardJobsTest.Videos.clip.getPath()),
                sent.mMediaContent.mMediaObject.mMediaPaths);
        assertEquals("#好物推荐", sent.shareParam.titleObject.title);
        assertEquals(7, sent.extras.getLong("micro_app_task_id"));
    }

    /** Douyin's share as the stand-in SDK receives it: keeps the request it is handed. */
    @Implements(DouYinOpenApi.class)
    public static class DouyinShares {
        static Share.Request request;

        @Implementation
        protected boolean share(Share.Request r) {
            request = r;
            return false;
        }
    }

    // ---- helpers ----

    /** The launcher, then the one-key share tab, with the user logged in; its curated posts loaded. */
    private static MainActivity oneKeyTab() {
        logInAgreed("13800000001", "ut-seed-10001");
        MainActivity m = launch();
        closeDialogs();
        tap(m.findViewById(R.id.ll_tab2));
        assertTrue(visibleTexts(m).toString(), runUntil(() -> card(m, "碎花连衣裙 券后 129") != null));
        return m;
    }

    /** The one-key tab, a curated post's goods row, its details page's share button: the goods share page, loaded. */
    private static NewGoodsShareActivity goodsShare() {
        MainActivity m = oneKeyTab();
        tap(find(card(m, "碎花连衣裙 券后 129"), R.id.rl_buy));
        NewGoodsDetailsActivity details = open(NewGoodsDetailsActivity.class);
        // the share button acts once the goods have come (the page shows their title), as a person waits for them
        assertTrue(runUntil(() -> text(details, "法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子") != null));
        tap(details.findViewById(R.id.iv_goods_share));
        NewGoodsShareActivity share = open(NewGoodsShareActivity.class);
        assertTrue(visibleTexts(share).toString(), runUntil(() -> visibleTexts(share).contains("下载选中(4)")));
        return share;
    }

    /** The shown curated post card showing the text, or null. */
    private static View card(Activity a, String text) {
        return holder(a, OneKeyShareChoiceItemLayout.class, text);
    }

    /** The shown material card with this title, or null. */
    private static View material(Activity a, String title) {
        return holder(a, OneKeyShareMaterialItemLay.class, title);
    }

    /** The first view of the type on screen, its full width inside the window, that shows the text, or null. */
    private static View holder(Activity a, Class<?> type, String text) {
        Rect r = new Rect();
        return AppTestSupport.onScreen(a.getWindow().getDecorView(), v -> type.isInstance(v) && textContaining(v, text) != null
                && v.getGlobalVisibleRect(r) && r.width() == v.getWidth());
    }

    /** The row of the poster settings' link list that reads this link. */
    private static View linkRow(RecyclerView list, String link) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) find(list.getChildAt(i), R.id.tv_jumppath);
            if (text.isShown() && link.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The chosen link's row shows its mark, selected; the other's mark is not selected; each link reads on one line. */
    private static void assertMarked(RecyclerView list, String chosen, String other) {
        assertTrue(runUntil(() -> linkRow(list, chosen) != null && find(linkRow(list, chosen), R.id.iv_select).isSelected()));
        assertTrue(find(linkRow(list, chosen), R.id.iv_select).isShown());
        assertTrue(find(linkRow(list, other), R.id.iv_select).isShown());
        assertFalse(find(linkRow(list, other), R.id.iv_select).isSelected());
        for (String link : new String[]{chosen, other}) {
            assertEquals(link, 1, ((TextView) find(linkRow(list, link), R.id.tv_jumppath)).getLineCount());
        }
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
    /** Allows leaving for WeChat, closes the share SDK's first-use notice and waits for what the SDK was handed. */
    private static void allowAndShare(Map<String, Object> shared) {
        assertTrue(runUntil(() -> dialogText("允许") != null));
        tap(dialogText("允许"));
        assertTrue(runUntil(() -> dialogText("我知道了") != null));   // the share SDK's notice, first use
        tap(dialogText("我知道了"));
        assertTrue(runUntil(() -> !shared.isEmpty()));
    }

    private static void allowWechat() {
        assertTrue(runUntil(() -> dialogText("允许") != null));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The app keeps its cache path for the whole JVM (from the first test that asked); the file provider is given
        // it as external storage so the pictures fall under its roots.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConfig.INNER_CACHE_PATH));
        tap(dialogText("允许"));
    }

    /**
     * Puts a WeChat platform into the share SDK stand-in's table that keeps what the app hands it, then fails as the
     * stand-in's does; returns what it was handed.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> wechatShares() {
        Map<String, Object> shared = new HashMap<>();
        try {
            Field table = ShareSDK.class.getDeclaredField("PLATFORMS");
            Field values = Platform.ShareParams.class.getDeclaredField("values");
            table.setAccessible(true);
            values.setAccessible(true);
            ((Map<String, Platform>) table.get(null)).put(Wechat.NAME, new Wechat() {
                @Override
                public void share(ShareParams params) {
                    try {
                        shared.putAll((Map<String, Object>) values.get(params));
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                    super.share(params);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return shared;
    }

    /** Puts a QQ platform into the share SDK stand-in's table that counts the shares it is asked for, then fails as the stand-in's does. */
    @SuppressWarnings("unchecked")
    private static int[] qqShares() {
        int[] shares = {0};
        try {
            Field table = ShareSDK.class.getDeclaredField("PLATFORMS");
            table.setAccessible(true);
            ((Map<String, Platform>) table.get(null)).put(QQ.NAME, new QQ() {
                @Override
                public void share(ShareParams params) {
                    shares[0]++;
                    super.share(params);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return shares;
    }

    /** Two colours alike but for the JPEG's loss. */
    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 12) {
                return false;
            }
        }
        return true;
    }

    /** The text of the QR code drawn in the picture file. */
    private static String qr(String path) throws Exception {
        Bitmap b = android.graphics.BitmapFactory.decodeFile(path);
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    /** Where a link leads once the server's short links are followed. */
    private static String target(String link) throws IOException {
        while (link.matches("https?://127\\.0\\.0\\.1:\\d+/s/\\w+")) {
            link = redirect(link);
        }
        return link;
    }

    /** Where the server's short link leads. */
    private static String redirect(String link) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
        c.setInstanceFollowRedirects(false);
        try {
            return c.getHeaderField("Location");
        } finally {
            c.disconnect();
        }
    }
}
