package com.xk.span.zutuan.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.share.GoodsShareCommonParam;
import com.xk.span.zutuan.constant.AppConfig;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.share.ui.activity.AppShareActivity;
import com.xk.span.zutuan.module.share.ui.activity.NewGoodsShareActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.bean.param.CheckAppParam;
import com.xk.span.zutuan.router.MGRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.List;

/**
 * Jobs 36-38, 41, 42: sharing goods, one-key share marks and materials, the invite page and router share links, with
 * the seed user 13800000001 logged in and MainActivity (started with the app check's answer) as the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    private Activity host;

    /** Job 36: the goods share page shows the server's four pictures and its comment, which the copy button copies. */
    @Test
    public void goodsSharePicturesAndCommentCopy() {
        logIn("13800000001", "ut-seed-10001");
        GoodsShareUtils.goToPage(main(), goods("600100000001"));
        NewGoodsShareActivity share = (NewGoodsShareActivity) start(nextStarted());
        boolean shown = AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(share).contains("下载选中(4)"));
        assertTrue(AppTestSupport.visibleTexts(share).toString(), shown);
        // The comment is the server's template with the token of the link conversion filled in; its button copies it.
        List<String> texts = AppTestSupport.visibleTexts(share);
        String comment = texts.get(texts.indexOf("推荐语") + 1);
        assertTrue(comment, comment.length() > 0 && !comment.contains("#"));
        click(text(share, "复制评论"));
        assertTrue(AppTestSupport.runUntil(() -> clip().contains(comment)));
    }

    /** Job 36: WeChat in the platform row copies the share text and shares the selected pictures, which fails without WeChat. */
    @Test
    public void goodsShareWechatCopiesTextAndShares() {
        logIn("13800000001", "ut-seed-10001");
        GoodsShareUtils.goToPage(main(), goods("600100000001"));
        NewGoodsShareActivity share = (NewGoodsShareActivity) start(nextStarted());
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(share).contains("下载选中(4)")));
        TextView wechat = text(share, "微信");
        View row = wechat;
        while (row.getId() != R.id.ll_share_palt) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The share text goes to the clipboard; the four pictures go to WeChat, which this device doesn't have.
        assertTrue(AppTestSupport.runUntil(() -> dialogText("允许") != null));
        assertEquals("文案已复制，可直接粘贴", ShadowToast.getTextOfLatestToast());
        assertTrue(clip(), clip().matches("法式复古碎花连衣裙女夏季新款收腰显瘦中长款裙子\n券后 129元\n\\$\\w+\\$\n?"));
        assertTrue(AppTestSupport.visibleTexts(share).contains("即将离开美逛，打开微信"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The app keeps its cache path for the whole JVM (from the first test that asked); the file provider,
        // set up here, is given it as external storage so the downloaded pictures fall under its roots.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConfig.INNER_CACHE_PATH));
        click(dialogText("允许"));
        assertTrue(AppTestSupport.runUntil(() -> "分享失败，请检查是否安装微信".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Job 36: goods the server no longer has: the share page shows the server's reason instead of the share. */
    @Test
    public void goodsShareOfMissingGoodsShowsReason() {
        logIn("13800000001", "ut-seed-10001");
        GoodsShareUtils.goToPage(main(), goods("600100009999"));
        NewGoodsShareActivity share = (NewGoodsShareActivity) start(nextStarted());
        AppTestSupport.settle();
        assertTrue(AppTestSupport.visibleTexts(share).contains("加载失败"));
        click(text(share, "去首页看看"));
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab", -1));
        assertTrue(share.isFinishing());
    }

    /** Job 37: curated goods on the one-key share tab; marking one puts it on the "my marks" page. */
    @Test
    public void oneKeyShareMarkedGoodsListed() {
        logIn("13800000001", "ut-seed-10001");
        MainActivity m = main();
        m.findViewById(R.id.ll_tab2).performClick();
        assertTrue(AppTestSupport.runUntil(() -> shown(m, R.id.tv_mark) != null));
        assertTrue(AppTestSupport.visibleTexts(m).contains("碎花连衣裙 券后 129"));
        TextView mark = (TextView) shown(m, R.id.tv_mark);
        mark.performClick();
        assertTrue(AppTestSupport.runUntil(() -> "已标记".equals(mark.getText().toString())));
        shown(m, R.id.iv_mark_page).performClick();
        Activity marked = start(nextStarted());
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(marked).contains("碎花连衣裙 券后 129")));
        assertTrue(AppTestSupport.visibleTexts(marked).contains("已标记"));
    }

    /** Job 38: a marketing material's copy button copies its text with the user's invite code filled in. */
    @Test
    public void materialCopyFillsInviteCode() {
        logIn("13800000001", "ut-seed-10001");
        MainActivity m = main();
        m.findViewById(R.id.ll_tab2).performClick();
        assertTrue(AppTestSupport.runUntil(() -> text(m, "复制") != null));
        click(text(m, "复制"));
        assertTrue(AppTestSupport.runUntil(() -> "点击链接领券".equals(clip())));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** Job 41: the invite page, reached by the router, shows the server's invite posters. */
    @Test
    public void appShareShowsInvitePosters() {
        logIn("13800000001", "ut-seed-10001");
        AppShareActivity a = open("mg://share?action=toAppShare", AppShareActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(a).contains("我的邀请码：MG10001")));
        a.findViewById(R.id.tv_copy_invite).performClick();
        assertEquals("MG10001", clip());
    }

    /** Job 42: an H5 share link copies the link; a WeChat share asks before leaving the app. */
    @Test
    public void routerShareCopiesLinkAndAsksBeforeWechat() {
        logIn("13800000001", "ut-seed-10001");
        MainActivity m = main();
        assertTrue(MGRouter.route(m, "mg://share?action=toShare&data=" + "{\"shareType\":1,\"sharePlatformType\":9,"
                + "\"shareUrl\":\"https://h5.zutuan.example/x\"}"));
        assertTrue(AppTestSupport.runUntil(() -> "https://h5.zutuan.example/x".equals(clip())));
        assertTrue(MGRouter.route(m, "mg://share?action=toShare&data={\"shareType\":0,\"sharePlatformType\":1,"
                + "\"shareTitle\":\"hello\",\"shareUrl\":\"https://h5.zutuan.example/x\"}"));
        assertTrue(AppTestSupport.runUntil(() -> dialogText("允许") != null));
        assertTrue(AppTestSupport.visibleTexts(m).contains("即将离开美逛，打开微信"));
    }

    /** Job 42: without a logged-in user an H5 share leads to the login page and copies nothing. */
    @Test
    public void routerShareNeedsLogin() {
        AppTestSupport.server();
        MainActivity m = main();
        assertTrue(MGRouter.route(m, "mg://share?action=toShare&data={\"shareType\":1,\"sharePlatformType\":9,"
                + "\"shareUrl\":\"https://h5.zutuan.example/x\"}"));
        AppTestSupport.settle();
        assertEquals(UserQuickLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", clip());
    }

    // ---- helpers ----

    private static void logIn(String mobile, String token) {
        AppTestSupport.server();
        MGUserUtils.saveUserInfo(mobile, token, "bao-mg-home-03", "", false);
        MGUserInfo info = Api.getUserApi().getMGUserInfo(MGUserUtils.getDefaultCode()).blockingFirst();
        MGUserUtils.saveUserInfo(info.UserInfo);
        MGUserUtils.saveUserId(String.valueOf(info.UserInfo.UserId));
        MGUserUtils.saveRelationInfo(info.RelationInfo.RelationId, info.RelationInfo.RelationPId,
                info.RelationInfo.RelationUrl, info.RelationInfo.IsNotChannel);
    }

    private static GoodsShareCommonParam goods(String itemId) {
        return new GoodsShareCommonParam(itemId, 1, 0, 0, "", 0, "", 0, 0, 0, "", "", "", "", "", 0);
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cm.getPrimaryClip();
        return data == null || data.getItemCount() == 0 ? "" : String.valueOf(data.getItemAt(0).getText());
    }

    /** Clicks the view or the nearest parent that takes clicks (list rows take them on the row). */
    private static void click(View view) {
        assertNotNull(view);
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static TextView text(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    private static TextView dialogText(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                TextView found = findText(dialog.getWindow().getDecorView(), text);
                if (found != null) {
                    return found;
                }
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

    private MainActivity main() {
        if (host == null) {
            CheckAppParam.AppResponse pid = Api.getUserApi().baoInfo(new CheckAppParam.AppRequest("bao-mg-home-03",
                    MGUserUtils.getUserToken())).blockingFirst();
            host = build(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pidData", pid), MainActivity.class);
            AppTestSupport.settle();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
        return (MainActivity) host;
    }

    private <T extends Activity> T open(String link, Class<T> expected) {
        assertTrue(MGRouter.route(main(), link));
        Intent next = nextStarted();
        assertNotNull(link, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return build(next, expected);
    }

    private static View shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        assertNotNull(intent);
        try {
            return build(intent, (Class<Activity>) Class.forName(intent.getComponent().getClassName()));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T build(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
