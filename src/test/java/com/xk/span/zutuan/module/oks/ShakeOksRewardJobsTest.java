package com.xk.span.zutuan.module.oks;

import static com.xk.span.zutuan.AppTestSupport.clip;
import static com.xk.span.zutuan.AppTestSupport.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.RedPacketRequestBean;
import com.xk.span.zutuan.bean.request.OpenRedPacketRequst;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.oks.activity.OKSWxMaterialActivity;
import com.xk.span.zutuan.module.shake.activity.ShakeApplyActivity;
import com.xk.span.zutuan.module.shake.activity.ShakeDetailsActivity;
import com.xk.span.zutuan.module.shake.activity.ShakeReleaseActivity;
import com.xk.span.zutuan.module.shake.activity.ShakeReleaseSuccessActivity;
import com.xk.span.zutuan.module.shake.activity.ShakeVideoSelectedActivity;
import com.xk.span.zutuan.module.shake.activity.ShakeReportActivity;
import com.xk.span.zutuan.module.shake.activity.ShakeUserActivity;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.product.GoodsJobsTest;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.OkHttpUtils;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;
import com.xk.span.zutuan.widget.HomeWelfareCardView;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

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

/**
 * The WeChat-group and tip-off pages of the one-key share tab, shake short videos, the
 * agent/course tab and the password red packet, with a seed user logged in and MainActivity (started with the app
 * check's answer) as the running app; the search-word red packet, the welfare tip and task coins.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeOksRewardJobsTest extends AppJobTest {

    /** The one-key tab's WeChat-group page lists the groups' goods; a row's details show its group messages: text, picture, video. */
    @Test
    public void wechatGroupPageShowsGroups() {
        Activity a = wechatGroupMaterial();
        // The picture material shows its picture; the video shows its cover with the play mark. A person scrolls down
        // the materials: as pictures arrive, the rows grow and a later one may lie below the screen.
        RecyclerView list = a.findViewById(R.id.rl_right_content);
        boolean[] shown = new boolean[2];
        assertTrue(AppTestSupport.runUntil(() -> {
            for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
                list.scrollToPosition(row);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (int i = 0; i < list.getChildCount(); i++) {
                    ImageView pic = (ImageView) AppTestSupport.find(list.getChildAt(i), R.id.iv_pic);
                    if (pic != null && pic.getDrawable() != null && pic.getWidth() > 0) {
                        shown[AppTestSupport.find(list.getChildAt(i), R.id.iv_video) != null ? 1 : 0] = true;
                    }
                }
            }
            return shown[0] && shown[1];
        }));
        // The link dialog's rows are the server's templates for the goods' platform; each copy button copies its row.
        AppTestSupport.tap(AppTestSupport.text(a, "转链"));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("邀请码") != null));
        AppTestSupport.tap(AppTestSupport.find((View) AppTestSupport.dialogText("邀请码").getParent(), R.id.tv_copy));
        assertEquals("注册邀请码：MG10001", clip());
    }

    /** A group message's link placeholder takes the goods' order link in the link dialog (a Pinduoduo goods here). */
    @Test
    public void linkDialogPutsOrderLinkInPlaceholder() {
        AppTestSupport.server().data().getJSONArray("groupMsgs").getJSONObject(1).put("Content", "垃圾袋 9.9 包邮 #链接#");
        MainActivity m = home("13800000003", "ut-seed-10003");   // a user with Pinduoduo authorized
        AppTestSupport.tap(m.findViewById(R.id.ll_tab2));
        assertTrue(AppTestSupport.runUntil(() -> frame(m) && AppTestSupport.onScreenText(m.getWindow().getDecorView(), "碎花连衣裙 券后 129") != null));
        AppTestSupport.tap(m.findViewById(R.id.tvl_wx));
        View[] detail = new View[1];
        assertTrue(AppTestSupport.runUntil(() -> frame(m) && (detail[0] = near(AppTestSupport.onScreenText(m.getWindow().getDecorView(),
                "ic 家用大容量垃圾袋加厚手提式100只"), R.id.tv_detail)) != null));
        AppTestSupport.tap(detail[0]);
        Activity a = AppTestSupport.open(OKSWxMaterialActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.text(a, "垃圾袋 9.9 包邮 #链接#") != null));
        AppTestSupport.tap(AppTestSupport.text(a, "转链"));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogView(R.id.tv_content) != null
                && ((TextView) AppTestSupport.dialogView(R.id.tv_content)).getText().toString().startsWith("垃圾袋 9.9 包邮 拼团下单链接：http")));
    }

    /** A group's link opens that group's page, listing only that group's goods (a link of a web page or push). */
    @Test
    public void singleGroupPageListsOnlyItsGoods() {
        AppTestSupport.logIn("13800000001", "ut-seed-10001");
        MainActivity m = AppTestSupport.launch();
        assertTrue(MGRouter.route(m, "mg://activity?action=toWechatGroupItemList&data={\"groupId\":\"g2\",\"groupAlias\":\"宝妈省钱群\"}"));
        Activity g = AppTestSupport.open(com.xk.span.zutuan.module.oks.activity.OksSingleWxGroupActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(g).contains("ic 婴儿纸尿裤超薄透气L码100片")));
        assertTrue(AppTestSupport.visibleTexts(g).toString(), AppTestSupport.visibleTexts(g).stream().noneMatch(t -> t.contains("蓝牙耳机")));
    }

    /** The one-key tab's tip-off page loads the tip-off H5 on the app check's H5 domain. */
    @Test
    public void tipOffPageLoadsH5Domain() {
        MainActivity m = home("13800000001", "ut-seed-10001");
        AppTestSupport.tap(m.findViewById(R.id.ll_tab2));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.onScreenText(m.getWindow().getDecorView(), "碎花连衣裙 券后 129") != null));
        AppTestSupport.tap(m.findViewById(R.id.tvl_report));
        WebView web = loadedWeb(m);
        assertNotNull(web);
        assertEquals("https://h5.zutuan.example/ishare/tip-off/index.html#/?h=1", shadowOf(web).getLastLoadedUrl());
    }

    /** A shared shake video link opens the details page with the server's video: creator, text and likes. */
    @Test
    public void shakeDetailsLinkShowsVideo() {
        Activity d = shakeDetails("13800000003", "ut-seed-10003");
        List<String> texts = AppTestSupport.visibleTexts(d);
        assertTrue(texts.toString(), texts.contains("黄皮也能涂") && texts.contains("320"));
    }

    /** The like button likes and unlikes on the server; opening the video only reads the like, and a like is no share. */
    @Test
    public void shakeLikeTogglesOnServer() {
        Activity d = shakeDetails("13800000003", "ut-seed-10003");
        View page = page(d);
        TextView count = (TextView) AppTestSupport.find(page, R.id.tv_praise_count);
        AppTestSupport.tap(AppTestSupport.find(page, R.id.ll_hot));
        assertTrue(AppTestSupport.runUntil(() -> "321".equals(count.getText().toString())));
        assertEquals(Integer.valueOf(1), Api.getGoodsJsonApi().postLike(likeOf(1)).blockingFirst());
        assertEquals("40", ((TextView) AppTestSupport.find(page, R.id.tv_share_count)).getText().toString());
        AppTestSupport.tap(AppTestSupport.find(page, R.id.ll_hot));
        assertTrue(AppTestSupport.runUntil(() -> "320".equals(count.getText().toString())));
        assertEquals(Integer.valueOf(0), Api.getGoodsJsonApi().postLike(likeOf(1)).blockingFirst());
    }

    /** The video's creator avatar opens the creator's page with the server's nick, video count and likes. */
    @Test
    public void shakeAvatarShowsCreator() {
        Activity d = shakeDetails("13800000003", "ut-seed-10003");
        AppTestSupport.tap(AppTestSupport.find(page(d), R.id.civ_user_avatar));
        Activity u = AppTestSupport.open(ShakeUserActivity.class);
        AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(u).containsAll(java.util.Arrays.asList("小美种草", "2", "1200")));
        List<String> texts = AppTestSupport.visibleTexts(u);
        assertTrue(texts.toString(), texts.contains("小美种草") && texts.contains("2") && texts.contains("1200"));
    }

    /** "my page" of a user who is no creator offers the application: picture, nick, agreement; the server keeps the new creator. */
    @Test
    public void shakeApplySubmitsAndServerKeepsCreator() throws Exception {
        Activity d = shakeDetails("13800000003", "ut-seed-10003");
        AppTestSupport.tap(d.findViewById(R.id.tv_my_home));
        Activity home = AppTestSupport.open(com.xk.span.zutuan.module.shake.activity.ShakeUserFromDetailsActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.text(home, "去申请") != null));
        AppTestSupport.tap(AppTestSupport.text(home, "去申请"));
        Activity apply = AppTestSupport.open(ShakeApplyActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(apply).contains("1-5个")));
        // The picture comes from the phone's gallery through the Album picker the app opens (this host is below API 36).
        Videos.picture = new File(apply.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(Videos.picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickFromAlbum(() -> AppTestSupport.tap(AppTestSupport.text(apply, "选择图片")));
        assertTrue(AppTestSupport.runUntil(() -> apply.findViewById(R.id.fl_show_image).isShown()));
        AppTestSupport.tap(apply.findViewById(R.id.ll_nick));
        Activity nick = AppTestSupport.open(com.xk.span.zutuan.module.shake.activity.ShakeApplyNickActivity.class);
        ((EditText) nick.findViewById(R.id.et_nick)).setText("试用达人");
        AppTestSupport.tap(nick.findViewById(R.id.tv_nick_finish));
        assertTrue(AppTestSupport.visibleTexts(apply).contains("试用达人"));
        AppTestSupport.tap(apply.findViewById(R.id.ll_agree));
        AppTestSupport.tap(apply.findViewById(R.id.iv_apply));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(apply).contains("申请成功")));
        // The server keeps the application: it answers my page with the new creator.
        assertEquals("试用达人", Api.getGoodsJsonApi().getShakesUserInfo(0, MGUserUtils.getUserToken(), 0).blockingFirst().Nick);
    }

    /**
     * The share sheet's report needs a reason; the chosen one is marked; 其他 takes a written reason and a proof
     * picture from the album; the server keeps them with the report and the page closes.
     */
    @Test
    public void shakeReportNeedsReasonThenSubmits() throws Exception {
        Activity d = shakeDetails("13800000003", "ut-seed-10003");
        AppTestSupport.tap(AppTestSupport.find(page(d), R.id.ll_share));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("举报") != null));
        AppTestSupport.tap(AppTestSupport.dialogText("举报"));
        Activity report = AppTestSupport.open(ShakeReportActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.text(report, "虚假宣传") != null));
        AppTestSupport.tap(report.findViewById(R.id.tv_report_submit));
        assertTrue(AppTestSupport.runUntil(() -> "请选择举报原因".equals(ShadowToast.getTextOfLatestToast())));
        AppTestSupport.tap(AppTestSupport.text(report, "虚假宣传"));
        assertTrue(mark(report, "虚假宣传").isSelected());
        AppTestSupport.tap(AppTestSupport.text(report, "其他"));
        assertTrue(mark(report, "其他").isSelected() && !mark(report, "虚假宣传").isSelected());
        EditText reason = (EditText) AppTestSupport.find(report.getWindow().getDecorView(), R.id.et_other_info);
        assertEquals("请填写举报理由", reason.getHint().toString());
        reason.setText("盗用他人视频");
        Videos.picture = new File(report.getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(Videos.picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickFromAlbum(() -> AppTestSupport.tap(AppTestSupport.find(report.getWindow().getDecorView(), R.id.fl_image_select)));
        AppTestSupport.tap(report.findViewById(R.id.tv_report_submit));
        assertTrue(AppTestSupport.runUntil(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(report.isFinishing());
        com.alibaba.fastjson.JSONArray reports = AppTestSupport.server().data().getJSONArray("shakeReports");
        com.alibaba.fastjson.JSONObject kept = reports.getJSONObject(reports.size() - 1);
        assertEquals("盗用他人视频", kept.getString("Reason"));
        assertTrue(kept.toString(), kept.getJSONArray("PicUrl").getString(0).matches("https?://.+/img/upload/\\d+_proof\\.png"));
    }

    /** The mark beside a report reason. */
    private static View mark(Activity report, String reason) {
        return AppTestSupport.find((View) AppTestSupport.text(report, reason).getParent(), R.id.iv_because);
    }

    /**
     * A creator publishes a video of the phone's for goods: picked, titled, uploaded through the OSS SDK with the
     * STS key of the server; the success page shows the post and the published video's address serves the bytes sent.
     */
    @Test
    @Config(shadows = NumericHosts.class)
    public void shakeVideoPublishesThroughOss() throws Exception {
        // The server by name: the OSS SDK addresses an IP endpoint as "//key", which the JDK's HTTP server refuses.
        System.setProperty("zutuan.server", AppTestSupport.server().baseUrl().replace("127.0.0.1", "localhost"));
        try {
            Activity pick = videoPicker(15000);
            AppTestSupport.tap(((RecyclerView) pick.findViewById(R.id.rv_shake_selected)).getChildAt(0));
            AppTestSupport.tap(pick.findViewById(R.id.tv_next));
            Activity release = AppTestSupport.open(ShakeReleaseActivity.class);
            ((EditText) release.findViewById(R.id.et_shake_title)).setText("口红试色");
            ((EditText) release.findViewById(R.id.et_shake_desc)).setText("黄皮显白");
            AppTestSupport.tap(release.findViewById(R.id.tv_shake_release));
            Activity done = AppTestSupport.open(ShakeReleaseSuccessActivity.class);
            assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(done).contains("口红试色")));
            String video = Api.getGoodsJsonApi().getShakeDetails(done.getIntent().getIntExtra("id", -1)).blockingFirst().VideoUrl;
            try (okhttp3.Response got = OkHttpUtils.getPureOkHttpClient().newCall(new okhttp3.Request.Builder().url(video).build()).execute()) {
                assertArrayEquals(java.nio.file.Files.readAllBytes(Videos.clip.toPath()), got.body().bytes());
            }
        } finally {
            AppTestSupport.freshServer();   // the seed's videos again for the other tests, at the server's own address
        }
    }

    /** A video under 10 s (9.999 s counts as 9) is refused with the allowed length; no release page opens. */
    @Test
    public void shakeVideoUnderTenSecondsRefused() {
        Activity pick = videoPicker(9999);
        AppTestSupport.tap(((RecyclerView) pick.findViewById(R.id.rv_shake_selected)).getChildAt(0));
        AppTestSupport.tap(pick.findViewById(R.id.tv_next));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("视频时长应该为10s~90s") != null));
        assertNull(AppTestSupport.nextStartedNow(ShakeReleaseActivity.class));
    }

    /** A creator's goods details, its video button: the picker listing the phone's one video (of the given length), scanned. */
    private static Activity videoPicker(long millis) {
        Videos.clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] bytes = new byte[5000];
        new java.util.Random(millis).nextBytes(bytes);
        try {
            java.nio.file.Files.write(Videos.clip.toPath(), bytes);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Videos.millis = millis;
        Robolectric.setupContentProvider(Videos.class, "media");
        Activity goods = GoodsJobsTest.card(GoodsJobsTest.home(), "丝绒哑光口红");
        AppTestSupport.tap(goods.findViewById(R.id.iv_goods_live));
        Activity pick = AppTestSupport.open(ShakeVideoSelectedActivity.class);
        RecyclerView grid = pick.findViewById(R.id.rv_shake_selected);
        assertTrue(AppTestSupport.runUntil(() -> grid.getChildCount() == 1));
        return pick;
    }

    /**
     * Android's check whether a host is written as an IP address (the OSS SDK addresses an IP endpoint as "//" + key,
     * a named one as the bucket's own domain): Robolectric's stand-in resolves the name, so "localhost" counted as one.
     */
    @Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
    public static class NumericHosts {
        @Implementation
        protected static java.net.InetAddress parseNumericAddressNoThrow(String host) throws Exception {
            return host.matches("[0-9.]+|.*:.*") ? java.net.InetAddress.getByName(host) : null;
        }
    }

    /** The phone's media store (authority "media") holding one video, the clip, as the album reader queries it. */
    public static class Videos extends android.content.ContentProvider {
        public static File clip;
        public static long millis;
        public static File picture;

        @Override
        public android.database.Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            java.util.Map<String, Object> row = new java.util.HashMap<>();
            if (uri.getPath().contains("images")) {   // the phone's one picture, where one is given
                android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
                row.put("_data", picture == null ? "" : picture.getPath());
                row.put("mime_type", "image/png");
                row.put("_size", picture == null ? 0 : picture.length());
                if (picture != null) {
                    c.addRow(java.util.Arrays.stream(columns).map(k -> row.getOrDefault(k, 0)).toArray());
                }
                return c;
            }
            row.put("_data", clip.getPath());
            row.put("bucket_display_name", "Camera");
            row.put("mime_type", "video/mp4");
            row.put("date_added", clip.lastModified() / 1000);
            row.put("_size", clip.length());
            row.put("duration", millis);
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            c.addRow(java.util.Arrays.stream(columns).map(k -> row.getOrDefault(k, 0)).toArray());
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    // ---- helpers of the WeChat-group and shake video tests ----

    /** Launcher, one-key tab, WeChat-group page, the first goods' details: its group material page, loaded. */
    private static Activity wechatGroupMaterial() {
        MainActivity m = home("13800000001", "ut-seed-10001");
        AppTestSupport.tap(m.findViewById(R.id.ll_tab2));
        assertTrue(AppTestSupport.runUntil(() -> frame(m) && AppTestSupport.onScreenText(m.getWindow().getDecorView(), "碎花连衣裙 券后 129") != null));
        AppTestSupport.tap(m.findViewById(R.id.tvl_wx));
        View[] detail = new View[1];
        boolean shown = AppTestSupport.runUntil(() -> frame(m) && (detail[0] = near(AppTestSupport.onScreenText(m.getWindow().getDecorView(),
                "ic 真无线蓝牙耳机降噪入耳式超长续航"), R.id.tv_detail)) != null);
        assertTrue(AppTestSupport.visibleTexts(m).toString(), shown);
        AppTestSupport.tap(detail[0]);
        Activity a = AppTestSupport.open(OKSWxMaterialActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(a).contains("降噪耳机券后 149，手慢无")));
        return a;
    }

    /** Launcher, then a shared shake video's link (links come from outside the app): the details page with its first video. */
    private static Activity shakeDetails(String mobile, String token) {
        AppTestSupport.logIn(mobile, token);
        MainActivity m = AppTestSupport.launch();
        assertTrue(MGRouter.route(m, "mg://activity?action=toShakeItemDetail&data={\"id\":1}"));
        Activity d = AppTestSupport.open(ShakeDetailsActivity.class);
        assertTrue(AppTestSupport.visibleTexts(d).toString(), AppTestSupport.runUntil(() -> page(d) != null
                && AppTestSupport.findText(page(d), "@小美种草") != null));
        // a person waits for the page to settle: the like state it reads may answer after the details
        AppTestSupport.waitForRequests();
        return d;
    }

    /** The video page on screen: the pager's page whose like button lies inside the window. */
    private static View page(Activity d) {
        View hot = AppTestSupport.onScreen(d.getWindow().getDecorView(), v -> v.getId() == R.id.ll_hot);
        while (hot != null && !(hot.getParent() instanceof android.support.v4.view.ViewPager)) {
            hot = hot.getParent() instanceof View ? (View) hot.getParent() : null;
        }
        return hot;
    }

    /** The nearest view with this id around v: in v's closest ancestor that holds one. */
    private static View near(View v, int id) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            View found = AppTestSupport.find(p, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static com.xk.span.zutuan.bean.shake.ShakeLikesBean likeOf(int id) {
        com.xk.span.zutuan.bean.shake.ShakeLikesBean b = new com.xk.span.zutuan.bean.shake.ShakeLikesBean();
        b.Id = id;
        b.UserToken = MGUserUtils.getUserToken();
        return b;
    }

    /** The course tab loads the earn-money page the server gives the user. */
    @Test
    public void courseTabLoadsEarnMoneyPage() {
        MainActivity m = home("13800000001", "ut-seed-10001");
        AppTestSupport.tap(m.findViewById(R.id.ll_tab_proxy));
        WebView web = loadedWeb(m);
        assertNotNull(web);
        assertEquals("https://h5.zutuan.example/ishare/businessCollege/index.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Mine shows a member the next level's upgrade card (the shop owner's); a tap on it opens the business college. */
    @Test
    public void upgradeCardOnMineOpensCourse() {
        MainActivity m = com.xk.span.zutuan.module.user.MoneyJobsTest.mine("13800000002", "ut-seed-10002");
        assertTrue(AppTestSupport.runUntil(() -> m.findViewById(R.id.rl_upgrade_level_prompt).isShown()));
        List<String> card = AppTestSupport.visibleTexts(m);
        assertTrue(card.toString(), card.contains("升级店长") && card.contains("轻松月入过万") && card.contains("立即升级"));
        AppTestSupport.tap(m.findViewById(R.id.rl_upgrade_level_prompt));
        assertEquals("https://h5.zutuan.example/ishare/businessCollege/index.html",
                AppTestSupport.nextStarted(MGWebActivity.class).getStringExtra("url"));
    }

    /**
     * The page's upgrade sum (its script asks the app's bridge) counts a member's gain at the shop owner's
     * parts, 70% + 15% of a 10 yuan commission, not at the member's own 50%.
     */
    @Test
    public void upgradeMoneyUsesNextLevelParts() {
        MainActivity m = home("13800000002", "ut-seed-10002");
        AppTestSupport.tap(m.findViewById(R.id.ll_tab_proxy));
        Object bridge = shadowOf(loadedWeb(m)).getJavascriptInterface("mgApp");
        String money = ((com.xk.span.zutuan.module.web.utils.MGAppJSInterface) bridge).calcUpgradeMoney("{\"ticketPrice\":10000,\"orderRate\":1000}");
        assertEquals(8.5, JSON.parseObject(money).getDoubleValue("money"), 0.001);
    }

    /** A password red packet kept from before opens at start and its amount shows. */
    @Test
    public void passwordRedPacketOpensAtStart() {
        AppConfigUtils.putString("red_packet_secret", "MGHB888");
        MainActivity m = launchAs("13800000002", "ut-seed-10002");
        // The person closes the dialogs queued before it; the red packet's result then shows.
        boolean shown = AppTestSupport.runUntil(() -> {
            closeDialogsBut(R.id.tv_sucees_money);
            return AppTestSupport.visibleTexts(m).contains("¥1.88");
        });
        assertTrue(AppTestSupport.visibleTexts(m).toString(), shown);
        assertTrue(AppTestSupport.visibleTexts(m).contains("来自138****0001的红包"));
        // The server kept the opening: a second try is refused.
        RedPacketRequestBean again = Api.getJsonApi().postRedPacketResult(new OpenRedPacketRequst("MGHB888",
                MGUserUtils.getUserToken())).blockingFirst();
        assertEquals("您已领取过该红包", again.Msg);
        assertEquals("", AppConfigUtils.getString("red_packet_secret"));
    }

    /** The owner's own password red packet: the result dialog shows the server's refusal, no amount. */
    @Test
    public void ownPasswordRedPacketShowsRefusal() {
        AppConfigUtils.putString("red_packet_secret", "MGHB888");
        launchAs("13800000001", "ut-seed-10001");
        assertTrue(AppTestSupport.runUntil(() -> {
            closeDialogsBut(R.id.tv_erro_msg);
            return AppTestSupport.dialogText("不能领取自己的红包") != null;
        }));
        assertNull(AppTestSupport.dialogView(R.id.tv_sucees_money));
    }

    /** A search word that is a red packet's password offers the packet; opening it pays the searcher. */
    @Test
    public void searchWordRedPacketOpens() {
        MainActivity m = launchAs("13800000003", "ut-seed-10003");
        // The search result link as the search box sends it (the search screens are tested with the goods jobs).
        assertTrue(MGRouter.route(m, "mg://search?action=toSearchResult&data={\"searchKey\":\"MGHB888\"}"));
        Activity s = AppTestSupport.open(SearchFindResultActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(s).contains("来自138****0001的红包")));
        AppTestSupport.tap(AppTestSupport.dialogView(R.id.iv_open_red_packet));
        assertTrue(AppTestSupport.visibleTexts(s).toString(),
                AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(s).contains("¥1.88")));
        RedPacketRequestBean again = Api.getJsonApi().postRedPacketResult(new OpenRedPacketRequst("MGHB888",
                MGUserUtils.getUserToken())).blockingFirst();
        assertEquals("您已领取过该红包", again.Msg);
    }

    /** The welfare tip at start takes the reward and opens the welfare page; the server offers it no more. */
    @Test
    public void welfareTipTakesReward() {
        launchAs("13800000002", "ut-seed-10002");
        assertTrue(AppTestSupport.runUntil(() -> {
            closeDialogsBut(R.id.riv_red_packet);
            return AppTestSupport.dialogView(R.id.riv_red_packet) != null;
        }));
        AppTestSupport.tap(AppTestSupport.dialogView(R.id.riv_red_packet));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogView(R.id.riv_red_packet) == null));
        Intent web = AppTestSupport.nextStarted(MGWebFSActivity.class);
        assertEquals("https://h5.zutuan.example/nshare/reminder/qmfl.html", web.getStringExtra("url"));
        assertEquals(0, Api.getUserApi().getRedFuliSurvey().blockingFirst().ShowHongBao);
    }

    /** A task page's countdown ends, the server credits the task and the coins-added dialog shows. */
    @Test
    public void taskCountdownShowsCoinsAdded() {
        MainActivity m = launchAs("13800000001", "ut-seed-10001");
        // A task link as the task list's web page sends it through the app's bridge.
        assertTrue(MGRouter.route(m, "mg://web?action=toWeb&data={\"webUrl\":\"https://h5.zutuan.example/task.html\","
                + "\"rewardCoinInfo\":{\"timeout\":3,\"taskType\":1,\"coin\":5,\"coinText\":\"金币\","
                + "\"taskText\":\"浏览#timeout#秒得#coin#金币\",\"taskId\":2}}"));
        Activity w = AppTestSupport.open(MGWebActivity.class);
        // The button counts the seconds down in its text.
        assertTrue(AppTestSupport.visibleTexts(w).stream().anyMatch(t -> t.matches("浏览[1-3]秒得5金币")));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(w).contains("金币+5")));
        assertEquals("任务完成", ShadowToast.getTextOfLatestToast());
    }

    /** The home welfare card: the goods dialog shows the server's goods and slots left; grabbing holds a slot, shows its countdown and opens the goods' link. */
    @Test
    public void homeWelfareCardHoldsSlotAndOpensLink() {
        MainActivity m = home("13800000001", "ut-seed-10001");
        AppTestSupport.tap(welfareCard(m, "纯棉短袖T恤女宽松百搭白色上衣"));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(m).contains("当前商品免单名额仅剩1")));
        assertTrue(AppTestSupport.visibleTexts(m).contains("纯棉短袖T恤女宽松百搭白色上衣"));
        AppTestSupport.tap(AppTestSupport.dialogView(R.id.tv_see_info));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogView(R.id.privacy_webView) != null));
        WebView rules = (WebView) AppTestSupport.dialogView(R.id.privacy_webView);
        assertEquals("https://h5.zutuan.example/nshare/reminder/qmfl.html", shadowOf(rules).getLastLoadedUrl());
        AppTestSupport.tap(AppTestSupport.dialogView(R.id.tv_iknow));
        AppTestSupport.tap(AppTestSupport.dialogView(R.id.tv_dialog_solid));
        // The slot is held: the countdown shows, and the buy opens the link (the consent was given at the first start).
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(m).contains("免单名额已为您锁定")));
        assertTrue(AppTestSupport.visibleTexts(m).stream().anyMatch(t -> t.matches("1[45]:[0-5][0-9]")));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("我知道了") != null));
        AppTestSupport.tap(AppTestSupport.dialogText("我知道了"));
        Intent web = AppTestSupport.nextStarted(MGWebActivity.class);
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=600100000002&mgfree=1", web.getStringExtra("url"));
        assertEquals(7, Api.getMgItemApi().getHomeRecommendWealInfo(1, MGUserUtils.getUserToken(), 0).blockingFirst().Data.ResultType);
    }

    /** A welfare item whose slots are all taken: the card offers a later chance and the dialog says they're gone. */
    @Test
    public void welfareSlotsTakenShowsSoldOut() {
        MainActivity m = home("13800000001", "ut-seed-10001");
        HomeWelfareCardView card = welfareCard(m, "男士冰丝速干运动短裤夏季薄款五分裤");
        assertEquals("还有机会", ((TextView) card.findViewById(R.id.tv_buy)).getText().toString());
        AppTestSupport.tap(card);
        assertTrue(AppTestSupport.runUntil(() -> inDialogWith("免单名额已被抢光", R.id.tv_dialog_solid) != null));
        assertNotNull(inDialogWith("免单名额已被抢光", R.id.tv_dialog_empty));   // 查看更多免单
        AppTestSupport.tap(inDialogWith("免单名额已被抢光", R.id.tv_dialog_solid));
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.dialogText("免单名额已被抢光") == null));
    }

    /** The launcher's start with the user's stored session. */
    private static MainActivity launchAs(String mobile, String token) {
        AppTestSupport.logIn(mobile, token);
        return AppTestSupport.launch();
    }

    /** The launcher's start of a user who agreed to the current protocols, the start-up notices closed as the person does. */
    private static MainActivity home(String mobile, String token) {
        AppTestSupport.logInAgreed(mobile, token);
        MainActivity m = AppTestSupport.launch();
        AppTestSupport.closeDialogs();
        return m;
    }

    /** The person closes the shown dialogs except the one holding the given view. */
    private static void closeDialogsBut(int keep) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(keep) == null) {
                d.dismiss();
            }
        }
    }

    /** The view with this id in the shown dialog that reads the text, or null. */
    private static View inDialogWith(String text, int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppTestSupport.findText(d.getWindow().getDecorView(), text) != null) {
                return AppTestSupport.find(d.getWindow().getDecorView(), id);
            }
        }
        return null;
    }

    // ---- helpers ----

    /** The home page's welfare card of the goods once scrolled to. */
    private static HomeWelfareCardView welfareCard(MainActivity m, String goods) {
        HomeWelfareCardView[] card = new HomeWelfareCardView[1];
        assertTrue(AppTestSupport.visibleTexts(m).toString(), AppTestSupport.runUntil(() -> {
            View title = AppTestSupport.text(m, "ic " + goods);
            while (title != null && !(title instanceof HomeWelfareCardView)) {
                title = title.getParent() instanceof View ? (View) title.getParent() : null;
            }
            card[0] = (HomeWelfareCardView) title;
            android.support.v7.widget.RecyclerView list = m.findViewById(R.id.recycler_view);
            if (card[0] == null && list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollBy(0, 300);   // the person scrolls down past the home header to the cards
            }
            return card[0] != null;
        }));
        return card[0];
    }

    /**
     * Opens the Album picker as the person does (the storage permission granted, as the person allows it) and taps the
     * phone's one picture or video in the picker's grid; the picker hands it back to the app.
     */
    public static void pickFromAlbum(Runnable open) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Videos.class, "media");
        open.run();
        Activity album = AppTestSupport.open(AlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        assertTrue(AppTestSupport.runUntil(() -> grid.getChildCount() == 1));
        AppTestSupport.tap(grid.getChildAt(0));
        assertTrue(AppTestSupport.runUntil(album::isFinishing));
    }

    /** The web view shown on the main screen once it has loaded a page, or null. */
    public static WebView loadedWeb(MainActivity m) {
        View root = m.getWindow().getDecorView();
        AppTestSupport.runUntil(() -> shownWeb(root) != null && shadowOf(shownWeb(root)).getLastLoadedUrl() != null);
        return shownWeb(root);
    }

    private static WebView shownWeb(View v) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView f = shownWeb(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
