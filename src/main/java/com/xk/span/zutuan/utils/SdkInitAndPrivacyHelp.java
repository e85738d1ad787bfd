/*
 * Gates third-party SDK start-up behind the user's consent to the privacy policy. Consent is
 * cached in sHasPrivacy after one read of the THIRD_SDK_PRIVACY preferences file. Every path that
 * asks for consent goes through showPolicyDialog, which keeps at most one policy dialog visible
 * through sPrivacyDialog. Agreeing, from either splashInitSdk or showPrivacyDialog, ends in
 * savePrivacyPermission, which stores consent, seeds default SDK switches and calls initSdk.
 * clearAppStaticCache resets the static fields so a new start reads everything afresh.
 */
package com.xk.span.zutuan.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.common.ui.dialog.CommonAppAlertDialog;
import com.xk.span.zutuan.constant.SpFileName;
import com.xk.span.zutuan.module.main.ui.dialog.PrivacyPolicyDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.net.NetWorkUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

import java.util.List;

/**
 * 隐私政策与第三方 SDK 初始化：
 * 首次启动弹出隐私政策（PrivacyPolicyDialog），同意后记录到 "thirdSdkPrivacy" 并初始化 SDK；
 * 各 SDK 自己的说明弹窗与开关弹窗也由这里创建。
 */
public class SdkInitAndPrivacyHelp {

    /**
     * "thirdSdkPrivacy" 中记录用户已同意隐私政策的 key
     */
    private static final String KEY_AGREE_PRIVACY = "hasAgreePrivacy";

    /**
     * Static cache: the stored consent read once per start, and the privacy dialog on screen.
     */
    private static Boolean sHasPrivacy;
    /**
     * Keeps a reference to the last shown dialog, and so to its Context, until clearAppStaticCache
     * nulls it or a newer dialog replaces it.
     */
    private static PrivacyPolicyDialog sPrivacyDialog;

    /**
     * Instances hold no state: the instance methods only act on the static fields, so any instance
     * behaves the same.
     */
    public static SdkInitAndPrivacyHelp newInstance() {
        return new SdkInitAndPrivacyHelp();
    }

    /**
     * 是否已同意隐私政策
     */
    public static boolean hasPrivacyPermission() {
        // null means not read yet; a stored false is cached too, so a consent written outside
        // savePrivacyPermission is not seen until clearAppStaticCache resets the cache.
        if (sHasPrivacy == null) {
            // SpHelper needs the application context to open its file, so without it this answers
            // false without caching, and a later call reads the store once the context exists.
            if (MainApplication.getAppContext() == null) {
                return false;
            }
            sHasPrivacy = SpHelper.create(SpFileName.THIRD_SDK_PRIVACY).getBoolean(KEY_AGREE_PRIVACY, false);
        }
        return sHasPrivacy;
    }

    /**
     * 清除静态缓存（应用与启动页开始时调用）：隐私同意状态下次重新从存储读取，
     * 旧页面上的隐私弹窗不再阻止新的弹窗，用户相关的全局地址等待重新下发
     */
    public void clearAppStaticCache() {
        sHasPrivacy = null;
        sPrivacyDialog = null;
        MainApplication.mEarnMoneyJumpUrl = null;
        MainApplication.mGoodsTuiGuangUrl = null;
    }

    /**
     * 启动页初始化：没有网络时 onError；已同意过则初始化 SDK 后 onAgreePrivacy；
     * 否则弹出隐私政策，同意 -> 记录并初始化 -> onAgreePrivacyPreInitFinish、onAgreePrivacy，
     * 不同意 -> onDenyPriavacy（不记录，下次启动再次询问）。
     */
    public void splashInitSdk(Application application, Activity activity, OnAgreePrivacyListener listener) {
        // The network check comes first, so with no network onError fires even for a user who
        // already agreed, and no SDK is started.
        if (!NetWorkUtils.isNetWorkAvailable()) {
            listener.onError();
            return;
        }
        // Already agreed: SDKs start synchronously here, then both success callbacks fire in the
        // same order as after a fresh agreement.
        if (hasPrivacyPermission()) {
            initSdk(application);
            listener.onAgreePrivacyPreInitFinish();
            listener.onAgreePrivacy();
            return;
        }
        // If a policy dialog is already showing, showPolicyDialog drops this request and none of
        // the listener's callbacks will ever fire for this call.
        showPolicyDialog(activity, new PrivacyPolicyDialog.onAgreeListener() {
            @Override
            public void onAgree(PrivacyPolicyDialog dialog) {
                // savePrivacyPermission also calls initSdk, so these callbacks run only after the
                // SDKs have been started, matching the order of the already-agreed branch.
                savePrivacyPermission(application);
                listener.onAgreePrivacyPreInitFinish();
                listener.onAgreePrivacy();
            }

            @Override
            public void onDeny(PrivacyPolicyDialog dialog) {
                listener.onDenyPriavacy();
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    /**
     * 需要隐私授权的操作入口：已同意直接执行；否则先弹出隐私政策，同意后执行，不同意则不执行
     */
    public static void showPrivacyDialog(OnPrivacyAgreeCallBack callBack, Context context) {
        // With consent already stored the action runs at once, before and regardless of the
        // activity check below.
        if (hasPrivacyPermission()) {
            if (callBack != null) {
                callBack.onAgree();
            }
            return;
        }
        // When BaseXswActivity.isActivityNotFinished reports false the request is dropped silently
        // and callBack never runs.
        if (!BaseXswActivity.isActivityNotFinished(context)) {
            return;
        }
        showPolicyDialog(context, new PrivacyPolicyDialog.onAgreeListener() {
            @Override
            public void onAgree(PrivacyPolicyDialog dialog) {
                // savePrivacyPermission takes an Application, so the app-wide context is passed
                // here rather than the dialog's context.
                savePrivacyPermission(MainApplication.getAppContext());
                if (callBack != null) {
                    callBack.onAgree();
                }
            }

            // Denying or an error leaves consent unset and simply drops the pending action; a
            // later call will show the dialog again.
            @Override
            public void onDeny(PrivacyPolicyDialog dialog) {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * SDK 说明弹窗（只有"我知道了"）：确认 -> true，关闭 -> false。页面已关闭时不弹出并返回 null
     */
    public static CommonAppAlertDialog ShowSdkInitDialogWithOneButtom(CharSequence content, ClickCallBack callBack) {
        // The dialog is attached to BaseXswActivity.context, not to a context given by the caller.
        Activity activity = BaseXswActivity.context;
        if (!BaseXswActivity.isActivityNotFinished(activity)) {
            return null;
        }
        // Outside touches and the back key are both disabled, so the dialog ends only through the
        // button (true) or the close icon (false); callBack must not be null because both lambdas
        // call it unguarded.
        CommonAppAlertDialog dialog = CommonAppAlertDialog.createAlertDialogWithOneButton(activity, "温馨提示", content,
                "我知道了", d -> callBack.onClicked(true))
                .setIconCloseVisible(true)
                .setOnCloseClickListener(d -> callBack.onClicked(false))
                .canDissmissOnTouchOutside(false)
                .canDissmissOnTouchBackKey(false);
        dialog.show();
        return dialog;
    }

    /**
     * SDK 开关弹窗：左按钮 -> false，右按钮 -> true；左按钮文字为空时只显示右按钮。页面已关闭时返回 null
     */
    public static CommonAppAlertDialog ShowSdkInitDialogWithTwoButtom(String content, String leftText, String rightText,
                                                                      ClickCallBack callBack) {
        Activity activity = BaseXswActivity.context;
        if (!BaseXswActivity.isActivityNotFinished(activity)) {
            return null;
        }
        // No outside-touch or back-key settings are applied here, unlike the one-button dialog, so
        // those follow CommonAppAlertDialog's own defaults; callBack must not be null.
        CommonAppAlertDialog dialog = CommonAppAlertDialog.createAlertDialog(activity, "温馨提示", content,
                leftText, rightText, d -> callBack.onClicked(false), d -> callBack.onClicked(true));
        dialog.show();
        return dialog;
    }

    /**
     * 进程名：API 28 起直接取，之前在运行进程列表中按 pid 查找
     */
    public static String getProcessName(int pid, Context context) {
        // Application.getProcessName exists from API 28 and returns the calling process's name, so
        // pid and context are not used on that path.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        // Before API 28 the running-process list is scanned for the pid; a null manager, a null
        // list or no matching entry all give null.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * 已同意隐私政策后初始化不需单独说明的 SDK（个推统计、友盟、Bugly），按"第三方SDK设置"中的开关；
     * 阿里百川、Mob、极光、开普勒在使用时各自弹出说明后初始化。每个 SDK 在进程内只初始化一次。
     */
    public static void initSdk(Application application) {
        // The consent check is repeated here so no SDK starts before consent even when a caller
        // skips its own check.
        if (!hasPrivacyPermission()) {
            return;
        }
        // Each SDK starts only when its MGUserUtils switch is on; savePrivacyPermission seeds the
        // switches the user never touched, and user changes decide the rest.
        if (MGUserUtils.getGSSdkInitStatus()) {
            GeTuiStatisticsUtils.init(application, MainApplication.mChannelName);
        }
        if (MGUserUtils.getumengSdkInitStatus()) {
            UmengUtils.initUM(application);
        }
        if (MGUserUtils.getbuglySdkInitStatus()) {
            // The Bugly result callback does nothing, so initialisation failure is not reported to
            // the caller.
            BuglyUtils.initBugly(application, isSuccess -> {
            });
        }
    }

    /**
     * Records the consent, turns on the switches of the SDKs that have no notice of their own
     * (push, GS statistics, Umeng) unless the user already set them, and starts the SDKs.
     */
    private static void savePrivacyPermission(Application application) {
        // commit writes synchronously, so consent is on disk before any SDK starts; the cache is
        // then set so hasPrivacyPermission answers true without another read.
        SpHelper.create(SpFileName.THIRD_SDK_PRIVACY).putBoolean(KEY_AGREE_PRIVACY, true).commit();
        sHasPrivacy = true;
        // contain tells an untouched switch from one the user turned off: only a missing key is
        // defaulted to on, and a stored false is kept.
        if (!SpHelper.contain(SpFileName.THIRD_SDK_PRIVACY, "getui")) {
            MGUserUtils.setgetuiSdkInitStatus(true);
        }
        if (!SpHelper.contain(SpFileName.THIRD_SDK_PRIVACY, "gx")) {
            MGUserUtils.setGSSdkInitStatus(true);
        }
        if (!SpHelper.contain(SpFileName.THIRD_SDK_PRIVACY, "umeng")) {
            MGUserUtils.setumengSdkInitStatus(true);
        }
        initSdk(application);
    }

    /**
     * Shows one privacy dialog at a time; a second request while it is up is dropped.
     */
    private static void showPolicyDialog(Context context, PrivacyPolicyDialog.onAgreeListener listener) {
        // Only a dialog that is still showing blocks the request; a dismissed one left in
        // sPrivacyDialog is simply replaced.
        if (sPrivacyDialog != null && sPrivacyDialog.isShowing()) {
            return;
        }
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(context);
        dialog.initPrivacyPolicyDialog();
        dialog.setOnAgreeListener(listener);
        // Stored before show, so any request made while this dialog is visible is dropped.
        sPrivacyDialog = dialog;
        dialog.show();
    }

    /**
     * SDK 初始化结果
     */
    public interface InitCallBack {
        void initResult(boolean isSuccess);
    }

    /**
     * 弹窗按钮结果：true 为确认
     */
    public interface ClickCallBack {
        void onClicked(boolean isConfirmed);
    }

    /**
     * 同意隐私政策后执行
     */
    public interface OnPrivacyAgreeCallBack {
        void onAgree();
    }

    /**
     * 启动页隐私政策与初始化结果
     */
    public interface OnAgreePrivacyListener {
        /**
         * 已同意，SDK 初始化完成
         */
        void onAgreePrivacyPreInitFinish();

        /**
         * Called right after onAgreePrivacyPreInitFinish on both the already-agreed and the
         * just-agreed paths of splashInitSdk.
         */
        void onAgreePrivacy();

        /**
         * Called only when the user rejects the policy dialog opened by splashInitSdk.
         */
        void onDenyPriavacy();

        /**
         * 无网络等，启动页显示重试
         */
        void onError();
    }
}
