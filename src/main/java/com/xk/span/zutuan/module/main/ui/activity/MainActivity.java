/*
 * Hosts the app's main screen: a bottom bar of up to five tabs, each backed by a fragment that is
 * shown or hidden inside one container. On creation it needs a pidData extra or it hands off to
 * SplashActivity. Otherwise it builds the tab fragments and starts a set of background requests
 * (update checks, red packets, invites, share settings, blocked URLs). Each result either caches
 * data or queues a dialog in MainDialogManager, and setPauseShowDialog calls made on tab changes
 * and on pause/resume decide when queued dialogs may appear. The goToPage helpers are the entry
 * points that return to a given tab, and per-tab page-time statistics are begun and ended as tabs
 * change and the activity pauses or resumes.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.fastjson.JSONObject;
import com.android.sdklibrary.admin.KDFInterface;
import com.android.sdklibrary.admin.OnComplete;
import com.android.sdklibrary.presenter.util.Constant;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.BetaInviteBean;
import com.xk.span.zutuan.bean.BlackUrlsBean;
import com.xk.span.zutuan.bean.ProtocolNoticeBean;
import com.xk.span.zutuan.bean.RedPacketRequestBean;
import com.xk.span.zutuan.bean.RemoteTklSettingBean;
import com.xk.span.zutuan.bean.UserConfigBean;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.param.CheckAppParam;
import com.xk.span.zutuan.bean.param.GoldeggParam;
import com.xk.span.zutuan.bean.red.RedFuliSurveyBean;
import com.xk.span.zutuan.bean.request.OpenRedPacketRequst;
import com.xk.span.zutuan.bean.update.AppVersionDetailsBean;
import com.xk.span.zutuan.bean.update.AppVersionInfo;
import com.xk.span.zutuan.common.ui.dialog.OpenResultRedPacketDialog;
import com.xk.span.zutuan.constant.MgDataManager;
import com.xk.span.zutuan.module.betainvite.BetaInviteFragmentDialog;
import com.xk.span.zutuan.module.home.HomeContainerFragment;
import com.xk.span.zutuan.module.main.ui.MainDialogManager;
import com.xk.span.zutuan.module.main.ui.dialog.AppNewVersionDescDialog;
import com.xk.span.zutuan.module.main.ui.dialog.AppUpdateDialog;
import com.xk.span.zutuan.module.main.ui.dialog.NewUserACDialog;
import com.xk.span.zutuan.module.main.ui.dialog.PrivacyPolicyUpdateDialog;
import com.xk.span.zutuan.module.main.ui.fragment.OneKeyShareFragment;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.ui.dialog.UserRedPacketTipsDialog;
import com.xk.span.zutuan.module.user.ui.fragment.UserFragment;
import com.xk.span.zutuan.module.user.utils.MGPushUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.NewUserACUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.user.utils.UserRedPacketUtils;
import com.xk.span.zutuan.module.web.fragment.MGWebFSFragment;
import com.xk.span.zutuan.module.web.fragment.MGWebListFSFragment;
import com.xk.span.zutuan.module.web.fragment.MainWebFragment;
import com.xk.span.zutuan.module.web.fragment.ProxyApplyWebFragment;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ExecUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.GuideUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.SmartSearchUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.download.DownLoadFileClient;
import com.xk.span.zutuan.utils.download.DownloadApkService;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.net.NetWorkUtils;
import com.xk.span.zutuan.utils.net.NetworkConnectChangedReceiver;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.NewUserOrderGuideDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseXswActivity implements View.OnClickListener {
    /**
     * Index into the fragments list, not a tab position: it is the slot the course/proxy fragment
     * takes only when both the browse tab and the proxy tab were built (home, one-key, browse,
     * proxy, user).
     */
    public static final int PROXY_LIST_INDEX = 3;
    /**
     * Logical tab positions used by setSelectIndex, isFragmentOfTab and the statistics switches;
     * they are not list indexes, because optional tabs can be left out of the fragments list.
     */
    public static final int TAB_POSITION_HOME = 0;
    public static final int TAB_POSITION_OKS = 1;
    public static final int TAB_POSITION_PROXY = 3;
    public static final int TAB_POSITION_SUPPER = 2;
    public static final int TAB_POSITION_USER = 4;


    /**
     * Time of the last back press that showed the exit toast; a second press within 3000 ms of it
     * exits the app.
     */
    private long exitTime;


    /**
     * Key passed to KDFInterface.init in initData.
     */
    private String appKey = "meiguang";


    private LinearLayout llTab1;
    private ImageView ivTabIcon1;
    private TextView tvTabTxt1;
    private LinearLayout llTab2;
    private ImageView ivTabIcon2;
    private TextView tvTabTxt2;
    private LinearLayout llTabProxy;
    private ImageView ivTabProxy;
    private TextView tvTabProxy;
    private LinearLayout llTab3;
    private ImageView ivTabIcon3;
    private LinearLayout llTab4;
    private ImageView ivTabIcon4;
    private TextView tvTabTxt4;
    /**
     * Alternate home-tab icon, shown in place of the home text and icon while the home tab is
     * selected (see setHomeTabSelected).
     */
    private ImageView ivTab1New;

    /**
     * Anchor view handed to NewUserOrderGuideDialog when the new-user guide is shown from
     * onResume.
     */
    private View vGuide;

    /**
     * Position of the tab shown last, after clamping negatives to home; -1 until the first
     * selection. It is saved across recreation and read by the statistics methods and by the
     * repeat-tap check for the browse tab.
     */
    private int lastSelectTab = -1;

    private NetworkConnectChangedReceiver networkConnectChangedReceiver;

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the last selected tab is persisted, so a recreated activity can reselect it in
        // onRestoreInstanceState.
        outState.putInt("LastSelectTab", lastSelectTab);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the tab stored by onSaveInstanceState (getInt returns 0, which is home, if
        // the key is absent) and reselects it, which also restarts the page timer for that tab.
        lastSelectTab = savedInstanceState.getInt("LastSelectTab");
        setSelectIndex(lastSelectTab);
    }

    @Override
    public int initResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Clears static dialog-queue and shared-data state left from an earlier instance before
        // this one registers for events and starts queuing dialogs.
        MainDialogManager.resetStaticParams();
        MgDataManager.clearAndNullPoint();
        StatusBarUtil.transparencyBar(this, R.color.color_white);
        // Registered here so the @Subscribe handlers (new-user guide, logout) receive events.
        EventBus.getDefault().register(this);
        llTab1 = findViewById(R.id.ll_tab1);
        ivTab1New = findViewById(R.id.iv_tab1_new);
        ivTabIcon1 = findViewById(R.id.iv_tab_icon1);
        tvTabTxt1 = findViewById(R.id.tv_tab_txt1);
        llTab2 = findViewById(R.id.ll_tab2);
        ivTabIcon2 = findViewById(R.id.iv_tab_icon2);
        tvTabTxt2 = findViewById(R.id.iv_tab_txt2);
        llTabProxy = findViewById(R.id.ll_tab_proxy);
        ivTabProxy = findViewById(R.id.iv_tab_proxy);
        tvTabProxy = findViewById(R.id.tv_tab_proxy);
        llTab3 = findViewById(R.id.ll_tab3);
        ivTabIcon3 = findViewById(R.id.iv_tab_icon3);
        llTab4 = findViewById(R.id.ll_tab4);
        ivTabIcon4 = findViewById(R.id.iv_tab_icon4);
        tvTabTxt4 = findViewById(R.id.tv_tab_txt4);
        vGuide = findViewById(R.id.v_guide);

        // Runs only on API 27 with storage permission; see cleanGpuCache.
        cleanGpuCache();
        // 网络连接状态变化的监听
        networkConnectChangedReceiver = NetWorkUtils.registerNetWorkReceiver(this, null);
    }

    @Override
    protected void initData() {
        // Re-enables the clipboard smart search in onResume; handleExtraCommand below sets it to 1
        // when the activity was opened from login or with a command to route.
        notShowSearchDialog = 0;
        CheckAppParam.AppResponse pidData = (CheckAppParam.AppResponse) getIntent().getSerializableExtra("pidData");
        // Without the pidData extra the screen is not built at all: control goes to the splash
        // page and every later step here is skipped.
        if (pidData == null) {
            SplashActivity.goToPage(this, "");
            return;
        }
        // Builds and attaches the tab fragments first, so that the tab selection and the routing
        // done by later steps have fragments to show.
        initPageFragment();

        mgAppNewVersionCheck();
        mgAppUpdateDesc();

        showPrivacyUpdateDialog();

        //处理跳转到某个页面的需求
        handleExtraCommand(getIntent());

        //更新红包等福利的初始化
        if (MGUserUtils.hasMGUser()) {
            // activeRedPacket and activeNoMGUser are exclusive branches, so the "newWelfare"
            // dialog key they both use is only queued by one of them per launch.
            activeRedPacket();
        } else {
            activeNoMGUser();
        }
        KDFInterface.getInstance().init(MainActivity.this, appKey);

        // 密码口令红包
        passwordRedPac();

        // 内测邀请
        getBetaInvite();

        getTklSetting();

        MGPushUtils.updatePushDeviceInfo();

        getUrlBlock();

        initTbPlug();
        GeTuiStatisticsUtils.deviceRecordOnService(true);
    }


    /**
     * Fetches a share password for the current user token and caches it in common preferences
     * under "goods_share_tb_plug_tkl"; an empty result leaves any earlier cached value in place.
     */
    private void initTbPlug() {
        Api.getGoodsJsonApi().getTbPlugTkl(MGUserUtils.getUserToken())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            SpHelper.createCommon().putString("goods_share_tb_plug_tkl", result).commit();
                        }
                    }
                });
    }

    //判断首页是否加载完成
    private boolean startShowDialog;

    /**
     * Marks the home page as loaded; the home case of setSelectIndex passes this flag to
     * MainDialogManager.setPauseShowDialog, so tapping the home tab sets it first.
     */
    public void setHomeLoadFinish() {
        startShowDialog = true;
    }

    public boolean isHomeLoadFinish() {
        return startShowDialog;
    }

    /**
     * Queues the privacy-policy dialog with key "privacyAgreement" only when the server reports
     * HasNew == 1 and a user is logged in; a null response queues nothing.
     */
    private void showPrivacyUpdateDialog() {
        Api.getUserApi().getProtocolNotice().compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ProtocolNoticeBean>() {
            @Override
            public void onSuccess(ProtocolNoticeBean protocolNoticeBean) {
                if (protocolNoticeBean == null) {
                    return;
                }
                if (protocolNoticeBean.HasNew == 1 && MGUserUtils.isUserLogin()) {
                    PrivacyPolicyUpdateDialog privacyPolicyUpdateDialog = new PrivacyPolicyUpdateDialog(MainActivity.this, protocolNoticeBean);
                    privacyPolicyUpdateDialog.initPrivacyPolicyDialog();
                    MainDialogManager.addDialog("privacyAgreement", new MainDialogManager.DialogWapper(privacyPolicyUpdateDialog, 99));
                }
            }
        });
    }


    /**
     * Fetches the blocked-URL lists and stores the Android list through MGUserUtils.saveUrlsBlock;
     * a null bean or null list is ignored, and errors are deliberately swallowed by the empty
     * onError.
     */
    private void getUrlBlock() {
        Api.getJsonApi().urlblock()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<BlackUrlsBean>() {
                    @Override
                    public void onSuccess(BlackUrlsBean lstBlackUrlsBean) {
                        if (lstBlackUrlsBean != null && lstBlackUrlsBean.Android != null) {
                            MGUserUtils.saveUrlsBlock(lstBlackUrlsBean.Android);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Picks the icon for the browse tab: a server image is used only when the config path is
     * non-empty and DownLoadFileClient reports the file exists, otherwise the bundled selected or
     * unselected mipmap. A null view is ignored.
     */
    private void setTabImage(ImageView ivTabIcon, boolean isSelected) {
        if (ivTabIcon == null) {
            return;
        }
        String strSelectedTabPic = AppConfigUtils.getString("selectedTabPic");
        String strUnSelectedTabPic = AppConfigUtils.getString("unselectedTabPic");
        if (isSelected) {
            if (StringUtils.isNotNull(strSelectedTabPic) && DownLoadFileClient.isExist(strSelectedTabPic)) {
                Logger.d("user server img");
                ImageLoaderUtils.loadImageFormFile(this.getApplicationContext(), strSelectedTabPic, ivTabIcon);
            } else {
                Logger.d("user local img");
                ivTabIcon.setImageResource(R.mipmap.icon_tab_selected);
            }
        } else {
            if (StringUtils.isNotNull(strUnSelectedTabPic) && DownLoadFileClient.isExist(strUnSelectedTabPic)) {
                Logger.d("user server img");
                ImageLoaderUtils.loadImageFormFile(this.getApplicationContext(), strUnSelectedTabPic, ivTabIcon);
            } else {
                Logger.d("user local img");
                ivTabIcon.setImageResource(R.mipmap.icon_tab_unselected);
            }
        }
    }

    /**
     * Builds the tab fragment list in a fixed order: home, one-key, then the browse tab only if
     * "selectedTabUrl" is configured, then the course/proxy tab only if the course config has
     * IsShow == 1 and a user exists, then the user page. Because optional tabs may be missing,
     * list index and tab position can differ; for example, with neither optional tab the list is
     * [home, one-key, user] and the user page sits at index 2 while TAB_POSITION_USER is 4.
     */
    private void initPageFragment() {
        String courseConfigJsonStr = AppConfigUtils.getString("business_course_config", "");
        // A missing or unparsable config yields null, which hides the course/proxy tab below.
        final UserConfigBean.BusinessCourseConfig businessCourseConfig = JsonUtils.parseObject(courseConfigJsonStr, UserConfigBean.BusinessCourseConfig.class);
        //首页
        fragments.add(HomeContainerFragment.newInstance());
        //一键立返
        fragments.add(OneKeyShareFragment.newInstance());
        // 购物入口
        String strUrl = AppConfigUtils.getString("selectedTabUrl");
        if (StringUtils.isNotNull(strUrl)) {
            llTab3.setVisibility(View.VISIBLE);
            setTabImage(ivTabIcon3, false);
            mFragmentTab3 = MGWebListFSFragment.newInstance(this, strUrl);
            fragments.add(mFragmentTab3);
        } else {
            llTab3.setVisibility(View.GONE);
        }
        //课程/成为代理
        if (businessCourseConfig != null && businessCourseConfig.IsShow == 1 && MGUserUtils.hasMGUser()) {
            llTabProxy.setVisibility(View.VISIBLE);
            tvTabProxy.setText(businessCourseConfig.Name);
            tvTabProxy.setSelected(false);
            ivTabProxy.setSelected(false);
            // JumpType 1 opens the proxy-application page; any other value opens the configured
            // JumpUrl in a generic web fragment.
            if (businessCourseConfig.JumpType == 1) {
                fragments.add(ProxyApplyWebFragment.newInstance(false));
            } else {
                fragments.add(MainWebFragment.newInstance(businessCourseConfig.JumpUrl, ""));
            }
        } else {
            llTabProxy.setVisibility(View.GONE);
        }
        //个人中心
        fragments.add(UserFragment.newInstance());

        // Every fragment is added hidden in one transaction; setSelectIndex then shows exactly one
        // of them. commitAllowingStateLoss avoids an exception if state was already saved.
        FragmentTransaction fts = fm.beginTransaction();
        for (Fragment f : fragments) {
            fts.add(R.id.fl_main_content, f).hide(f);
        }
        fts.commitAllowingStateLoss();
        // Reselects a remembered tab only when it is between 1 and the list size minus one; -1 or
        // 0 falls back to home. The bound is checked against list size, not tab positions.
        if (lastSelectTab > 0 && lastSelectTab < fragments.size()) {
            setSelectIndex(lastSelectTab);
        } else {
            setSelectIndex(TAB_POSITION_HOME);
        }
    }

    /**
     * The browse-tab fragment, kept separately so back presses and repeat taps can reach it; null
     * when that tab is not configured.
     */
    private Fragment mFragmentTab3;
    /**
     * Makes onResumeMat skip its first call; timing for the first tab is begun by onPageTimeMat
     * when setSelectIndex runs.
     */
    private boolean firstShow = true;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without a "tab" extra selects position 0 (home); "isFromTask" is also stored
        // in the public field, then any extra command is routed after the tab switch.
        if (intent != null) {
            int detailPosition = intent.getIntExtra("tab", 0);
            int needRefresh = intent.getIntExtra("needRefresh", 0);
            isFromTask = intent.getIntExtra("isFromTask", 0);
            String extraJsonString = intent.getStringExtra("extraJsonString");
            setSelectIndex(detailPosition, needRefresh, isFromTask, extraJsonString);
            handleExtraCommand(intent);
        }
    }


    /**
     * Last "isFromTask" value received through onNewIntent; 1 makes the one-key tab open its first
     * index in choice mode.
     */
    public int isFromTask;

    @Override
    protected void onResume() {
        super.onResume();
        // A pending new-user guide result takes priority: the guide dialog is shown once, the flag
        // is cleared, and the rest of onResume (clipboard search, dialog resume and statistics) is
        // skipped for this resume.
        if (isNewUserGuideResult) {
            new NewUserOrderGuideDialog(this, vGuide).show();
            isNewUserGuideResult = false;
            return;
        }
        // Clipboard search runs only while notShowSearchDialog is 0; its flag is true until
        // MainDialogManager reports the order-finish dialog has already been shown.
        if (notShowSearchDialog == 0) {
            if (MainDialogManager.isAlreadyOrderShowFinishDialog()) {
                SmartSearchUtils.clipboardSearch(this, false);
            } else {
                SmartSearchUtils.clipboardSearch(this, true);
            }
        }
        // Queued dialogs resume only after a tab has been selected (currentSelectedTab is not -1)
        // and the manager agrees; the new-user click guide (count 2 or more) and a running main
        // guide both block it, and both early returns also skip onResumeMat.
        if (currentSelectedTab != -1 && MainDialogManager.shouldStartShowDialog()) {
            if (GuideUtils.newUserClickJumpGuide >= 2) {
                return;
            }
            if (mainShowGuideIng) {
                return;
            }
            MainDialogManager.setPauseShowDialog(0, this);
        }
        onResumeMat();
    }

    /**
     * Set by onNewUserResult and consumed by the next onResume.
     */
    private boolean isNewUserGuideResult = false;

    /**
     * Set by callers while a guide is on screen, so onResume does not resume queued dialogs over
     * it.
     */
    protected boolean mainShowGuideIng = false;

    public void setMainShowGuideIng(boolean mainShowGuideIng) {
        this.mainShowGuideIng = mainShowGuideIng;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses dialog showing while the activity is not in front, then ends the page timer of
        // the current tab.
        MainDialogManager.setPauseShowDialog(true, false, 0, this);
        onPauseMat();
    }

    @Override
    protected void initListener() {
        llTab1.setOnClickListener(this);
        llTab2.setOnClickListener(this);
        llTab3.setOnClickListener(this);
        llTab4.setOnClickListener(this);
        llTabProxy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //首页
            case R.id.ll_tab1:
                // Marks home as loaded before the switch, so the HOME case of setSelectIndex
                // passes true to MainDialogManager.
                setHomeLoadFinish();
                setSelectIndex(TAB_POSITION_HOME);
                if (ListUtils.notEmpty(fragments)) {
                    // Index 0 is safe here because the home fragment is always the first one
                    // added.
                    Fragment f = fragments.get(TAB_POSITION_HOME);
                    if (f instanceof HomeContainerFragment) {
                        ((HomeContainerFragment) f).modifyStatusBarStyle();
                        refreshHomeLike(true, f);
                    }
                }
                GeTuiStatisticsUtils.trackCustomEvent("_tabHomeClicked");
                break;
            //一键立返
            case R.id.ll_tab2:
                setSelectIndex(TAB_POSITION_OKS);
                GeTuiStatisticsUtils.trackCustomEvent("_tabOnekeyClicked");
                break;
            //逛逛
            case R.id.ll_tab3:
                setSelectIndex(TAB_POSITION_SUPPER);
                GeTuiStatisticsUtils.trackCustomEvent("_tabBuySlowerClicked");
                break;
            //我的
            case R.id.ll_tab4:
                setSelectIndex(TAB_POSITION_USER);
                GeTuiStatisticsUtils.trackCustomEvent("_tabMineClicked");
                break;
            //课程/成为代理
            case R.id.ll_tab_proxy:
                setSelectIndex(TAB_POSITION_PROXY);
                GeTuiStatisticsUtils.trackCustomEvent("_tabCollegeClicked");
                break;
            default:
                break;
        }
    }


    /**
     * 显示底下的导航
     */
    public void setSelectIndex(final int detailPosition) {
        // Shortcut with no refresh request, not from a task, and no extra JSON.
        setSelectIndex(detailPosition, 0, 0);
    }

    /**
     * 显示底下的导航
     */
    public void setSelectIndex(final int detailPosition, int needRefresh, int isFromTask) {
        setSelectIndex(detailPosition, needRefresh, isFromTask, null);
    }

    private int currentSelectedTab = -1;

    /**
     * Central tab switch: ends timing for the old tab and begins it for the new one, shows the
     * matching fragment by type, updates dialog gating, the tab bar and the status bar, then
     * remembers the tab. A negative position shows home but is still stored in currentSelectedTab;
     * for example -1 displays home while currentSelectedTab stays -1, so onResume does not resume
     * dialogs and the statistics methods stay silent.
     */
    public void setSelectIndex(final int detailPosition, int needRefresh, int isFromTask, String extraJsonString) {
        // 事件统计
        onPageTimeMat(currentSelectedTab, detailPosition);
        currentSelectedTab = detailPosition;

        int currentDetailPosition = detailPosition;
        if (currentDetailPosition < 0) {
            currentDetailPosition = TAB_POSITION_HOME;
        }
        FragmentTransaction fts = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f == null) {
                continue;
            }
            // Matching by fragment type rather than list index keeps this correct when optional
            // tabs were left out of the list.
            if (isFragmentOfTab(f, currentDetailPosition)) {
                fts.show(f);
            } else {
                fts.hide(f);
            }
        }
        fts.commitAllowingStateLoss();

        //添加值
        MgDataManager.put("mainTabIndex", String.valueOf(currentDetailPosition));

        switch (currentDetailPosition) {

            case TAB_POSITION_HOME:
                // Each tab passes its own number to MainDialogManager.setPauseShowDialog; the home
                // case also passes whether the home page has finished loading.
                MainDialogManager.setPauseShowDialog(startShowDialog, 99, this);
                setHomeTabSelected(true);
                setTabImage(ivTabIcon3, false);
                setSelectedView(tvTabTxt1, ivTabIcon1, tvTabTxt2, ivTabIcon2, null, tvTabTxt4, ivTabIcon4, tvTabProxy, ivTabProxy);
                break;
            case TAB_POSITION_OKS:
                MainDialogManager.setPauseShowDialog(98, this);
                setHomeTabSelected(false);
                setTabImage(ivTabIcon3, false);
                setSelectedView(tvTabTxt2, ivTabIcon2, tvTabTxt1, ivTabIcon1, null, tvTabTxt4, ivTabIcon4, tvTabProxy, ivTabProxy);
                // isFromTask == 1 takes precedence over extraJsonString; otherwise the JSON's
                // "showType" (possibly null if the key is absent) is passed to the one-key
                // fragment.
                if (isFromTask == 1) {
                    ((OneKeyShareFragment) fragments.get(TAB_POSITION_OKS)).setFirstIndexShowChoice(true);
                } else if (extraJsonString != null) {
                    JSONObject jsonObject = JSONObject.parseObject(extraJsonString);
                    Integer showType = jsonObject.getInteger("showType");
                    ((OneKeyShareFragment) fragments.get(TAB_POSITION_OKS)).setShowType(showType);
                }
                StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
                break;
            case TAB_POSITION_SUPPER:
                MainDialogManager.setPauseShowDialog(97, this);
                setHomeTabSelected(false);
                setTabImage(ivTabIcon3, true);
                // The browse tab has no text view, so null fills that slot and only its icon is
                // marked selected.
                setSelectedView(null, null, tvTabTxt1, ivTabIcon1, tvTabTxt2, ivTabIcon2, tvTabTxt4, ivTabIcon4, tvTabProxy, ivTabProxy);

                //再次点击同一个tab时通知页面处理
                if (lastSelectTab == TAB_POSITION_SUPPER && mFragmentTab3 instanceof MGWebListFSFragment) {
                    ((MGWebListFSFragment) mFragmentTab3).clickTabOperator(false);
                }
                StatusBarUtil.setAndroidNativeLightStatusBar(this, false);
                break;
            case TAB_POSITION_USER:
                MainDialogManager.setPauseShowDialog(95, this);
                setHomeTabSelected(false);
                setTabImage(ivTabIcon3, false);
                setSelectedView(tvTabTxt4, ivTabIcon4, tvTabTxt1, ivTabIcon1, tvTabTxt2, ivTabIcon2, null, tvTabProxy, ivTabProxy);
                StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
                break;
            case TAB_POSITION_PROXY:
                MainDialogManager.setPauseShowDialog(96, this);
                setHomeTabSelected(false);
                setTabImage(ivTabIcon3, false);
                setSelectedView(tvTabProxy, ivTabProxy, tvTabTxt1, ivTabIcon1, tvTabTxt2, ivTabIcon2, null, tvTabTxt4, ivTabIcon4);
                StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
                break;
        }
        // Stored after the switch so the repeat-tap check above compares against the tab shown
        // before this call.
        lastSelectTab = currentDetailPosition;
        if (needRefresh == 1) {
            // Only needRefresh == 1 posts MainTabNeedRefresh with the clamped position for the
            // shown fragment to act on.
            EventBus.getDefault().post(new EventBusActions.MainTabNeedRefresh(currentDetailPosition));
        }
    }

    /**
     * Forwards a home-tab tap to the home fragment; isFromHome is not read here.
     */
    private void refreshHomeLike(boolean isFromHome, Fragment f) {
        if (f instanceof HomeContainerFragment) {
            ((HomeContainerFragment) f).clickTabOperator(true);
        }
    }

    //首页下的tab选择
    private void setHomeTabSelected(boolean selected) {
        // When home is selected its text and icon are replaced by the single alternate icon, and
        // restored for every other tab.
        if (selected) {
            tvTabTxt1.setVisibility(View.GONE);
            ivTabIcon1.setVisibility(View.GONE);
            ivTab1New.setVisibility(View.VISIBLE);
        } else {
            tvTabTxt1.setVisibility(View.VISIBLE);
            ivTabIcon1.setVisibility(View.VISIBLE);
            ivTab1New.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the first two views selected and every view in the rest unselected; null entries are
     * skipped, which lets callers pass null for tabs without a text view.
     */
    private void setSelectedView(View selectTv1, View selectIv1, View... views) {
        if (selectTv1 != null) {
            selectTv1.setSelected(true);
        }
        if (selectIv1 != null) {
            selectIv1.setSelected(true);
        }
        for (View view : views) {
            if (view != null) {
                view.setSelected(false);
            }
        }
    }


    /**
     * With an APK URL in pidData, app type 2 queues a forced update dialog; otherwise a non-forced
     * one is queued only when the stored "lastShowDialogTime" is empty or differs from today's
     * formatted date. Both use the key "forceUpdate". Without a URL, a logged-in user with
     * "wifiDownload" enabled (default true) gets the background download check instead.
     */
    private void mgAppNewVersionCheck() {
        String apkUrl = PidDataUtils.getApkUpdateUrl();
        if (StringUtils.isNotNull(apkUrl)) {
            boolean forceUpdate = PidDataUtils.getAppNowType() == 2;
            if (forceUpdate) {
                AppUpdateDialog appUpdateDialog = AppUpdateDialog.createDialog(this, PidDataUtils.getRemark(), apkUrl, true);
                MainDialogManager.addDialog("forceUpdate", new MainDialogManager.DialogWapper(appUpdateDialog, 99));
            } else {
                // This method only reads the stored date and compares it by string equality with
                // DateUtils.getDateFormatMonth for the current time.
                String lastDate = SpHelper.create("interval").getString("lastShowDialogTime");
                String nowDate = DateUtils.getDateFormatMonth(System.currentTimeMillis());
                if (StringUtils.isNull(lastDate) || !lastDate.equals(nowDate)) {
                    AppUpdateDialog appUpdateDialog = AppUpdateDialog.createDialog(this, PidDataUtils.getRemark(), apkUrl, false);
                    MainDialogManager.addDialog("forceUpdate", new MainDialogManager.DialogWapper(appUpdateDialog, 99));
                }
            }
        } else if (MGUserUtils.isUserLogin() && AppConfigUtils.getBoolean("wifiDownload", true)) {
            requestServerHeadVersion();
        }
    }

    @Subscribe
    public void onNewUserResult(EventBusActions.NewUserGuide msg) {
        // Runs on the posting thread and only sets a flag; the guide is shown at the next
        // onResume.
        isNewUserGuideResult = true;
    }

    /**
     * 后台下载
     */
    private void requestServerHeadVersion() {
        // Asks for the newest version and, if a download is warranted, either offers to install an
        // APK already on disk or starts a background download. Network failures and other
        // exceptions are ignored by the empty handlers.
        Api.getUserApi().getAppVersionNew(2).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<AppVersionDetailsBean>() {
            @Override
            protected void onNetWorkException(NoNetworkException networkException) {
            }

            @Override
            protected void onException(Throwable e, int code) {

            }

            @Override
            public void onSuccess(AppVersionDetailsBean appVersionDetailsBean) {
                // Stops when the server VersionCode times ten is at most 52501; for example 5250
                // gives 52500 and stops, while 5251 gives 52510 and goes on.
                if (appVersionDetailsBean == null || appVersionDetailsBean.VersionCode * 10 <= 52501) {
                    return;
                }
                if (StringUtils.isNull(appVersionDetailsBean.DownloadUrl)) {
                    return;
                }
                try {
                    String newVersionConfStr = FileUtils.getStringFormFile(FileUtils.getUpdateApkDirPath(), "newVersion.conf");
                    AppVersionInfo result = JsonUtils.parseObject(newVersionConfStr, AppVersionInfo.class);
                    //判读目录里有没有version名字的文件
                    String mGNewVersionApk = FileUtils.getUpdateApkDirPath() + "meiguang_new_version.apk";
                    File file = new File(mGNewVersionApk);
                    // An install prompt needs all of: a readable newVersion.conf whose VersionCode
                    // is at least the server's, the APK file present as a regular file, and that
                    // APK's own version code at least 52501.
                    if (result != null && appVersionDetailsBean.VersionCode <= result.VersionCode && file.exists() && file.isFile()
                            && AndroidUtils.getApkVersionCode(MainActivity.this, mGNewVersionApk) >= 52501L) {
                        //本地已有不低于服务端版本的安装包，直接提示安装
                        MainActivity.this.showInstallDialog(true);
                    } else if (NetWorkUtils.getNetType(MainActivity.this) == 1) {
                        // 网络链接为wifi，才能进行后台下载，后台下载标志为非强制更新
                        needRegisterInstallReceiver = 1;
                        registerInstallReceiver();
                        DownloadApkService.start(MainActivity.this, appVersionDetailsBean.DownloadUrl, FileUtils.getUpdateApkDirPath(), "meiguang_new_version.apk", false,
                                appVersionDetailsBean.VersionCode, appVersionDetailsBean.VersionStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * app版本更新说明弹框
     */
    private void mgAppUpdateDesc() {
        // Shows the "what's new" dialog for the installed version at most once: the version name
        // is written to the "isGuide" preferences before the dialog is queued, so a later launch
        // with the same version returns early. A null response or empty PopupContent queues
        // nothing and records nothing.
        Api.getUserApi().getAppVersionDetails(0, AndroidUtils.getAppVersion(), 2)
                .compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<AppVersionDetailsBean>() {
            @Override
            protected void onNetWorkException(NoNetworkException networkException) {
            }

            @Override
            protected void onException(Throwable e, int code) {
            }

            @Override
            public void onSuccess(AppVersionDetailsBean appVersionDetailsBean) {
                if (appVersionDetailsBean == null || StringUtils.isNull(appVersionDetailsBean.PopupContent)) {
                    return;
                }

                String nowVersionName = AndroidUtils.getAppVersion();
                SpHelper spHelper = SpHelper.create("isGuide");
                String newDeskDialogVersion = spHelper.getString("newVersionDescDialog", "");
                if (TextUtils.equals(newDeskDialogVersion, nowVersionName)) {
                    return;
                }
                spHelper.putString("newVersionDescDialog", nowVersionName).commit();
                AppNewVersionDescDialog appNewVersionDescDialog = AppNewVersionDescDialog.newInstance(MainActivity.this)
                        .setDialogContent(appVersionDetailsBean.PopupContent)
                        .setJumpInfo(appVersionDetailsBean.JumpType, appVersionDetailsBean.JumpUrl);
                MainDialogManager.addDialog("updateDesc", new MainDialogManager.DialogWapper(appNewVersionDescDialog, 99));
            }
        });
    }


    /**
     * 分享设置
     */
    private void getTklSetting() {
        // Caches the current share-password symbol in config under "user_tkl" when non-empty;
        // exceptions are reported through BuglyUtils.
        Api.getUserApi().getTklSetting()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<RemoteTklSettingBean>() {
                    @Override
                    public void onSuccess(RemoteTklSettingBean bean) {
                        if (bean != null && !TextUtils.isEmpty(bean.TklSymbolCurrent)) {
                            AppConfigUtils.putString("user_tkl", bean.TklSymbolCurrent);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        BuglyUtils.postCatchedException(e, true);
                    }
                });
    }

    /**
     * Asks for a beta invite for this app version and user token; only a non-null bean with
     * hasNew() leads to the dialog check, and exceptions are reported through BuglyUtils.
     */
    private void getBetaInvite() {
        Api.getGoodsJsonApi().getBetaInviteBean(2, AndroidUtils.getAppVersion(), MGUserUtils.getUserToken())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<BetaInviteBean>() {
                    @Override
                    public void onSuccess(BetaInviteBean bean) {
                        if (bean != null && bean.hasNew()) {
                            showBetaInviteDialog(bean);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        BuglyUtils.postCatchedException(e, true);
                    }
                });
    }


    /**
     * Queues the invite dialog unless the stored "prompt_beta_version" equals this invite's
     * version name; a forced invite is queued even then. An empty stored value counts as not yet
     * prompted.
     */
    private void showBetaInviteDialog(BetaInviteBean bean) {
        String promptBet = AppConfigUtils.getString("prompt_beta_version");
        boolean isAlreadyPrompt = !TextUtils.isEmpty(promptBet) && promptBet.equals(bean.getVersionName());
        if (!isAlreadyPrompt || bean.isForced()) {
            BetaInviteFragmentDialog betaInviteFragmentDialog = BetaInviteFragmentDialog.newInstance(
                    bean.getDescriptionText(),
                    bean.getDownloadUrl(),
                    bean.getVersionName(),
                    bean.isForced());
            MainDialogManager.addDialog("privateTest", new MainDialogManager.DialogWapper(betaInviteFragmentDialog, 99));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the login SDK's CallbackContext, then to every fragment the support
        // manager holds, hidden ones included.
        CallbackContext.onActivityResult(requestCode, resultCode, data);

        FragmentManager childFM = this.getSupportFragmentManager();
        if (childFM != null && childFM.getFragments() != null) {
            if (childFM.getFragments().size() > 0) {
                // This local list shadows the fragments field; it is the manager's live list, not
                // the tab list.
                List<Fragment> fragments = childFM.getFragments();
                for (Fragment fragment : fragments) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 密码口令红包
     */
    void passwordRedPac() {
        // Only runs for a user; when "red_packet_secret" is set, it is posted with the user token
        // and the result dialog is queued under "passwordRed". Failures are ignored.
        String passwordRed = AppConfigUtils.getString("red_packet_secret");
        if (!MGUserUtils.hasMGUser()) return;
        if (!TextUtils.isEmpty(passwordRed)) {
            OpenRedPacketRequst request = new OpenRedPacketRequst(passwordRed, MGUserUtils.getUserToken());
            Api.getJsonApi().postRedPacketResult(request).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<RedPacketRequestBean>() {
                @Override
                public void onSuccess(RedPacketRequestBean openRedpacketResponseBean) {
                    OpenResultRedPacketDialog openResultRedPacketDialog = OpenResultRedPacketDialog.newInstance(passwordRed, openRedpacketResponseBean);
                    MainDialogManager.addDialog("passwordRed", new MainDialogManager.DialogWapper(openResultRedPacketDialog, 99));
                }

                @Override
                public void onException(Throwable e, int code) {
                }
            });
        }
    }

    /**
     * 首页红包活动初始化
     */
    public void activeRedPacket() {
        // Caches the survey through UserRedPacketUtils, and when ShowHongBao is 1 queues the
        // welfare tips dialog at most once per day: it requires today's value from
        // DateUtils.getDayOfDateTime to be greater than the stored last-shown time. This dialog
        // uses the DialogWapper constructor without a number, unlike the others here.
        Api.getUserApi().getRedFuliSurvey().compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<RedFuliSurveyBean>() {
            @Override
            public void onSuccess(RedFuliSurveyBean redFuLiSurveyBean) {
                //缓存下红包
                UserRedPacketUtils.setRedPacketData(redFuLiSurveyBean);
                if (redFuLiSurveyBean.ShowHongBao == 1) {
                    long lastShowTipsTime = UserRedPacketUtils.getLastShowTipsTime();
                    //显示页面福利可领取弹框
                    if (DateUtils.getDayOfDateTime() > lastShowTipsTime) {
                        UserRedPacketTipsDialog userRedPacketTipsDialog = UserRedPacketTipsDialog.createDialog(MainActivity.this);
                        MainDialogManager.addDialog("newWelfare", new MainDialogManager.DialogWapper(userRedPacketTipsDialog));
                    }
                }
            }

            @Override
            public void onException(Throwable e, int code) {

            }
        });
    }

    /**
     * For users without an account: when the cached new-user info has CanShow == 1, the activity
     * dialog is queued once per install, because "hasPopAC" is committed before queuing and
     * checked first.
     */
    public void activeNoMGUser() {
        GoldeggParam goldeggParam = NewUserACUtils.getNewUserACInfo();
        if (goldeggParam != null && goldeggParam.CanShow == 1) {
            SpHelper spHelper = SpHelper.create("newUserAC");
            boolean hasPopAC = spHelper.getBoolean("hasPopAC", false);
            if (!hasPopAC) {
                spHelper.putBoolean("hasPopAC", true).commit();
                NewUserACDialog newUserACDialog = NewUserACDialog.createACDialog(this);
                newUserACDialog.setNewUserACInfo(goldeggParam);
                MainDialogManager.addDialog("newWelfare", new MainDialogManager.DialogWapper(newUserACDialog, 99));
            }
        }

    }

    /**
     * Reads routing extras from the intent. The login flag and any non-empty command turn off the
     * clipboard search. With isBean true the command is parsed as a BaseAdBean and handled as an
     * ad click; if parsing yields null it falls through and the same string goes to
     * MGRouter.route. A null intent only resets mIsFromLogin.
     */
    private void handleExtraCommand(Intent intent) {
        String extraCommand = "";
        boolean isBean = false;
        mIsFromLogin = false;
        if (intent != null) {
            isBean = intent.getBooleanExtra("isBean", false);
            extraCommand = intent.getStringExtra("extraCommand");
            mIsFromLogin = intent.getBooleanExtra("isFromLogin", false);
        }
        if (mIsFromLogin) {
            notShowSearchDialog = 1;
        }
        if (!TextUtils.isEmpty(extraCommand)) {
            notShowSearchDialog = 1;
            if (isBean) {
                BaseAdBean baseAdBean = JsonUtils.parseObject(extraCommand, BaseAdBean.class);
                if (baseAdBean != null) {
                    ItemClickJumpUtils.adClick(this, baseAdBean);
                    return;
                }
            }
            MGRouter.route(this, extraCommand);
        }
    }

    /**
     * Whether the most recent intent came from login; reset on every handleExtraCommand call.
     */
    private boolean mIsFromLogin;

    /**
     * On logout, drops the fragment at PROXY_LIST_INDEX and hides the course/proxy tab, but only
     * when more than four fragments exist. For example, the full list [home, one-key, browse,
     * proxy, user] loses "proxy" and keeps four entries. Both the manager and the list are
     * updated, in that order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(EventBusActions.AppLoginOut appLoginOut) {
        if (fragments.size() <= 4) {
            return;
        }
        FragmentTransaction fts = fm.beginTransaction();
        fts.remove(fragments.get(PROXY_LIST_INDEX));
        fts.commitAllowingStateLoss();
        fragments.remove(PROXY_LIST_INDEX);
        llTabProxy.setVisibility(View.GONE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the browse tab is shown, a back press first goes to its web page; if
            // backForward() returns true the press is consumed there.
            if (currentSelectedTab == TAB_POSITION_SUPPER
                    && mFragmentTab3 != null
                    && mFragmentTab3 instanceof MGWebListFSFragment
                    && ((MGWebListFSFragment) mFragmentTab3).backForward()) {
                return true;
            }
            // The first press (or one more than 3000 ms after the last) shows the toast and
            // returns false without calling super, so default back handling is skipped for it; a
            // second press within 3000 ms calls AndroidUtils.exit().
            if (System.currentTimeMillis() - exitTime > 3000) {
                ToastUtils.showToast("再按一次退出");
                exitTime = System.currentTimeMillis();
                return false;
            } else {
                AndroidUtils.exit();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exposes the browse-tab button, for example as an anchor for guides; it may be GONE when that
     * tab is not configured.
     */
    public View getGoStrollTabView() {
        return llTab3;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default EventBus, not only ones posted by this screen.
        EventBus.getDefault().removeAllStickyEvents();
        // Logs the third-party user out of KDFInterface if still logged in; results from the
        // logout callback are ignored.
        if (KDFInterface.getInstance().isLogin(MainActivity.this, Constant.sdkInstance.getThirdPartyUid())) {
            KDFInterface.getInstance().logout(MainActivity.this, new OnComplete() {
                @Override
                public void onSuccess(org.json.JSONObject jsonObject) {
                }

                @Override
                public void onError(String s) {
                }
            });
        }

        // Forces buffered statistics events to be saved to file before the activity goes away.
        MgMatEventUtils.forceSaveEventToFile(true, false);

        // Pairs with the registration in initView; the null check covers a failed or missing
        // registration.
        if (networkConnectChangedReceiver != null) {
            unregisterReceiver(networkConnectChangedReceiver);
        }
    }

    /**
     * On API 27 only, and only with storage permission, deletes the WebView GPUCache directory
     * under the app's data directory on a new thread. Failures are reported through BuglyUtils
     * with the message prefixed "gpu cache clean:".
     */
    private void cleanGpuCache() {
        if (Build.VERSION.SDK_INT == 27 && PermissionsUtils.getInstance().hasPermission(this, PermissionsUtils.TYPE_STORAGE)) {
            ExecUtils.runOnNewThread(() -> {
                File cacheDir = new File(getFilesDir().getParent() + "/app_webview" + "/GPUCache");
                if (cacheDir.isDirectory()) {
                    try {
                        FileUtils.deleteDirectory_(cacheDir);
                    } catch (Exception e) {
                        BuglyUtils.postCatchedException(new Throwable("gpu cache clean:"+e.getMessage()),true);
                    }
                }
            });
        }
    }


    /**
     * Starts the screen with pidData, which initData requires, plus an optional command routed by
     * handleExtraCommand.
     */
    public static void goToPage(Context c, CheckAppParam.AppResponse pidData, String extraCommand, boolean isBean) {
        Intent i = new Intent(c, MainActivity.class);
        i.putExtra("pidData", pidData);
        i.putExtra("extraCommand", extraCommand);
        i.putExtra("isBean", isBean);
        c.startActivity(i);
    }

    /**
     * Same as the Context variant but also marks the launch as coming from login, which turns off
     * the clipboard search.
     */
    public static void goToPage(Activity a, CheckAppParam.AppResponse pidData, String extraCommand, boolean isBean, boolean isFromLogin) {
        Intent i = new Intent(a, MainActivity.class);
        i.putExtra("pidData", pidData);
        i.putExtra("extraCommand", extraCommand);
        i.putExtra("isBean", isBean);
        i.putExtra("isFromLogin", isFromLogin);
        a.startActivity(i);
    }

    /**
     * Passes -1, so setSelectIndex shows home while leaving currentSelectedTab at -1.
     */
    public static void goToPage(final Activity a) {
        goToPage(a, -1);
    }

    public static void goToPage(final Context a, int detailPosition) {
        goToPage(a, detailPosition, 0, 0, "");
    }

    public static void goToPage(final Context a, int detailPosition, String extraJsonString) {
        goToPage(a, detailPosition, 0, 0, extraJsonString);
    }

    public static void goToPage(final Context a, int detailPosition, int needRefresh, int isFromTask) {
        goToPage(a, detailPosition, needRefresh, isFromTask, "");
    }

    /**
     * Returns to a tab on an existing screen; these intents carry no pidData, so the tab extras
     * are read in onNewIntent. Nothing starts if isActivityNotFinished is false. extraJsonString
     * is attached only when it starts with "{" and ends with "}"; for example "{\"showType\":2}"
     * is sent, while "showType=2" is dropped.
     */
    public static void goToPage(final Context a, int detailPosition, int needRefresh, int isFromTask, String extraJsonString) {
        if (isActivityNotFinished(a)) {
            Intent intent = new Intent(a, MainActivity.class);
            intent.putExtra("tab", detailPosition);
            intent.putExtra("needRefresh", needRefresh);
            intent.putExtra("isFromTask", isFromTask);
            if (StringUtils.isNotNull(extraJsonString)) {
                if (extraJsonString.startsWith("{") && extraJsonString.endsWith("}")) {
                    intent.putExtra("extraJsonString", extraJsonString);
                }
            }
            ActivityUtils.intentAddNewTask(a, intent);
            a.startActivity(intent);
        }
    }

    /**
     * Tab fragments in build order; positions here are list indexes, which isFragmentOfTab keeps
     * separate from the tab constants.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * May be -1 before any selection or after a negative position was passed to setSelectIndex.
     */
    public int getCurrentSelectedTab() {
        return currentSelectedTab;
    }

    /**
     * Clamps -1 to home, then returns the first fragment whose type belongs to that tab; returns
     * null when no such fragment exists, for example for the proxy tab after logout removed it.
     */
    public Fragment getCurrentSelectedFragment() {
        int tab = Math.max(getCurrentSelectedTab(), 0);
        for (Fragment f : fragments) {
            if (isFragmentOfTab(f, tab)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Maps a tab position to fragment types: the course tab accepts either of its two page types,
     * and any position outside the five constants matches nothing.
     */
    private boolean isFragmentOfTab(Fragment f, int tab) {
        switch (tab) {
            case TAB_POSITION_HOME: //首页
                return f instanceof HomeContainerFragment;
            case TAB_POSITION_OKS: //一键立返
                return f instanceof OneKeyShareFragment;
            case TAB_POSITION_PROXY: //课程/成为代理
                return f instanceof ProxyApplyWebFragment || f instanceof MainWebFragment;
            case TAB_POSITION_SUPPER: //逛逛
                return f instanceof MGWebFSFragment;
            case TAB_POSITION_USER: //个人中心
                return f instanceof UserFragment;
            default:
                return false;
        }
    }

    /**
     * Restarts the page timer and records a page event for the remembered tab after a resume; the
     * first call is skipped, and nothing happens while currentSelectedTab is -1.
     */
    public void onResumeMat() {
        if (firstShow) {
            firstShow = false;
            return;
        }
        if (currentSelectedTab == -1) {
            return;
        }
        // Uses lastSelectTab, the clamped position, rather than currentSelectedTab, which may be
        // negative.
        switch (lastSelectTab) {
            case TAB_POSITION_HOME:
                GeTuiStatisticsUtils.trackCustomEventBegin("_tabHomePageTime");
                MgMatEventUtils.createMgMatEvent("home", "home");
                break;
            case TAB_POSITION_OKS:
                GeTuiStatisticsUtils.trackCustomEventBegin("_tabOneKeyPageTime");
                MgMatEventUtils.createMgMatEvent("oneKey", "oneKey");
                break;
            case TAB_POSITION_SUPPER:
                GeTuiStatisticsUtils.trackCustomEventBegin("_tabBuySlowerPageTime");
                MgMatEventUtils.createMgMatEvent("buySlower", "buySlower");
                break;
            case TAB_POSITION_PROXY:
                GeTuiStatisticsUtils.trackCustomEventBegin("_tabCollegePageTime");
                MgMatEventUtils.createMgMatEvent("college", "college");
                break;
            case TAB_POSITION_USER:
                GeTuiStatisticsUtils.trackCustomEventBegin("_tabMinePageTime");
                MgMatEventUtils.createMgMatEvent("mine", "mine");
                break;
            default:
                break;
        }
    }

    /**
     * Ends the page timer of the remembered tab when the activity pauses; it mirrors onResumeMat,
     * including the -1 guard.
     */
    public void onPauseMat() {
        if (currentSelectedTab == -1) {
            return;
        }
        switch (lastSelectTab) {
            case TAB_POSITION_HOME:
                GeTuiStatisticsUtils.trackCustomEventEnd("_tabHomePageTime");
                break;
            case TAB_POSITION_OKS:
                GeTuiStatisticsUtils.trackCustomEventEnd("_tabOneKeyPageTime");
                break;
            case TAB_POSITION_SUPPER:
                GeTuiStatisticsUtils.trackCustomEventEnd("_tabBuySlowerPageTime");
                break;
            case TAB_POSITION_PROXY:
                GeTuiStatisticsUtils.trackCustomEventEnd("_tabCollegePageTime");
                break;
            case TAB_POSITION_USER:
                GeTuiStatisticsUtils.trackCustomEventEnd("_tabMinePageTime");
                break;
            default:
                break;
        }
    }

    /**
     * Ends the timer of the tab being left (skipped when it is -1), then begins the timer and
     * records a page event for the new tab. A position outside the five constants, such as -1,
     * starts nothing.
     */
    private void onPageTimeMat(int lastTabPosition, int tabPosition) {
        if (lastTabPosition != -1) {
            switch (lastTabPosition) {
                case TAB_POSITION_HOME:
                    GeTuiStatisticsUtils.trackCustomEventEnd("_tabHomePageTime");
                    break;
                case TAB_POSITION_OKS:
                    GeTuiStatisticsUtils.trackCustomEventEnd("_tabOneKeyPageTime");
                    break;
                case TAB_POSITION_SUPPER:
                    GeTuiStatisticsUtils.trackCustomEventEnd("_tabBuySlowerPageTime");
                    break;
                case TAB_POSITION_PROXY:
                    GeTuiStatisticsUtils.trackCustomEventEnd("_tabCollegePageTime");
                    break;
                case TAB_POSITION_USER:
                    GeTuiStatisticsUtils.trackCustomEventEnd("_tabMinePageTime");
                    break;
                default:
                    break;
            }
        }
        switch (tabPosition) {
            case TAB_POSITION_HOME:
                GeTuiStatisticsUtils.trackCustomEventBegin("_tabHomePageTime");
                MgMatEventUtils.createMgMatEvent("home", "home");
                break;
            case TAB_POSITION_OKS:
                GeTuiStatisticsUtils.trackCustomEventBegin("_tabOneKeyPageTime");
                MgMatEventUtils.createMgMatEvent("oneKey", "oneKey");
                break;
            case TAB_POSITION_SUPPER:
                GeTuiStatisticsUtils.trackCustomEventBegin("_tabBuySlowerPageTime");
                MgMatEventUtils.createMgMatEvent("buySlower", "buySlower");
                break;
            case TAB_POSITION_PROXY:
                GeTuiStatisticsUtils.trackCustomEventBegin("_tabCollegePageTime");
                MgMatEventUtils.createMgMatEvent("college", "college");
                break;
            case TAB_POSITION_USER:
                GeTuiStatisticsUtils.trackCustomEventBegin("_tabMinePageTime");
                MgMatEventUtils.createMgMatEvent("mine", "mine");
                break;
            default:
                break;
        }
    }


    private void getHotPatch() {
    }
}
