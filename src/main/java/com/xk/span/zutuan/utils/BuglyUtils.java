/*
 * Shows a one-time privacy notice and checks a stored user switch before the crash-report SDK is
 * set up and started. showSdkInitDialogTip is the entry point. On first use it shows the notice,
 * and after the user confirms it stores consent and turns the switch on before calling
 * iniBuglyDialog; once consent exists it calls iniBuglyDialog directly. iniBuglyDialog either
 * calls initBugly or, while the switch is off, shows a prompt that leads to the third-party SDK
 * settings screen. The static initBugly flag and the dialogs map are shared by these calls, and
 * postCatchedException runs the whole chain before it uploads.
 */
package com.xk.span.zutuan.utils;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.webkit.WebView;

import com.tencent.bugly.crashreport.CrashReport;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.common.ui.dialog.CommonAppAlertDialog;
import com.xk.span.zutuan.module.user.ui.activity.ThirdSdkSettingActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;

import java.util.HashMap;

public class BuglyUtils {
    /**
     * Set by initBugly after the reporter has been started; the callbacks in showSdkInitDialogTip
     * read it to report success or failure.
     */
    private static boolean initBugly;//判断bugly是否已经初始化,避免重复初始化

    /**
     * Maps each of the two keys below to its open dialog. An entry is added when a dialog is shown
     * and removed in that dialog's button callback, so isDialogShowing can stop a second copy from
     * opening.
     */
    private static HashMap<String, Object> dialogs = new HashMap<> ();
    private static String DIALOG_PRIVACY_NOTIFY = "SdkIntPrivacyDialog";
    private static String DIALOG_INIT_TIP = "SdkInitTips";

    /**
     * 设置SDK初始化时候的弹窗提示
     */
    public static void showSdkInitDialogTip(final SdkInitAndPrivacyHelp.InitCallBack initCallBack) {
        // Consent is stored once under the "thirdSdkPrivacy" store. When it is already true,
        // htmlStr stays null and the notice branch below is skipped.
        boolean isShow = SpHelper.create("thirdSdkPrivacy").getBoolean("hasShowBuglyInitPrivacy");
        Spanned htmlStr = null;
        if (!isShow) {
            // The linked sharing-list address gets its domain placeholder replaced with the
            // current H5 domain.
            htmlStr = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                    "为满足您目前正在使用的服务场景需要,以便于我们后续提供更好的服务体验。需要您提供部分设备信息给以下开发工具包提供方( SDK "
                    + "等),具体获取信息内容(字段)、服务场景及开发工具包服务提供方的相关信息." +
                    "可通过阅读我们提供的<a href=\"" + UrlReplace.urlReplace("https://{domain}/ishare/wxsf/sdk.html",
                    "{domain}", PidDataUtils.getH5Domain()) + "\">个人信息共享清单</a>进行查看</br>。"
                    + "<br>&nbsp;&nbsp;&nbsp;&nbsp;- (Bugly SDK)</br>" +
                    "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                    "请知悉,若您不想使用该服务,可通过APP-设置-第三方SDK进行设置,若您设置为关闭后,则相关服务则无法进行,且上述信息也不再允许开发工具包提供方进行收集。</br>");
        }
        final Spanned finalHtmlStr = htmlStr;
        if (finalHtmlStr != null) {
            // Returns without calling back, so initCallBack gets no result while the notice is
            // already open.
            if (isDialogShowing(DIALOG_PRIVACY_NOTIFY)) {
                return;
            }
            // Both branches need a foreground activity that is not finished; otherwise nothing
            // happens and the callback is never invoked.
            if (BaseXswActivity.isActivityNotFinished(BaseXswActivity.context)) {

                CommonAppAlertDialog dialog = SdkInitAndPrivacyHelp.ShowSdkInitDialogWithOneButtom(StringSpannableUtils.getLinkText(finalHtmlStr, BaseXswActivity.context), ie -> {
                    dialogs.remove(DIALOG_PRIVACY_NOTIFY);
                    // Only a confirming click (ie true) stores consent and turns the switch on.
                    // The switch is set before iniBuglyDialog runs, so that call takes the
                    // initBugly path instead of the settings prompt.
                    if (ie && !isShow) {
                        SpHelper.create("thirdSdkPrivacy").putBoolean("hasShowBuglyInitPrivacy", true).commit();
                        MGUserUtils.setbuglySdkInitStatus(true);
                        iniBuglyDialog(MainApplication.getAppContext(), ut -> {
                            // Reports the shared flag rather than ut. initBugly sets the flag
                            // before it invokes its callback, so reaching this line after a start
                            // means true.
                            if (initBugly) {
                                if (initCallBack != null) {
                                    initCallBack.initResult(true);
                                }
                            } else {
                                if (initCallBack != null) {
                                    initCallBack.initResult(false);
                                }
                            }

                        });
                    }

                });
                dialogs.put(DIALOG_PRIVACY_NOTIFY, dialog);
            }
        } else {
            // Consent was given earlier, so the notice is skipped and only the switch check runs.
            if (BaseXswActivity.isActivityNotFinished(BaseXswActivity.context)) {
                iniBuglyDialog(MainApplication.getAppContext(), ut -> {
                    if (initBugly) {
                        if (initCallBack != null) {
                            initCallBack.initResult(true);
                        }
                    } else {
                        if (initCallBack != null) {
                            initCallBack.initResult(false);
                        }
                    }

                });
            }
        }
    }

    /**
     * True only when a dialog is stored under key and is still showing; a missing entry or a
     * dismissed dialog counts as not showing.
     */
    private static boolean isDialogShowing(String key) {
        if (dialogs == null) {
            return false;
        }
        if (dialogs.get(key) == null || !((Dialog) dialogs.get(key)).isShowing()) {
            return false;
        }
        return true;
    }

    /**
     * 获取初始化BUGLY对话框
     */
    private static void iniBuglyDialog(Application application, final SdkInitAndPrivacyHelp.InitCallBack initCallBack) {
        // The user's third-party SDK switch decides between starting the reporter and showing the
        // settings prompt.
        boolean isOpen = MGUserUtils.getbuglySdkInitStatus();
        if (isOpen) {
            initBugly(application, ut -> {
                if (initCallBack != null) {
                    initCallBack.initResult(true);
                }
            });
        } else {
            // While the switch is off nothing is started and the caller's callback is never
            // invoked; the prompt only offers a way to the settings screen.
            if (isDialogShowing(DIALOG_INIT_TIP)) {
                return;
            }
            CommonAppAlertDialog dialog = SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("你还没有打开BUGLY的SDK 将会导致无法进行APP的崩溃原因统计，请前往设置-第三方SDK设置进行打开", "", "前往打开", ie -> {
                dialogs.remove(DIALOG_INIT_TIP);
                // ie is true for the "前往打开" button. Opening the settings screen does not start the
                // reporter by itself.
                if (ie) {
                    if (BaseXswActivity.isActivityNotFinished(BaseXswActivity.context)) {
                        ThirdSdkSettingActivity.start(BaseXswActivity.context);
                    }
                }
            });
            dialogs.put(DIALOG_INIT_TIP, dialog);
        }
    }

    public static void initBugly(final Application application, final SdkInitAndPrivacyHelp.InitCallBack initCallBack) {
        // Returns without any callback when privacy permission is missing, so callers waiting on a
        // result get none.
        if (SdkInitAndPrivacyHelp.hasPrivacyPermission() == false)//没有权限不能初始化
        {
            return;
        }
        // Calls made after a successful start skip all configuration and report success at once.
        if (initBugly) {
            if (initCallBack != null) {
                initCallBack.initResult(true);
            }
            return;
        }

        String packageName = application.getApplicationContext().getPackageName();
        String processName = SdkInitAndPrivacyHelp.getProcessName(android.os.Process.myPid(), application);

        String webVersion = "";
        // WebView.getCurrentWebViewPackage exists only from API 26 on; on older devices the
        // reported WebView version stays empty.
        if (Build.VERSION.SDK_INT >= 26) {
            PackageInfo webview = WebView.getCurrentWebViewPackage();
            if (webview != null && webview.versionName != null) {
                webVersion = webview.versionName;
            }
        }

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);

        // Uploads are enabled only when the process name equals the package name, that is, in the
        // main process. A null process name is treated as the main process.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // The device ID joins the user's mobile and the product name; for example, mobile "m1" and
        // product "p1" give "m1_p1".
        String user_key = MGUserUtils.getUserMobile() + "_" + Build.PRODUCT;
        strategy.setDeviceID(user_key);
        strategy.setDeviceModel(Build.MODEL);
        strategy.setAppChannel(MainApplication.mChannelName);
        strategy.setAppVersion(AndroidUtils.getAppVersion());
        strategy.setAppPackageName(AndroidUtils.getAppPageName());
        // These extra diagnostics are attached under the "userkey" key as lines separated by
        // newlines.
        StringBuilder sb = new StringBuilder();
        sb.append("\nwebview_version:").append(webVersion);
        sb.append("\nuser_phone:").append(MGUserUtils.getUserMobile());
        sb.append("\nPRODUCT:").append(Build.PRODUCT);
        CrashReport.putUserData(application, "userkey", sb.toString());
        CrashReport.initCrashReport(application, application.getString(R.string.bugly_appId), false, strategy);

        CrashReport.setIsDevelopmentDevice(application, false);
        CrashReport.setUserId(MGUserUtils.getUserMobile());
        // The flag is set inside this null check, so it records the start only for calls that pass
        // a callback.
        if (initCallBack != null) {
            initBugly = true;
            initCallBack.initResult(true);
        }
    }

    /**
     * 上报异常错误日志
     *
     * @param e 异常
     */
    public static void postCatchedException(Throwable e) {
        // Delegates with checkPrivy false, so the upload is attempted even before consent and can
        // make the consent notice appear.
        postCatchedException(e, false);
    }

    /**
     * 上报异常错误日志
     *
     * @param e          异常
     * @param checkPrivy 上报崩溃日志前是否需要判断隐私
     */
    public static void postCatchedException(Throwable e, boolean checkPrivy) {
        // With checkPrivy set, the report is dropped unless consent was given and the switch is
        // on, so such a report never brings up the notice or the settings prompt.
        if (checkPrivy) {
            boolean isShow = SpHelper.create("thirdSdkPrivacy").getBoolean("hasShowBuglyInitPrivacy");
            if (!isShow) {
                return;
            }
            boolean isOpen = MGUserUtils.getbuglySdkInitStatus();
            if (!isOpen) {
                return;
            }
        }

        // The dialog chain runs on the main thread. The upload is moved to a new thread only after
        // the chain reports success.
        ExecUtils.runOnMain(() -> {
            showSdkInitDialogTip(result -> {
                if (result) {
                    ExecUtils.runOnNewThread(() -> CrashReport.postCatchedException(e));
                }
            });
        });
    }

}
