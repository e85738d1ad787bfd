package com.xk.span.zutuan.module.obtaincode;

import static com.xk.span.zutuan.AppTestSupport.build;
import static com.xk.span.zutuan.AppTestSupport.closeDialogs;
import static com.xk.span.zutuan.AppTestSupport.find;
import static com.xk.span.zutuan.AppTestSupport.freshServer;
import static com.xk.span.zutuan.AppTestSupport.launch;
import static com.xk.span.zutuan.AppTestSupport.nextStarted;
import static com.xk.span.zutuan.AppTestSupport.logInAgreed;
import static com.xk.span.zutuan.AppTestSupport.open;
import static com.xk.span.zutuan.AppTestSupport.row;
import static com.xk.span.zutuan.AppTestSupport.runUntil;
import static com.xk.span.zutuan.AppTestSupport.server;
import static com.xk.span.zutuan.AppTestSupport.settings;
import static com.xk.span.zutuan.AppTestSupport.tap;
import static com.xk.span.zutuan.AppTestSupport.text;
import static com.xk.span.zutuan.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xk.span.zutuan.AppJobTest;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.main.ui.activity.AboutMgActivity;
import com.xk.span.zutuan.module.main.ui.activity.MGVersionListActivity;
import com.xk.span.zutuan.module.main.ui.activity.UserSecondSettingActivity;
import com.xk.span.zutuan.module.obtaincode.ui.AsyncLoginActivity;
import com.xk.span.zutuan.module.obtaincode.ui.CodeInvalidActivity;
import com.xk.span.zutuan.module.obtaincode.ui.FailActivity;
import com.xk.span.zutuan.module.obtaincode.ui.InputCodeActivity;
import com.xk.span.zutuan.module.user.ui.activity.ChangePasswordActivity;
import com.xk.span.zutuan.module.user.ui.activity.RecommendedActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Objects;

/** The QR device login (reached only by its external VIEW link) and the settings screens that need their own routes. */
@RunWith(RobolectricTestRunner.class)
public class DormantScreensTest extends AppJobTest {

    /** These tests change users' state (a password, a code sent): later classes get the seed's server. */
    @AfterClass
    public static void seedServer() {
        freshServer();
    }

    /** The link opens the code page; login shows the QR code, and once it is scanned the device is logged in. */
    @Test
    public void qrLoginFromLinkSucceedsAfterScan() throws Exception {
        AsyncLoginActivity login = startQrLogin("K7Q2M9");
        assertTrue("QR shown", runUntil(() -> login.findViewById(R.id.seave_album).isShown()));
        // the other phone scans the QR code: it opens the address the code holds
        HttpURLConnection scan = (HttpURLConnection) new URL(server().baseUrl() + "/api/mgappuser/logincode/scan?code=K7Q2M9").openConnection();
        assertEquals(200, scan.getResponseCode());
        FailActivity done = open(FailActivity.class);
        assertEquals("登录成功", ((TextView) done.findViewById(R.id.lable)).getText().toString());
        assertEquals("返回", ((TextView) done.findViewById(R.id.seave_album)).getText().toString());
    }

    @Test
    public void qrLoginWithExpiredCodeShowsInvalidPage() {
        startQrLogin("X3D8P1");
        CodeInvalidActivity invalid = open(CodeInvalidActivity.class);
        assertEquals("二维码已经失效", ((TextView) invalid.findViewById(R.id.lable)).getText().toString());
    }

    /** No control of the app leads to the code page: a scanned link starts it. */
    private static AsyncLoginActivity startQrLogin(String code) {
        server();
        InputCodeActivity input = build(new Intent(Intent.ACTION_VIEW, Uri.parse("xklogincheck://login?code=" + code)), InputCodeActivity.class);
        assertEquals(code, ((EditText) input.findViewById(R.id.input_code)).getText().toString());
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
        tap(row(settings("13800000002", "ut-seed-10002"), "关于美逛"));
        AboutMgActivity about = open(AboutMgActivity.class);
        tap(about.findViewById(R.id.rl_version_list));
        MGVersionListActivity list = open(MGVersionListActivity.class);
        assertTrue(runUntil(() -> visibleTexts(list).contains("V5.2.5")));
        assertTrue(visibleTexts(list).contains("2026-06-30"));
        assertTrue(visibleTexts(list).contains("V5.2.0"));
        assertTrue("beta left out", !visibleTexts(list).contains("V5.2.6"));
    }

    @Test
    public void recommendSwitchShowsExplainAndIsSaved() {
        tap(row(settings("13800000002", "ut-seed-10002"), "个性推荐设置"));
        RecommendedActivity page = open(RecommendedActivity.class);
        assertTrue(runUntil(() -> text(page, "开启后，首页和搜索会按你的浏览与购买记录推荐商品；关闭后只推荐大家都在买的热门商品。") != null));
        int before = MGUserUtils.IsAppRecommendClosed();
        tap(page.findViewById(R.id.switch_app_recommend));
        assertTrue("switched after the server took it", runUntil(() -> MGUserUtils.IsAppRecommendClosed() == 1 - before));
    }

    @Test
    public void passwordChangedWithCodeSentToOwnPhone() {
        tap(row(settings("13800000002", "ut-seed-10002"), "账号设置"));
        UserSecondSettingActivity second = open(UserSecondSettingActivity.class);
        assertTrue(runUntil(() -> text(second, "密码设置") != null));
        tap(text(second, "密码设置"));
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        assertEquals("13800000002", ((TextView) change.findViewById(R.id.tv_change_pwd_phone)).getText().toString());
        String before = server().lastCode("13800000002");
        tap(change.findViewById(R.id.stv_change_pwd_get_code));
        assertTrue("code sent", runUntil(() -> !Objects.equals(before, server().lastCode("13800000002"))));
        ((EditText) change.findViewById(R.id.et_change_pwd_code)).setText(server().lastCode("13800000002"));
        tap(change.findViewById(R.id.tv_change_pwd_next));
        View screen = change.getWindow().getDecorView();
        assertTrue("password step", runUntil(() -> find(screen, R.id.et_setting_password) != null));
        EditText pwd = (EditText) find(screen, R.id.et_setting_password);
        pwd.setText("newpass66");
        tap(change.findViewById(R.id.tv_set_pwd_save));
        assertTrue("saved", runUntil(change::isFinishing));
    }
}
