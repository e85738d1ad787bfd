package com.xk.span.zutuan.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xk.span.zutuan.AppTestSupport;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.param.CheckAppParam;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.auth.UserCertifyActivity;
import com.xk.span.zutuan.module.user.ui.activity.AliAccountChangeActivity;
import com.xk.span.zutuan.module.user.ui.activity.CanCashActivity;
import com.xk.span.zutuan.module.user.ui.activity.CashActivity;
import com.xk.span.zutuan.module.user.ui.activity.CashRecordActivity;
import com.xk.span.zutuan.module.user.ui.activity.MyIncomeActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.net.Api;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Jobs 44-46: income, withdrawal and the Alipay account, reached through the screens' own start methods and
 * buttons, with seed users logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    @BeforeClass
    public static void seedOnly() {
        AppTestSupport.freshServer();
    }


    private Activity host;

    /** Job 44: the router's income link opens the income page, which shows the server's withdrawable total. */
    @Test
    public void incomePageShowsWithdrawableTotal() {
        logIn("13800000001", "ut-seed-10001");
        MyIncomeActivity income = open(() -> MyIncomeActivity.start(host(), false), MyIncomeActivity.class);
        // Taobao 126.80 + other platforms 54.30 yuan, shown trimmed (seed balances).
        waitFor(income, "181.1");
        income.findViewById(R.id.iv_btn_cash).performClick();
        assertEquals(CanCashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Job 45: withdraw Taobao income from the cash page; the balance drops on the server. */
    @Test
    public void withdrawTaobaoIncomeIsRecorded() {
        logIn("13800000003", "ut-seed-10003");
        CanCashActivity canCash = open(() -> CanCashActivity.start(host()), CanCashActivity.class);
        waitFor(canCash, "可提现金额：¥300");
        canCash.findViewById(R.id.tv_btn_cash_taobao).performClick();
        CashActivity cash = build(nextStarted(), CashActivity.class);
        waitFor(cash, "¥300");

        ((EditText) cash.findViewById(R.id.et_input)).setText("20");
        cash.findViewById(R.id.tv_commit).performClick();
        waitFor(cash, "¥280");

        // The cash page opened again shows the lower balance the server now holds.
        CanCashActivity again = open(() -> CanCashActivity.start(host()), CanCashActivity.class);
        waitFor(again, "可提现金额：¥280");
    }

    /** Job 45: more than the balance is refused with the server's reason and nothing is paid out. */
    @Test
    public void withdrawMoreThanBalanceIsRefused() {
        logIn("13800000001", "ut-seed-10001");
        CashActivity cash = build(new Intent(RuntimeEnvironment.getApplication(), CashActivity.class)
                .putExtra("cash_type", 1), CashActivity.class);
        waitFor(cash, "¥126.8");
        ((EditText) cash.findViewById(R.id.et_input)).setText("500");
        cash.findViewById(R.id.tv_commit).performClick();
        assertTrue(AppTestSupport.runUntil(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast())));
        AppTestSupport.settle();
        waitFor(cash, "¥126.8");
    }

    /** Job 45: other-platform income without real-name verification: the app asks for it and leads there. */
    @Test
    public void otherIncomeWithdrawalAsksForRealName() {
        logIn("13800000001", "ut-seed-10001");
        CashActivity cash = build(new Intent(RuntimeEnvironment.getApplication(), CashActivity.class)
                .putExtra("cash_type", 2), CashActivity.class);
        waitFor(cash, "¥54.3");
        ((EditText) cash.findViewById(R.id.et_input)).setText("10");
        cash.findViewById(R.id.tv_commit).performClick();
        // The identity notice comes first; going on sends the request.
        assertTrue(AppTestSupport.runUntil(() -> dialogText("确认提现") != null));
        dialogText("确认提现").performClick();
        assertTrue(AppTestSupport.runUntil(() -> dialogText("立即去认证") != null));
        dialogText("立即去认证").performClick();
        Intent next = nextStarted();
        assertEquals(UserCertifyActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Job 45: other-platform withdrawal: the agreement sheet shows until agreed; asking customer service from the
     * identity notice opens the service page and pays nothing out.
     */
    @Test
    public void otherIncomeAgreementAndServiceQuestion() {
        logIn("13800000001", "ut-seed-10001");
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashActivity.class).putExtra("cash_type", 2);
        CashActivity cash = build(intent, CashActivity.class);
        assertTrue(AppTestSupport.runUntil(() -> dialogText("同意并继续") != null));
        dialogText("同意并继续").performClick();
        assertTrue(AppTestSupport.runUntil(() -> dialogText("同意并继续") == null));
        waitFor(cash, "¥54.3");

        ((EditText) cash.findViewById(R.id.et_input)).setText("10");
        cash.findViewById(R.id.tv_commit).performClick();
        assertTrue(AppTestSupport.runUntil(() -> dialogText("咨询客服") != null));
        dialogText("咨询客服").performClick();
        assertEquals(MGWebFSActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Opened again, the agreed sheet stays away and the balance is untouched.
        CashActivity again = build(intent, CashActivity.class);
        waitFor(again, "¥54.3");
        AppTestSupport.settle();
        assertNull(dialogText("同意并继续"));
    }

    /** Job 45: the cash record page lists the user's income and withdrawal records from the server. */
    @Test
    public void cashRecordsListed() {
        logIn("13800000001", "ut-seed-10001");
        CashRecordActivity records = open(() -> CashRecordActivity.goPage(host()), CashRecordActivity.class);
        waitFor(records, "+126.8");
        waitFor(records, "收益入账");
    }

    /** Job 46: unbinding Alipay from the settings page is refused when no account is bound. */
    @Test
    public void unbindWithoutBoundAlipayIsRefused() {
        logIn("13800000002", "ut-seed-10002");
        AliAccountChangeActivity change = open(() -> AliAccountChangeActivity.goPage(host(), AliAccountChangeActivity.ALI_ACCOUNT_REMOVE),
                AliAccountChangeActivity.class);
        waitFor(change, "支付宝解绑");
        change.findViewById(R.id.tv_send_code).performClick();
        assertTrue(AppTestSupport.runUntil(() -> "尚未绑定支付宝".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AppTestSupport.server().lastCode("13800000002"));
    }

    // ---- helpers ----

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

    /** Logs in as the splash does for a stored session: token saved, then the server's user info saved. */
    private static void logIn(String mobile, String token) {
        AppTestSupport.server();
        MGUserUtils.saveUserInfo(mobile, token, "bao-mg-home-03", "", false);
        MGUserInfo info = Api.getUserApi().getMGUserInfo(MGUserUtils.getDefaultCode()).blockingFirst();
        MGUserUtils.saveUserInfo(info.UserInfo);
        MGUserUtils.saveUserId(String.valueOf(info.UserInfo.UserId));
        MGUserUtils.saveRelationInfo(info.RelationInfo.RelationId, info.RelationInfo.RelationPId,
                info.RelationInfo.RelationUrl, info.RelationInfo.IsNotChannel);
    }

    /** Starts the app's main screen with the app check's answer, as the splash does; links need it running. */
    private static void startApp() {
        CheckAppParam.AppResponse pid = Api.getUserApi().baoInfo(new CheckAppParam.AppRequest("bao-mg-home-03",
                MGUserUtils.getUserToken())).blockingFirst();
        PidDataUtils.savePidData(pid);
        build(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pidData", pid), MainActivity.class);
        AppTestSupport.settle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The plain screen the tested screens are started from. */
    private Activity host() {
        if (host == null) {
            host = Robolectric.buildActivity(Activity.class).setup().get();
        }
        return host;
    }

    /** Runs the screen's own start method and builds the screen it started. */
    private <T extends Activity> T open(Runnable start, Class<T> expected) {
        String link = expected.getSimpleName();
        start.run();
        Intent next = nextStarted();
        assertNotNull(link, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return build(next, expected);
    }

    private static <T extends Activity> T build(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the app until the screen shows the text; prints what it shows instead when it doesn't. */
    private static void waitFor(Activity activity, String text) {
        if (!AppTestSupport.runUntil(() -> AppTestSupport.visibleTexts(activity).contains(text))) {
            dump(activity);
            throw new AssertionError("not shown: " + text);
        }
    }

    private static void dump(Activity activity) {
        List<String> texts = AppTestSupport.visibleTexts(activity);
        System.out.println("== " + activity.getClass().getSimpleName() + " " + texts);
    }
}
