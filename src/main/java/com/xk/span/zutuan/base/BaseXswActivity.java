/*
 * Base activity that runs a fixed setup sequence in onCreate, drives a shared status-page
 * controller (loading, empty, error, network error, content), and handles installing an update
 * package. onCreate binds the layout, registers status-page listeners, then calls subclass hooks
 * in a set order. onResume, onPause and onStop track foreground state, Umeng sessions, the push
 * device status and a receiver for download-finished broadcasts. The update path runs through a
 * receiver that writes newVersion.conf, showInstallDialog that reads it back and checks the MD5,
 * and onActivityResult that retries the install after the user grants install permission in
 * settings. The static fields context and needRegisterInstallReceiver are shared across all
 * activity instances.
 */
package com.xk.span.zutuan.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.renj.pagestatuscontroller.IRPageStatusController;
import com.renj.pagestatuscontroller.RPageStatusController;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.IBaseView;
import com.xk.span.zutuan.bean.update.AppVersionInfo;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.common.ui.dialog.MgAlertDialog;
import com.xk.span.zutuan.common.ui.widget.CommonLoadingDialog;
import com.xk.span.zutuan.common.ui.widget.TextExplainFragment;
import com.xk.span.zutuan.listener.OnReleaseListener;
import com.xk.span.zutuan.listener.XswOnClickListener;
import com.xk.span.zutuan.module.main.ui.MainDialogManager;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.utils.MGPushUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.SoftInputUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.UmengUtils;
import com.xk.span.zutuan.utils.net.NetWorkUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseXswActivity extends AppCompatActivity implements XswOnClickListener, IBaseView {
    /**
     * Static reference to the most recently created or resumed activity, reassigned in both
     * onCreate and onResume.
     */
    public static BaseXswActivity context;
    private boolean isBackground;
    public FragmentManager fm;
    /**
     * Set to 1 when a stop leaves the app in the foreground, and 0 after the app goes to the
     * background or the activity is destroyed; subclasses read it.
     */
    protected int notShowSearchDialog = 1;
    /**
     * Null until onCreate or initPageStatusView assigns it, which is why every show*View method
     * checks it through checkInvalid first.
     */
    private RPageStatusController rPageStatusController;
    /**
     * Created lazily by the first showLoadingDialog call and reused for later calls.
     */
    private CommonLoadingDialog mLoadingDialog;
    private OnReleaseListener mOnReleaseListener;
    /**
     * Raised in onStop when the app goes to the background and consumed on the next onResume, so
     * the "foreground" status (1) is reported once per return.
     */
    private boolean shouldUploadDeviceStatus = false;
    /**
     * Static flag read in onResume: 1 registers the download receiver, 2 means a verified package
     * path is stored and should be installed directly, 0 does nothing; onResume and
     * showInstallDialog reset it to 0.
     */
    public static int needRegisterInstallReceiver;
    private InstallReceiver installReceiver;
    private IntentFilter intentFilter;
    /**
     * Request code for the unknown-sources settings screen, matched in onActivityResult.
     */
    private final int INSTALL_PERMISSION_CODE = 24680;

    /**
     * 是否需要更改状态栏颜色
     *
     * @return true -> 状态栏为白色背景，图标为黑色菜单
     * false -> 状态栏为主色调背景
     */
    protected boolean isWhiteBgStatus() {
        return false;
    }

    /**
     * 布局文件Id
     */
    public abstract int initResId();

    /**
     * 初始化参数
     */
    protected abstract void initData();

    /**
     * 初始化子类持有的其他用户对象
     */
    protected void initPresenter() {
    }

    /**
     * 初始化视图与视图事件
     */
    protected abstract void initView();

    /**
     * 在onCreate函数 super.onCreate(savedInstanceState) 调用之前 初始化的数据
     */
    public void onPreCreate() {
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state goes to the subclass before onPreCreate and super.onCreate, so both can use
        // restored values.
        if (savedInstanceState != null) {
            getSaveInstanceState(savedInstanceState);
        }
        onPreCreate();
        super.onCreate(savedInstanceState);
        // Checked after super.onCreate so finish() is legal; the early return skips setContentView
        // and every init hook.
        if (shouldFinishCurrentActivity()) {
            finish();
            return;
        }
        //改变屏幕方向为竖直
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        fm = getSupportFragmentManager();
        // The layout must be set before the controller binds and before initView, because both
        // look up views inside it.
        setContentView(initResId());
        //初始化状态页面容器
        rPageStatusController = RPageStatusController.get();
        // Listeners are registered before bind so the inflate and click callbacks are in place for
        // the first status page.
        initStatusPageEvent();
        rPageStatusController.bind(this);
        initView();
        initPresenter();
        if (isWhiteBgStatus()) {
            StatusBarUtil.setActivityLightWhite(this);
        }
        // Fixed hook order: initView, initPresenter, status bar styling, initData(),
        // initData(Bundle), then initListener, so listeners see fully initialised views and data.
        initData();
        initData(savedInstanceState);
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.context = this;
        if (!(this.context instanceof SplashActivity)) {
            UmengUtils.onResume(this);
        }
        // Receiver registration only lasts from resume to pause, because onPause unregisters it.
        if (needRegisterInstallReceiver == 1) {
            registerInstallReceiver();
        }
        if (needRegisterInstallReceiver == 2) {//新包准备就绪，直接安装
            needRegisterInstallReceiver = 0;
            // The stored path is removed before the install is attempted, so a later resume does
            // not start it again even if the checks below fail.
            SpHelper spHelper = SpHelper.create("interval");
            String apkFilePath = spHelper.getString("apkFilePath");
            String apkFileMd5 = spHelper.getString("apkFileMd5");
            spHelper.remove("apkFilePath").apply();
            if (StringUtils.isNotNull(apkFilePath)) {
                //有安装权限且安装包MD5一致时，启动安装
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b = getPackageManager().canRequestPackageInstalls();
                    if (b) {
                        File f = new File(apkFilePath);
                        String apkMd5 = MD5Utils.getMD5(f);
                        // The install starts only when the file's current MD5 equals the MD5
                        // stored with it; on a mismatch nothing happens and nobody is told.
                        if (TextUtils.equals(apkFileMd5, apkMd5)) {
                            AndroidUtils.installApk(this, apkFilePath);
                        }
                    }
                }
            }
        }

        // Reports status 1 once after a backgrounding stop; the flag is cleared first so a
        // repeated resume does not send it again.
        if (shouldUploadDeviceStatus) {
            shouldUploadDeviceStatus = false;
            MGPushUtils.updatePushDeviceStatus(1);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The splash screen is kept out of Umeng page tracking, matching onResume.
        if (!(this.context instanceof SplashActivity)) {
            UmengUtils.onPause(this);
        }
        unregisterInstallReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asked after super.onStop, so the check sees this activity as already stopped.
        isBackground = MainApplication.getAppContext().isAppBackground();
        // App in background: suppress the search dialog, report status 0 now and queue status 1
        // for the next resume; otherwise clear both.
        if (isBackground) {
            isBackground = false;
            notShowSearchDialog = 0;
            shouldUploadDeviceStatus = true;
            MGPushUtils.updatePushDeviceStatus(0);
        } else {
            notShowSearchDialog = 1;
            shouldUploadDeviceStatus = false;
        }
    }

    /**
     * 是否需要关闭当前页面
     * 此写法会导致当前页面走OnCreate，但是在OnCreate却直接做了finish操作
     *
     * @return true 关闭当前页面  false 继续使用当前页面
     */
    protected boolean shouldFinishCurrentActivity() {
        return false;
    }

    /**
     * 得到onCreate存储的数据
     *
     * @param savedInstanceState
     */
    protected void getSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * 其他参数初始化
     *
     * @param savedInstanceState
     */
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 初始化监听
     */
    protected void initListener() {
        // Only layouts that contain iv_back get a back handler; clicks go through ClickUtils to
        // onClick.
        View iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
            ClickUtils.register(this)
                    .addOnClickLister()
                    .addView(iv_back)
                    .submit();
        }
    }

    private void initLoadingDialog(String text) {
        mLoadingDialog = new CommonLoadingDialog(this, text);
    }

    /**
     * The text goes to the constructor on the first call and is reapplied with setText on every
     * call, so one dialog can show different messages.
     */
    public void showLoadingDialog(String text) {
        if (mLoadingDialog == null) {
            initLoadingDialog(text);
        }
        mLoadingDialog.setText(text).show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.close();
        }
    }


    /**
     * The fragment tag is the class's simple name, so repeated calls add dialogs under the same
     * tag.
     */
    public void showTextExplainDialog(String title, String content) {
        TextExplainFragment fragment = TextExplainFragment.newInstance(title, content);
        fragment.show(getSupportFragmentManager(), TextExplainFragment.class.getSimpleName());
    }

    /**
     * 禁止手机系统字体大小影响app内字体大小
     *
     * @return
     */
    @Override
    public Resources getResources() {
        // Forces fontScale to 1 so the system font-size setting does not change sp text; for
        // example, a system scale of 1.3 is reset to 1, and later calls find 1 and skip the
        // update.
        Resources resources = super.getResources();
        if (null != resources && resources.getConfiguration().fontScale != 1) {
            Configuration newConfig = resources.getConfiguration();
            newConfig.fontScale = 1;
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }


    @Override
    public void finishRefreshAndLoad(int pagerNub) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //获取当前事件
        try {
            // Only ACTION_DOWN is handled here: it hides the keyboard when SoftInputUtils decides
            // the touch is outside the focused view, then dispatches normally.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //获取当前获取焦点的View
                    View view = getCurrentFocus();
                    if (view != null && getCurrentFocus().getWindowToken() != null) {
                        //判断是否需要隐藏键盘
                        if (SoftInputUtils.isShouldHideInput(view, event)) {
                            //隐藏输入法
                            SoftInputUtils.hideSoftInput(view);
                        }
                    }
                    return super.dispatchTouchEvent(event);
            }
        } catch (IllegalArgumentException t) {
            Logger.i(t.toString());
        } catch (Exception t) {
            Logger.i(t.toString());
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        boolean isSuper = false;
        try {
            // Other actions, or a down event whose dispatch threw, go straight to the window's
            // view tree and fall back to onTouchEvent if no view consumed them.
            isSuper = getWindow().superDispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isSuper) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Subclasses return true while web content is full screen; onBackPressed then ignores the back
     * key.
     */
    public boolean getWebFullScreenAble() {
        return false;
    }

    @Override
    public void onBackPressed() {
        //全屏播放不支持返回
        if (getWebFullScreenAble()) {
            return;
        }
        onBackStack();

    }


    public void onBackStack() {
        // With one back-stack entry or none the activity finishes with the slide-right animation;
        // with two or more only the top fragment is popped.
        if (fm.getBackStackEntryCount() <= 1) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Sets the whole window's alpha; for example 0.5 makes it half transparent and 1.0 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * The click hooks below are no-op defaults for XswOnClickListener; the long-click variants
     * return false so the event is not consumed.
     */
    @Override
    public void onDoubleClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onItemDoubleClick(View view, int pos) {

    }

    @Override
    public void onItemClick(View view, int pos, int itemPos) {

    }

    @Override
    public void onItemClick(View view, int pos, int childPos, int itemPos) {

    }

    @Override
    public void onItemClick(View view, int pos) {

    }

    @Override
    public boolean onItemLongClick(View view, int pos) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both buttons go through onBackPressed, so the full-screen check and back-stack handling
        // apply to them too.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_bottom_fab:
                onBackPressed();
                break;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // A null intent is ignored; every start plays the slide-in-left animation.
        if (null != intent) {
            super.startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    protected void webLiveTbOauthSuccess() {
    }

    public boolean isActivityNotFinished() {
        if (!isFinishing() && !isDestroyed()) {
            return true;
        }

        return false;
    }

    /**
     * Any non-Activity context, such as the application context, yields false.
     */
    public static boolean isActivityNotFinished(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityContext(Context context) {
        if (context instanceof Activity) {
            return true;
        }
        return false;
    }

    /**
     * 跳转到主界面
     */
    public void jumpToMain(final BaseXswActivity mActivity, int itemIndex) {
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity, and the "tab"
        // extra carries itemIndex; starting through mActivity applies the overridden animation.
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra("tab", itemIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering happens on every destroy, whether or not the subclass registered.
        EventBus.getDefault().unregister(this);
        // Lets an owner free its resources when this activity is destroyed; only one listener is
        // kept.
        if (mOnReleaseListener != null) {
            mOnReleaseListener.onReleaseResources();
        }
        notShowSearchDialog = 0;
    }

    public void setOnReleaseResourcesListener(OnReleaseListener mOnReleaseListener) {
        this.mOnReleaseListener = mOnReleaseListener;
    }

    /**
     * Exact inverse of isActivityNotFinished().
     */
    protected boolean isActivityFinished() {
        return isFinishing() || isDestroyed();
    }


    /**
     * 初始化StatePage容器
     */
    public void initPageStatusView(View childView) {
        //初始化状态页面容器
        rPageStatusController = RPageStatusController.get();
        initStatusPageEvent();
        rPageStatusController.bind(childView);
    }


    @SuppressWarnings("ConstantConditions")
    private void initStatusPageEvent() {
        // 101 空页面，104 错误页面，103 网络异常页面
        rPageStatusController.registerOnRPageInflateFinishListener(101, this::statusPageInflateFinish);
        rPageStatusController.registerOnRPageInflateFinishListener(104, this::statusPageInflateFinish);
        rPageStatusController.registerOnRPageInflateFinishListener(103, this::statusPageInflateFinish);
        // Empty page back button calls emptyClickBack, which finishes by default.
        rPageStatusController.registerOnRPageEventListener(101, false, R.id.tv_back_layout_empty,
                        (rPageStatusController, pageType, data, view, viewId) -> {
                            if (viewId == R.id.tv_back_layout_empty) {
                                emptyClickBack();
                            }
                        })
                .registerOnRPageEventListener(104, false, new int[]{R.id.tv_setting_layout_error, R.id.tv_refresh_layout_error},
                        (rPageStatusController, pageType, data, view, viewId) -> {
                            if (viewId == R.id.tv_setting_layout_error) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            } else if (viewId == R.id.tv_refresh_layout_error) {
                                doSomeAction();
                            }
                        })
                .registerOnRPageEventListener(103, false, new int[]{R.id.tv_setting_layout_net, R.id.tv_refresh_layout_net},
                        (rPageStatusController, pageType, data, view, viewId) -> {
                            if (viewId == R.id.tv_setting_layout_net) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            } else if (viewId == R.id.tv_refresh_layout_net) {
                                retryRequest();
                            }
                        });
    }


    protected void statusPageInflateFinish(@NonNull IRPageStatusController rPageStatusController, int pageType, @NonNull Object data, View view) {

    }

    /**
     * Shows the loading page first, then calls the subclass's exceptionRefreshData hook to reload.
     */
    public void retryRequest() {
        showLoadingView();
        exceptionRefreshData();
    }

    protected void exceptionRefreshData() {
    }

    public void doSomeAction() {
        retryRequest();
    }


    @Override
    public void showLoadingView() {
        // The same guard at the top of each show*View method means calls after finishing or before
        // binding are dropped.
        if (checkInvalid()) {
            return;
        }

        // Status 100 is shown while loading and 102 in showContentView; 101, 103 and 104 match the
        // pages registered in initStatusPageEvent.
        rPageStatusController.changePageStatus(100);
    }

    @Override
    public void showExceptionView() {
        if (checkInvalid()) {
            return;
        }

        // The error page also uploads DNS information through NetWorkUtils.
        rPageStatusController.changePageStatus(104);
        NetWorkUtils.uploadDnsInfo(this);
    }

    @Override
    public void showNetErrorView() {
        if (checkInvalid()) {
            return;
        }

        rPageStatusController.changePageStatus(103);
    }

    @Override
    public void showEmptyView() {
        if (checkInvalid()) {
            return;
        }

        rPageStatusController.changePageStatus(101);
    }

    @Override
    public void showContentView() {
        if (checkInvalid()) {
            return;
        }

        rPageStatusController.changePageStatus(102);
    }

    /**
     * True when no controller is bound or the activity is finishing or destroyed.
     */
    private boolean checkInvalid() {
        return null == rPageStatusController || !isActivityNotFinished();
    }

    @Override
    public void onLoadMore() {

    }

    protected void emptyClickBack() {
        finish();
    }

    /**
     * 弹出新版本安装弹窗
     *
     * @param isNewUpdate 是否加入主页弹窗队列
     */
    public void showInstallDialog(boolean isNewUpdate) {
        try {
            // Resets the flag so onResume neither registers the receiver nor installs again after
            // this dialog.
            needRegisterInstallReceiver = 0;
            String apkInfoFilePath = FileUtils.getUpdateApkDirPath();
            // Reads back the newVersion.conf that InstallReceiver writes; a missing file or empty
            // install path ends the method.
            AppVersionInfo appVersionInfo = JsonUtils.parseObject(FileUtils.getStringFormFile(apkInfoFilePath, "newVersion.conf"), AppVersionInfo.class);

            if (appVersionInfo == null || StringUtils.isNull(appVersionInfo.installPath)) return;
            // The version code is read from the package file itself; values below 52501 end the
            // method without a dialog.
            long currentVersion = AndroidUtils.getApkVersionCode(this, appVersionInfo.installPath);
            if (currentVersion < 52501) {
                return;
            }

            String newApkMd5 = appVersionInfo.md5;
            File newApk = new File(appVersionInfo.installPath);
            String newApkRealMd5 = MD5Utils.getMD5(newApk);
            // A file whose MD5 differs from the recorded one is never offered.
            if (!TextUtils.equals(newApkMd5, newApkRealMd5)) {
                return;
            }

            final BaseXswActivity activity = this;
            // "Later" only dismisses; "Install now" on Android O and later, without install
            // permission, opens a second dialog whose confirm button opens the permission
            // settings, otherwise it installs straight away.
            MgAlertDialog mgAlertDialog = MgAlertDialog.createAlertDialog(this, appVersionInfo.VersionName + "版本安装包已完成下载", appVersionInfo.VersionName + "版本安装包已完成下载，安装时需要关闭APP完成安装，是否立即安装？", "稍后安装", "立即安装", dialog -> dialog.dismiss(), dialog -> {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b = activity.getPackageManager().canRequestPackageInstalls();
                    if (!b) {
                        AppAlertDialog appAlertDialog = AppAlertDialog.createAlertDialog(activity, "权限申请", "当前没有安装应用权限，去开启权限？", "取消", "去开启", null, dialog1 -> {
                            startInstallPermissionSettingActivity();
                        });
                        appAlertDialog.isAutoDismiss(true);
                        appAlertDialog.show();
                        return;
                    }
                }
                AndroidUtils.installApk(activity, appVersionInfo.installPath);
            }).setContentGravity(Gravity.LEFT);
            // A new update is queued under "forceUpdate" with value 99 while the main-page dialog
            // sequence has not finished; otherwise the dialog shows at once.
            if (isNewUpdate && !MainDialogManager.isAlreadyOrderShowFinishDialog()) {
                MainDialogManager.addDialog("forceUpdate", new MainDialogManager.DialogWapper(mgAlertDialog, 99));
            } else {
                mgAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the permission screen the config is read and verified again and the
        // install starts with no dialog; if permission is still denied nothing happens.
        if (requestCode == INSTALL_PERMISSION_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = getPackageManager().canRequestPackageInstalls();
                if (b) {
                    try {
                        String apkInfoFilePath = FileUtils.getUpdateApkDirPath();
                        AppVersionInfo appVersionInfo = JsonUtils.parseObject(FileUtils.getStringFormFile(apkInfoFilePath, "newVersion.conf"), AppVersionInfo.class);

                        if (appVersionInfo == null || StringUtils.isNull(appVersionInfo.installPath))
                            return;
                        String newApkMd5 = appVersionInfo.md5;
                        File newApk = new File(appVersionInfo.installPath);
                        String newApkRealMd5 = MD5Utils.getMD5(newApk);
                        if (!TextUtils.equals(newApkMd5, newApkRealMd5)) {
                            return;
                        }
                        AndroidUtils.installApk(this, appVersionInfo.installPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 打开"安装未知应用"权限设置界面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The package URI points the settings screen at this app's own entry.
        Uri packageURI = Uri.parse("package:" + AndroidUtils.getAppPageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PERMISSION_CODE);
    }

    protected void registerInstallReceiver() {
        // A new receiver and filter are built whenever the previous one was unregistered, because
        // unregisterInstallReceiver sets the field to null.
        if (installReceiver == null) {
            installReceiver = new InstallReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.xk.span.zutuan.WIFI_DOWNLOAD_FINISH");
        }
        registerReceiver(installReceiver, intentFilter);
    }

    protected void unregisterInstallReceiver() {
        // The null check makes extra calls do nothing, as when onPause runs without a prior
        // registration.
        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
            this.installReceiver = null;
        }
    }

    /**
     * Handles the download-finished broadcast: writes version info for the downloaded package to
     * newVersion.conf, then shows the install dialog at once.
     */
    class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.xk.span.zutuan.WIFI_DOWNLOAD_FINISH".equals(action)) {
                try {
                    AppVersionInfo appVersionInfo = new AppVersionInfo();
                    // versionCode defaults to 0 when the extra is missing.
                    appVersionInfo.VersionCode = intent.getIntExtra("versionCode", 0);
                    appVersionInfo.VersionName = intent.getStringExtra("versionName");
                    appVersionInfo.installPath = FileUtils.getUpdateApkDirPath() + "meiguang_new_version.apk";
                    // The MD5 is taken from the file as it is on disk now, so the
                    // showInstallDialog check compares it against the same file.
                    appVersionInfo.md5 = MD5Utils.getMD5(new File(appVersionInfo.installPath));
                    FileUtils.saveStringToFile(FileUtils.getUpdateApkDirPath(), "newVersion.conf", JsonUtils.toJSONString(appVersionInfo));

                    // false skips the main-page dialog queue, so the dialog shows immediately.
                    showInstallDialog(false);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
