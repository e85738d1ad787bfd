/*
 * Covers screens that only an external link or a direct intent reaches: the QR device login, the
 * about and version list, the recommendation switch, password change, the rights-card fragment,
 * the live anchor summary and the old goods share page. Activities are built straight from intents
 * where no control in the app starts them, and responses from the shared test server are awaited
 * with runUntil. QR codes are read back from the shown bitmap with the ZXing QRCodeReader, then
 * scanned by requesting their path and query against the test server. The tests change server
 * state, so freshServer runs after the class.
 */
package com.xk.span.zutuan.module.obtaincode;

import static com.xk.span.zutuan.AppTestSupport.build;
import static com.xk.span.zutuan.AppTestSupport.closeDialogs;
import static com.xk.span.zutuan.AppTestSupport.dialogView;
import static com.xk.span.zutuan.AppTestSupport.find;
import static com.xk.span.zutuan.AppTestSupport.freshServer;
import static com.xk.span.zutuan.AppTestSupport.launch;
import static com.xk.span.zutuan.AppTestSupport.nextStarted;
import static com.xk.span.zutuan.AppTestSupport.logInAgreed;
import static com.xk.span.zutuan.AppTestSupport.open;
import static com.xk.span.zutuan.AppTestSupport.register;
import static com.xk.span.zutuan.AppTestSupport.row;
import static com.xk.span.zutuan.AppTestSupport.runUntil;
import static com.xk.span.zutuan.AppTestSupport.server;
import static com.xk.span.zutuan.AppTestSupport.settings;
import static com.xk.span.zutuan.AppTestSupport.tap;
import static com.xk.span.zutuan.AppTestSupport.text;
import static com.xk.span.zutuan.AppTestSupport.textContaining;
import static com.xk.span.zutuan.AppTestSupport.top;
import static com.xk.span.zutuan.AppTestSupport.visibleTexts;
import static com.xk.span.zutuan.AppTestSupport.waitForRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.category.SupperNavigationFragment;
import com.xk.span.zutuan.module.main.ui.activity.AboutMgActivity;
import com.xk.span.zutuan.module.main.ui.activity.LiveAnchorEndActivity;
import com.xk.span.zutuan.module.main.ui.activity.MGVersionListActivity;
import com.xk.span.zutuan.module.main.ui.activity.UserSecondSettingActivity;
import com.xk.span.zutuan.module.obtaincode.ui.AsyncLoginActivity;
import com.xk.span.zutuan.module.obtaincode.ui.CodeInvalidActivity;
import com.xk.span.zutuan.module.obtaincode.ui.FailActivity;
import com.xk.span.zutuan.module.obtaincode.ui.InputCodeActivity;
import com.xk.span.zutuan.module.share.ShareDataBean;
import com.xk.span.zutuan.module.share.ui.activity.GoodsShareActivity;
import com.xk.span.zutuan.module.share.ui.activity.GoodsShareSettingActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.ui.activity.ChangePasswordActivity;
import com.xk.span.zutuan.module.user.ui.activity.RecommendedActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.utils.AppConfigUtils;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

/** The QR device login (reached only by its external VIEW link), the settings screens that need their own routes and the
 * screens nothing in the app opens (rights card, anchor end, old goods share). */
@RunWith(RobolectricTestRunner.class)
public class DormantScreensTest extends AppJobTest {

    /** These tests change users' state (a password, a code sent): later classes get the seed's server. */
    @AfterClass
    public static void seedServer() {
        // Runs once after every test in the class, replacing the changed passwords, sent codes and
        // issued cards with the seed state for the classes that follow.
        freshServer();
    }

    /** The link opens the code page; each login shows a QR code of its own, and once that one is scanned its device is logged in. */
    @Test
    public void qrLoginFromLinkSucceedsAfterScan() throws Exception {
        // Both logins use the same code, so the different QR codes prove that each login session
        // gets its own address.
        AsyncLoginActivity first = startQrLogin("K7Q2M9");
        String firstQr = shownQr(first);
        AsyncLoginActivity login = startQrLogin("K7Q2M9");   // a second device login with the same code
        String qr = shownQr(login);
        assertNotEquals(firstQr, qr);
        // the other phone scans the first QR code: it opens the address the code holds, and only the first login ends
        assertEquals(200, scan(firstQr));
        // The first login learns of its scan asynchronously and finishes; the second must keep
        // waiting because its own address was not opened.
        assertTrue(runUntil(first::isFinishing));
        assertFalse("the second still waits for its own scan", login.isFinishing());
        assertEquals(200, scan(qr));
        assertTrue(runUntil(login::isFinishing));
        // The success result is shown on FailActivity, so it is checked through the label text
        // 登录成功 and the 返回 button text.
        FailActivity done = open(FailActivity.class);
        assertEquals("登录成功", ((TextView) done.findViewById(R.id.lable)).getText().toString());
        assertEquals("返回", ((TextView) done.findViewById(R.id.seave_album)).getText().toString());
        tap(done.findViewById(R.id.back_iv));   // the back arrow closes the page
        assertTrue(done.isFinishing());
    }

    /** The address the QR code shown holds, read as the scanning phone reads it. */
    private static String shownQr(AsyncLoginActivity login) throws Exception {
        // The seave_album control appearing is taken as the sign that the QR bitmap has been set
        // on image_view.
        assertTrue("QR shown", runUntil(() -> login.findViewById(R.id.seave_album).isShown()));
        // The cast assumes the QR is set as a BitmapDrawable; any other drawable type throws here
        // and fails the test.
        Bitmap b = ((BitmapDrawable) ((ImageView) login.findViewById(R.id.image_view)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // getPixels fills one ARGB int per pixel row by row, with the bitmap width as stride,
        // which is the layout RGBLuminanceSource takes.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The PURE_BARCODE hint tells the reader that the image holds nothing but the code, so it
        // decodes the rendered bitmap without searching for it in a photo.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The scanning phone opens the address (its own https address of this server). */
    private static int scan(String address) throws Exception {
        URI uri = URI.create(address);
        // Asking for the response code is what sends the request, so the scan takes effect on the
        // server by the time this returns.
        return ((HttpURLConnection) new URL(server().baseUrl() + uri.getRawPath() + "?" + uri.getRawQuery()).openConnection()).getResponseCode();
    }

    @Test
    public void qrLoginWithExpiredCodeShowsInvalidPage() {
        // The expired code still goes through the same start-up; the server's answer then leads to
        // CodeInvalidActivity instead of a QR code.
        startQrLogin("X3D8P1");
        CodeInvalidActivity invalid = open(CodeInvalidActivity.class);
        assertEquals("二维码已经失效", ((TextView) invalid.findViewById(R.id.lable)).getText().toString());
    }

    /** No control of the app leads to the code page: a scanned link starts it. */
    private static AsyncLoginActivity startQrLogin(String code) {
        // Makes sure the test server is up before the code page asks it for anything.
        server();
        // A VIEW intent with the xklogincheck scheme carries the code as a query parameter, and
        // the code page must copy it into its input field.
        InputCodeActivity input = build(new Intent(Intent.ACTION_VIEW, Uri.parse("xklogincheck://login?code=" + code)), InputCodeActivity.class);
        assertEquals(code, ((EditText) input.findViewById(R.id.input_code)).getText().toString());
        // The get-code button sends the code and starts AsyncLoginActivity, whose intent is
        // captured rather than launched.
        tap(input.findViewById(R.id.get_code));
        Intent next = nextStarted(AsyncLoginActivity.class);
        // the host reports the login page as the top task, as a phone does while it is shown
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = next.getComponent();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(top));
        return build(next, AsyncLoginActivity.class);
    }

    @Test
    public void aboutListsReleasedVersions() {
        // Opens the about page from the settings row of that name for the given user.
        tap(row(settings("13800000002", "ut-seed-10002"), "关于美逛"));
        AboutMgActivity about = open(AboutMgActivity.class);
        // Waits for the version check to return before reading the upgrade flag, so an answer
        // still in flight cannot turn the flag on later.
        waitForRequests();
        // the newest release is the one running: no upgrade is offered
        assertFalse(about.findViewById(R.id.new_version_flag).isShown());
        tap(about.findViewById(R.id.rl_check_new));
        // Checking for a new version while on the newest release gives a toast instead of an
        // upgrade prompt.
        assertEquals("当前版本是最新的", ShadowToast.getTextOfLatestToast());
        tap(about.findViewById(R.id.rl_version_list));
        MGVersionListActivity list = open(MGVersionListActivity.class);
        assertTrue(runUntil(() -> visibleTexts(list).contains("V5.2.5")));
        assertTrue(visibleTexts(list).contains("2026-06-30"));
        assertTrue(visibleTexts(list).contains("V5.2.0"));
        // A beta build listed by the server must not appear among the released versions.
        assertTrue("beta left out", !visibleTexts(list).contains("V5.2.6"));
    }

    @Test
    public void recommendSwitchShowsExplainAndIsSaved() {
        tap(row(settings("13800000002", "ut-seed-10002"), "个性推荐设置"));
        RecommendedActivity page = open(RecommendedActivity.class);
        assertTrue(runUntil(() -> text(page, "开启后，首页和搜索会按你的浏览与购买记录推荐商品；关闭后只推荐大家都在买的热门商品。") != null));
        // the page and the server start alike: off
        assertEquals(1, MGUserUtils.IsAppRecommendClosed());
        // blockingFirst asks the server directly, bypassing the page, so client and server state
        // are checked separately.
        assertEquals(0, Api.getUserApi().getRecommendedContent().blockingFirst().IsOpen);
        assertTrue(visibleTexts(page).contains("个性推荐"));   // the switch's caption
        tap(page.findViewById(R.id.switch_app_recommend));
        // The client flag flips only once the server has accepted the change, so the test polls
        // instead of checking right after the tap.
        assertTrue("switched after the server took it", runUntil(() -> MGUserUtils.IsAppRecommendClosed() == 0));
        // The server now reports the recommendation as open, proving the switch was saved remotely
        // and not only locally.
        assertEquals(1, Api.getUserApi().getRecommendedContent().blockingFirst().IsOpen);
    }

    @Test
    public void passwordChangedWithCodeSentToOwnPhone() {
        tap(row(settings("13800000002", "ut-seed-10002"), "账号设置"));
        UserSecondSettingActivity second = open(UserSecondSettingActivity.class);
        assertTrue(runUntil(() -> text(second, "密码设置") != null));
        tap(text(second, "密码设置"));
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        assertEquals("13800000002", ((TextView) change.findViewById(R.id.tv_change_pwd_phone)).getText().toString());
        // The last code is recorded before asking, so a new one is detected by any change;
        // Objects.equals also handles a phone with no code yet.
        String before = server().lastCode("13800000002");
        tap(change.findViewById(R.id.stv_change_pwd_get_code));
        assertTrue("code sent", runUntil(() -> !Objects.equals(before, server().lastCode("13800000002"))));
        ((EditText) change.findViewById(R.id.et_change_pwd_code)).setText(server().lastCode("13800000002"));
        // The next step opens the password form inside the same activity, so the new field is
        // searched for in its decor view.
        tap(change.findViewById(R.id.tv_change_pwd_next));
        View screen = change.getWindow().getDecorView();
        assertTrue("password step", runUntil(() -> find(screen, R.id.et_setting_password) != null));
        EditText pwd = (EditText) find(screen, R.id.et_setting_password);
        pwd.setText("newpass66");
        tap(change.findViewById(R.id.tv_set_pwd_save));
        // A successful save finishes the change page.
        assertTrue("saved", runUntil(change::isFinishing));
    }

    /** The rights card (made for a tab the app no longer has, so hosted here): a card activated with its code grants the rights. */
    @Test
    public void rightsCardActivatedWithItsCodeOpensItsExclusiveRights() {
        logInAgreed("13800000002", "ut-seed-10002");
        // Issues one card with its activation code into the server's data, so the activation below
        // has something to match.
        server().data().put("mgCards",   // the server issues a card (none in its seed)
                com.alibaba.fastjson.JSON.parseArray("[{\"CardNo\":\"MG20260001\",\"Code\":\"K8P3Q7\",\"Days\":365}]"));
        // A bare FragmentActivity hosts the fragment because no tab of the app holds it.
        FragmentActivity host = build(new Intent(), FragmentActivity.class);
        SupperNavigationFragment card = SupperNavigationFragment.newInstance();
        // The fragment is added hidden and then shown in a second commit, so it goes through the
        // hidden-to-shown change that choosing a tab causes.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).hide(card).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(card).commitNow();   // the tab is chosen
        assertTrue(runUntil(() -> text(host, "常用特权") != null));
        tap(host.findViewById(R.id.tv_interests_buy));
        // The dialog's already-have-a-card entry leads to the card number and activation code
        // form.
        tap(dialogView(R.id.tv_card_already));
        ((EditText) dialogView(R.id.et_card_num)).setText("MG20260001");
        ((EditText) dialogView(R.id.et_card_active)).setText("K8P3Q8");
        // The first try uses a code one character off, which must be refused with the error toast
        // while the rights stay hidden.
        tap(dialogView(R.id.tv_card_confirm));
        assertTrue(runUntil(() -> "卡号或激活码错误".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) dialogView(R.id.et_card_active)).setText("K8P3Q7");
        tap(dialogView(R.id.tv_card_confirm));
        // With the right code the rights area appears once the server confirms the activation.
        assertTrue("rights held", runUntil(() -> host.findViewById(R.id.ll_interests).isShown()));
        // The success dialog shows the card's validity, which must match the 365 Days of the
        // issued card.
        assertTrue(runUntil(() -> textContaining(dialogView(R.id.tv_go_promote).getRootView(), "365天") != null));
        closeDialogs();
        tap(text(host, "视频会员"));   // an exclusive right opens at the user's own address
        // The right's link is handed to SplashActivity as extraCommand, and it must end with the
        // rights path and this user's uid.
        assertTrue(nextStarted(SplashActivity.class).getStringExtra("extraCommand").endsWith("/h5/mgcard/rights/1?uid=10002"));
    }

    /** The anchor's end-of-live summary (nothing in the app opens it): each figure beside its caption; new fans are those invited since the live began. */
    @Test
    public void anchorEndShowsTheLivesFiguresWithCaptions() throws Exception {
        logInAgreed("13800000001", "ut-seed-10001");
        // during the live a viewer registers on their own phone with the anchor's invite code
        register("13900000077", "MG10001");
        // Built directly with live id 1, because nothing in the app starts this activity.
        LiveAnchorEndActivity end = build(new Intent(RuntimeEnvironment.getApplication(), LiveAnchorEndActivity.class).putExtra("id", 1),
                LiveAnchorEndActivity.class);
        TextView fans = end.findViewById(R.id.tv_new_sub);
        // The count comes from the server asynchronously, so the test polls until it reads 1.
        assertTrue(runUntil(() -> "1".equals(fans.getText().toString())));
        // The figure shares a parent with its caption, which keeps each figure beside its caption.
        assertEquals(text(end, "新增粉丝：").getParent(), fans.getParent());
        for (String caption : new String[]{"累计观看：", "互动数：", "订单数：", "销售额(元)："}) {
            assertTrue(caption, text(end, caption).isShown());
        }
        tap(end.findViewById(R.id.tv_ok));
        assertTrue(end.isFinishing());
    }

    /** Taps the view (false, to wait on). */
    private static boolean tapped(View view) {
        // Always returns false, so in a runUntil condition such as "found || tapped(view)" it taps
        // again on every poll until the sheet appears.
        tap(view);
        return false;
    }

    /** The old goods share page (nothing in the app opens it) shows the goods' share text, password and copy rows; its switches read
     * what they turn (显示邀请码 on the main-picture sheet, 原始模式) and turn over; its 设置 opens the tkl settings. */
    @Test
    public void goodsShareOpensWithTheGoodsShareTextAndCopyRows() {
        logInAgreed("13800000001", "ut-seed-10001");
        // The app's config is loaded at start-up, and the share page reads its share link settings
        // from it.
        launch();   // the app's config (share link, short links) comes with the start
        closeDialogs();
        ShareDataBean goods = new ShareDataBean();
        goods.updateItemBean = new ShareDataBean.UpdateItemBean();
        goods.updateItemBean.ItemId = "600100000001";
        goods.updateItemBean.Title = "法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子";
        goods.updateItemBean.OriginalPrice = "159";
        goods.updateItemBean.ItemPrice = "129";
        goods.updateItemBean.QuanAmount = 3000;
        // Turns the 原始模式 offer on in the server's user config before the page is built, so the
        // page shows that switch.
        server().data().getJSONObject("userConfig").getJSONObject("OriginDataShareConfig").put("Status", 1);   // the 原始模式 offered
        GoodsShareActivity share = build(new Intent(RuntimeEnvironment.getApplication(), GoodsShareActivity.class).putExtra("T", goods),
                GoodsShareActivity.class);
        assertTrue(runUntil(() -> text(share, "复制淘口令") != null && text(share, "复制邀请码") != null));
        assertTrue(visibleTexts(share).contains("MG10001"));
        TextView shareText = share.findViewById(R.id.text_share_content);
        // The share text must quote the price after the coupon.
        assertTrue(runUntil(() -> shareText.getText().toString().contains("【券后】129元")));
        assertTrue(runUntil(() -> visibleTexts(share).containsAll(Arrays.asList("图搜自动识别", "原始模式", "关闭中"))));   // the switches' captions
        // 更改主图 (once the posters are drawn) opens the main-picture sheet; its 显示邀请码 switch takes the invite code off the poster
        assertTrue(runUntil(() -> dialogView(R.id.sw_un_code_image) != null || tapped(text(share, "更改主图"))));
        ImageView code = (ImageView) dialogView(R.id.sw_un_code_image);
        // The switch's state is read from the resource its drawable was made from: the on icon at
        // first.
        assertEquals(R.drawable.icon_search_ticket_on, shadowOf(code.getDrawable()).getCreatedFromResId());
        assertTrue(visibleTexts(share).contains("显示邀请码"));
        tap(code);
        assertEquals(R.drawable.icon_search_ticket_off, shadowOf(code.getDrawable()).getCreatedFromResId());
        // Turning the invite code off stores 1 under goods_share_is_code.
        assertEquals(1, AppConfigUtils.getInt("goods_share_is_code"));   // the next share's poster is asked without the code
        tap(dialogView(R.id.iv_title_back));
        // The back arrow dismisses the sheet, so its switch is no longer found.
        assertTrue(runUntil(() -> dialogView(R.id.sw_un_code_image) == null));
        // 原始模式: the server takes each turn of the switch, the page then says which
        TextView mode = share.findViewById(R.id.tv_swtitle);
        tap(share.findViewById(R.id.sw_image));
        assertTrue(runUntil(() -> "开启中".equals(mode.getText().toString())));
        // The client's stored mode follows the server's answer and becomes 1.
        assertEquals(1, MGUserUtils.getOriginalMode());
        tap(share.findViewById(R.id.sw_image));
        assertTrue(runUntil(() -> "关闭中".equals(mode.getText().toString())));
        // 图搜自动识别 (on from the config): the server keeps it off, and sends it so with the user's config
        ImageView search = share.findViewById(R.id.sw_image_ai);
        tap(search);
        assertTrue(runUntil(() -> shadowOf(search.getDrawable()).getCreatedFromResId() == R.drawable.icon_ali_off));
        // The server, asked directly for the user's config, reports image search as closed after
        // the tap.
        assertEquals(0, Api.getGoodsJsonApi().getUserConfig(MGUserUtils.getUserToken(), "").blockingFirst().ImgSearchConfig.IsOpen);
        // its 设置 opens the tkl settings: the back arrow at the top, then the 海报防封 switch, which the server turns over
        tap(text(share, "设置"));
        GoodsShareSettingActivity settings = open(GoodsShareSettingActivity.class);
        ImageView poster = settings.findViewById(R.id.sw_poster_link);
        assertTrue(runUntil(() -> poster.getDrawable() != null));
        // Comparing tops keeps the back arrow in the title above the switch.
        assertTrue("back arrow above the switch", top(settings.findViewById(R.id.iv_back_now)) < top(poster));
        assertTrue(visibleTexts(settings).contains("海报防封"));
        // off until the user turns it on; turned on, the share page redraws its link as an anti-block short link, with no error
        assertEquals(R.drawable.icon_ali_off, shadowOf(poster.getDrawable()).getCreatedFromResId());
        // Counts the toasts so far, so the end can check that exactly two more were shown.
        int toasts = ShadowToast.shownToastCount();
        tap(poster);
        assertTrue(runUntil(() -> shadowOf(poster.getDrawable()).getCreatedFromResId() == R.drawable.icon_ali_on));
        assertTrue(ShadowToast.showedToast("设置成功"));
        // the password symbols: the default $ marked until another is chosen; a tap on one saves it
        assertTrue(runUntil(() -> text(settings, "$") != null && text(settings, "$").isSelected()));
        waitForRequests();   // the page asks for the symbols twice; the second answer marks the current one again
        // Choosing the ￥ symbol saves it at once and confirms with a toast.
        tap(text(settings, "￥"));
        assertTrue(runUntil(() -> ShadowToast.showedToast("保存成功")));
        tap(settings.findViewById(R.id.iv_back_now));
        assertTrue(settings.isFinishing());
        // reopened, the page shows protection on and the chosen symbol
        tap(text(share, "设置"));
        GoodsShareSettingActivity again = open(GoodsShareSettingActivity.class);
        ImageView posterAgain = again.findViewById(R.id.sw_poster_link);
        // On reopening, both the protection switch and the chosen symbol must come back from the
        // server.
        assertTrue(runUntil(() -> posterAgain.getDrawable() != null && text(again, "￥") != null && text(again, "￥").isSelected()));
        assertEquals(R.drawable.icon_ali_on, shadowOf(posterAgain.getDrawable()).getCreatedFromResId());
        waitForRequests();
        // Exactly two toasts since the count was taken, so any error toast during these steps
        // fails the test.
        assertEquals("设置成功 and 保存成功, no error", toasts + 2, ShadowToast.shownToastCount());
    }
}
