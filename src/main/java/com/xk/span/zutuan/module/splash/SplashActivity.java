/*
 * Runs the app's launch screen, taking the user from a cold start or deep link to MainActivity.
 * After an optional early exit for one URI scheme, privacy and SDK setup runs. On the first start
 * of a new app version a three-page guide is shown; otherwise a token request starts a chain: pid
 * data, then user config for known users, then ad config, then a splash ad. The ad is either an
 * SDK-rendered ad or a self-hosted image that times out after three seconds. Every branch ends in
 * goToMain, which forwards pidData, isFromLogin and either the tapped banner's JSON or an intent
 * command, then finishes.
 */
package com.xk.span.zutuan.module.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beizi.fusion.AdListener;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.SplashAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renj.pagestatuscontroller.IRPageStatusController;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.AppConfigBean;
import com.xk.span.zutuan.bean.DeviceInfoBean;
import com.xk.span.zutuan.bean.HomeUserConfigBean;
import com.xk.span.zutuan.bean.UserConfigBean;
import com.xk.span.zutuan.bean.ad.AppAdConfigBean;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.param.CheckAppParam;
import com.xk.span.zutuan.bean.param.DefaultInitTokenResponse;
import com.xk.span.zutuan.bean.user.BcLiveRelationinfoBean;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.module.ad.AdUtils;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.splash.adapter.GuideAdapter;
import com.xk.span.zutuan.module.user.utils.MGPushUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.NewUserACUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.module.user.utils.WXUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.BannerUtils;
import com.xk.span.zutuan.utils.BitmapUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.download.DownLoadFileClient;
import com.xk.span.zutuan.utils.exception.SplashOpenException;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.net.NetWorkUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatCommonManager;
import com.xk.span.zutuan.widget.loopviewpager.PageIndicator;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks for the guide buttons and the self-hosted ad's click and skip views through the
 * single onClick below.
 */
public class SplashActivity extends BaseXswActivity implements View.OnClickListener {
    /**
     * Intent read by jumpMain to pick the deep-link command. It is set only by onNewIntent and
     * initAppToken, so it stays null if neither ran and then the command passed on is empty.
     */
    private Intent intent;
    private LinearLayout llWelcomeNet;
    private RadiusTextView tvRefreshLayoutNet;
    private FrameLayout flGuide;
    private ViewPager vpGuide;
    private ViewGroup llVideoBottom;
    private RadiusTextView tvBottomAgain, tvBottomNext;
    private PageIndicator ivIndicator;
    private GuideAdapter mAdapter;
    /**
     * Read from the "isFromLogin" extra only on the extraToken path of initAppToken, and passed to
     * MainActivity unchanged.
     */
    private boolean isFromLogin;
    /**
     * JSON of the self-hosted banner being shown, written in showAd. A non-empty value is what
     * enables the ad click button in onClick.
     */
    private String jumpTargetData;
    /**
     * Set to true only when the ad click button is tapped. jumpMain then sends jumpTargetData
     * instead of the intent command and flags it as bean data.
     */
    private boolean dataIsBeanType;
    /**
     * Id of the self-hosted banner on screen, sent with the ad-click statistics event.
     */
    private long currentShowAdId;
    /**
     * Response of the baoInfo request. It stays null until that request succeeds and is handed to
     * MainActivity as-is, even when null.
     */
    private CheckAppParam.AppResponse pidData;
    /**
     * Ad config from getAppAdConfig. handleAdConfigBean changes its BannerList in place before
     * picking a banner.
     */
    private AppAdConfigBean mAdConfigBean;
    private FrameLayout flOtherAdContent;
    private ImageView ivSelfAdContent;
    private RelativeLayout rlBottomLogo;
    private RadiusTextView tvSelfAdClick;
    private TextView tvSelfAdSkip;
    private FrameLayout flAdClick;
    private ImageView ivHand;
    private RadiusTextView tvAdRetangleCircle;
    private long pageStartShowTime;
    /**
     * Milliseconds a self-hosted ad stays up before the handler goes home: 3000 ms, or 3 seconds.
     */
    private final int AD_SHOW_TIME_DURATION = 3000;
    private final int MSG_WHAT_GO_HOME = 1;
    /**
     * Set by the SDK switch event and consumed in onResume, which clears it and runs initSdk
     * again.
     */
    private boolean thirdSdkSwitchChanged = false;
    /**
     * Uses the looper of the thread that builds the activity. Its only job is the delayed go-home
     * message queued in handlerImageAndView; goToMain and onDestroy remove that message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_WHAT_GO_HOME) {
                goToMain();
            }
        }
    };

    @Override
    public int initResId() {
        // Clears SdkInitAndPrivacyHelp's static cache each time the layout id is asked for, before
        // the welcome layout id is returned.
        SdkInitAndPrivacyHelp.newInstance().clearAppStaticCache();
        return R.layout.activity_welcome;
    }

    @Override
    protected boolean shouldFinishCurrentActivity() {
        Intent intent = getIntent();
        if (intent != null) {
            int intentFlags = intent.getFlags();
            return (intentFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        }

        return false;
    }

    @Override
    public void initView() {
        StatusBarUtil.transparencyBar(this);
        // Registration lets onSdkSwitchChangedEvent receive SdkSwitchChangedEvent posts while this
        // screen is alive.
        EventBus.getDefault().register(this);
        flGuide = findViewById(R.id.fl_guide);
        vpGuide = findViewById(R.id.vp_guide);
        ivIndicator = findViewById(R.id.indicator_container);
        llVideoBottom = findViewById(R.id.ll_video_bottom);
        tvBottomAgain = findViewById(R.id.tv_bottom_again);
        tvBottomNext = findViewById(R.id.tv_bottom_next);
        flOtherAdContent = findViewById(R.id.fl_ad_container);
        ivSelfAdContent = findViewById(R.id.welcome_image);
        rlBottomLogo = findViewById(R.id.rl_bottom_logo);
        tvSelfAdClick = findViewById(R.id.tv_self_Ad_click);
        tvSelfAdSkip = findViewById(R.id.tv_skip);
        flAdClick = findViewById(R.id.fl_ad_click);
        ivHand = findViewById(R.id.iv_hand);
        tvAdRetangleCircle = findViewById(R.id.tv_retangel_circle);
        llWelcomeNet = findViewById(R.id.ll_welcome_net);
        tvRefreshLayoutNet = findViewById(R.id.tv_refresh_layout_net);
    }

    @Override
    protected void initData() {
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme != null) {
                    if (scheme.equals("mgforpdd")) {
                        String uriStr = uri.toString();
                        String[] schemeStrArr = uriStr.split("://");
                        for (String s : schemeStrArr) {
                            if (s.equals("mgforpdd")) {
                                finish();
                                GoodsDetailsUtils.appOpenFromScheme("pdd");
                                return;
                            }
                        }
                    }
                }
            }
        }

        initSdk();
    }

    /**
     * Runs privacy handling and SDK setup. Agreeing and denying both continue to realInitData and
     * report push device status 1, so the flow does not depend on the user's choice. Only onError
     * shows the network retry layout, whose button calls initData again.
     */
    private void initSdk() {
        SdkInitAndPrivacyHelp.newInstance().splashInitSdk(getApplication(), this, new SdkInitAndPrivacyHelp.OnAgreePrivacyListener() {
            @Override
            public void onAgreePrivacyPreInitFinish() {
                llWelcomeNet.setVisibility(View.GONE);
            }

            @Override
            public void onAgreePrivacy() {
                llWelcomeNet.setVisibility(View.GONE);
                realInitData();
                MGPushUtils.updatePushDeviceStatus(1);
            }

            @Override
            public void onDenyPriavacy() {
                llWelcomeNet.setVisibility(View.GONE);
                realInitData();
                MGPushUtils.updatePushDeviceStatus(1);
            }

            @Override
            public void onError() {
                llWelcomeNet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the guide once per app version. The stored version defaults to "", so a fresh install
     * also counts as new. commit writes at once, so a crash during the guide does not show it
     * again. The token flow then starts only from the guide's last-page button.
     */
    private void realInitData() {
        String currentVer = AndroidUtils.getAppVersion();
        SpHelper isGuide = SpHelper.create("isGuide");

        String version = isGuide.getString("version", "");
        if (!TextUtils.equals(version, currentVer)) {
            isGuide.putString("version", currentVer).commit();
            llVideoBottom.setVisibility(View.VISIBLE);
            showAppGuide();
        } else {
            initAppToken();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is kept both in the field and through setIntent, so jumpMain and later
        // getIntent calls, such as the one in initAppToken, see its extras and data.
        super.onNewIntent(intent);
        this.intent = intent;
        setIntent(intent);
    }

    @Override
    protected void initListener() {
        tvRefreshLayoutNet.setOnClickListener(v -> {
            // With a network, retries from the very start (initData), including the deep-link
            // check; otherwise only a toast is shown.
            if (NetWorkUtils.isNetWorkAvailable()) {
                initData();
            } else {
                ToastUtils.showToast("手机无网络");
            }
        });
        tvSelfAdClick.setOnClickListener(this);
        tvSelfAdSkip.setOnClickListener(this);
        tvBottomAgain.setOnClickListener(this);
        tvBottomNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The "again" button has no action here.
        if (i == R.id.tv_bottom_again) {
        } else if (i == R.id.tv_bottom_next) {
            // Index 2 is the last of the three guide pages. Leaving it hides the guide and starts
            // the token flow that realInitData skipped.
            if (vpGuide.getCurrentItem() == 2) {
                flGuide.setVisibility(View.GONE);
                initAppToken();

                GeTuiStatisticsUtils.trackCustomEvent("_launchGuideTryClicked");
            } else {
                // Moves one page forward, clamped to the last page. For example, from page 0 with
                // 3 pages it moves to page 1.
                vpGuide.setCurrentItem(vpGuide.getCurrentItem() + 1 < mAdapter.getCount() ? vpGuide.getCurrentItem() + 1 : mAdapter.getCount() - 1);
            }
        } else if (i == R.id.tv_self_Ad_click) {
            // Does nothing unless showAd prepared a self-hosted banner. The SDK ad path never sets
            // jumpTargetData, so this button has no effect for SDK ads.
            if (!TextUtils.isEmpty(jumpTargetData)) {
                dataIsBeanType = true;
                goToMain();

                GeTuiStatisticsUtils.trackCustomEvent("_launchAdClicked",
                    GeTuiStatisticsUtils.createParams("id", StringUtils.handlerString(currentShowAdId + "")));
            }
        } else if (i == R.id.tv_skip) {
            // Skipping goes home at once; goToMain also cancels the pending three-second message
            // so MainActivity is not opened twice.
            goToMain();

            GeTuiStatisticsUtils.trackCustomEvent("_launchAdSkipped");
        }
    }

    /**
     * Builds the three-page guide. The button text changes on the last page through the first
     * listener. The indicator is added as a second page listener so it tracks swipes as well as
     * button moves.
     */
    private void showAppGuide() {
        flGuide.setVisibility(View.VISIBLE);
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view1 = inflater.inflate(R.layout.guide_image01, null);
        View view2 = inflater.inflate(R.layout.guide_image02, null);
        View view3 = inflater.inflate(R.layout.guide_image03, null);
        views.add(view1);
        views.add(view2);
        views.add(view3);

        mAdapter = new GuideAdapter(views);
        vpGuide.setAdapter(mAdapter);
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                llVideoBottom.setVisibility(View.VISIBLE);
                // Position 2 is the last page, so the button text switches to the enter-app label
                // there and back to "next" on earlier pages.
                tvBottomNext.setText(position == 2 ? "进入美逛" : "下一步");
            }
        });
        ivIndicator.setPageCount(views.size(), 0);
        vpGuide.addOnPageChangeListener(ivIndicator);
    }

    /**
     * Picks the token for the pid request. An "extraToken" extra, set by goToPage, wins and
     * returns early, so app config and live info are not fetched on that path. Otherwise a default
     * token is requested when no tokens are stored or the "isDefBaoToken" config is 1.
     */
    private void initAppToken() {
        intent = getIntent();
        if (intent != null && intent.getStringExtra("extraToken") != null) {
            String token = intent.getStringExtra("extraToken");
            isFromLogin = intent.getBooleanExtra("isFromLogin", false);
            if (token == null) {
                token = "";
            }
            getPidData(token);
            return;
        }
        SpHelper getConfig = SpHelper.create("getConfig");
        String baoToken = MGUserUtils.getBaoToken();
        String userToken = MGUserUtils.getUserToken();
        if (TextUtils.isEmpty(baoToken) && TextUtils.isEmpty(userToken)) {
            getDefToken();
        } else {
            if (getConfig.getInt("isDefBaoToken", 0) == 1) {
                getDefToken();
            } else {
                // When only a user token is stored, the bao token passed here is empty; getPidData
                // still adds the stored user token to the request.
                getPidData(baoToken);
            }
        }
        // These two requests start alongside the token chain and are not waited on; their results
        // only write to stored config.
        getAppConfig();
        getLiveInfo();
    }

    /**
     * Asks the server for a default token. A null body or empty Token shows the error view and
     * reports a SplashOpenException; a network failure shows the network error view instead.
     * GoldInfo is stored before the Token is checked, so it is kept even when the token is empty.
     */
    private void getDefToken() {
        Api.getUserApi().defaultBaoToken().compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<DefaultInitTokenResponse>() {
            @Override
            public void onSuccess(DefaultInitTokenResponse s) {
                if (s == null) {
                    showErrorView();
                    BuglyUtils.postCatchedException(new SplashOpenException("Splash \"api/mgappuser/app/init\" response null"));
                    return;
                }

                String Token = s.Token;
                NewUserACUtils.setNewUserACInfo(s.GoldInfo);
                if (!TextUtils.isEmpty(Token)) {
                    getPidData(Token);
                } else {
                    showErrorView();
                    BuglyUtils.postCatchedException(new SplashOpenException("Splash \"api/mgappuser/app/init\"  response.Token null"));
                }

            }

            @Override
            public void onException(Throwable e, int errorCode) {
                showErrorView();
                BuglyUtils.postCatchedException(new SplashOpenException("Splash \"api/mgappuser/app/init\" " + e.getMessage()));
            }

            @Override
            protected void onNetWorkException(NoNetworkException e) {
                showNetErrorView();
            }
        });
    }

    /**
     * Second step of the chain. It sends the given bao token with the current user token and
     * stores the reply in pidData before the null check, so a null reply leaves pidData null.
     */
    public void getPidData(String baoToken) {
        CheckAppParam.AppRequest pidParam = new CheckAppParam.AppRequest(baoToken, MGUserUtils.getUserToken());
        Api.getUserApi().baoInfo(pidParam).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<CheckAppParam.AppResponse>() {

            @Override
            public void onSuccess(CheckAppParam.AppResponse appResponse) {
                pidData = appResponse;
                if (pidData == null) {
                    showErrorView();
                    BuglyUtils.postCatchedException(new SplashOpenException("Splash \"api/mgappuser/app/check\" appResponse null"));
                    return;
                }
                // AppType 99 shows the server's message in a dialog that cannot be dismissed by
                // back or an outside touch. The chain stops here and this screen never goes home
                // on its own.
                if (appResponse.AppType == 99) {
                    AppAlertDialog appAlertDialog = AppAlertDialog.createAlertDialog(SplashActivity.this,
                            appResponse.Message,
                            null, null, null, null, null);
                    appAlertDialog.canDissmissOnTouchBackKey(false).canDissmissOnTouchOutside(false);
                    appAlertDialog.show();
                } else {
                    handlePidData();
                    // Missing activity start and end times are stored as "" rather than null.
                    AppConfigUtils.putString("home_switch_s_time", TextUtils.isEmpty(appResponse.ActivitySTime)
                            ? "" : appResponse.ActivitySTime);
                    AppConfigUtils.putString("home_switch_e_time", TextUtils.isEmpty(appResponse.ActivityETime)
                            ? "" : appResponse.ActivityETime);
                    postServerDevice();
                    // Users with a stored account first refresh user config and user info, which
                    // then leads to getAppAdConfig. Others go straight to the ad config.
                    if (!MGUserUtils.hasMGUser()) {
                        getAppAdConfig();
                    } else {
                        getUserConfig();
                    }
                }
            }

            @Override
            public void onException(Throwable e, int errorCode) {
                showErrorView();
                BuglyUtils.postCatchedException(new SplashOpenException("Splash \"api/mgappuser/app/check\"" + e.getMessage()));
            }

            @Override
            protected void onNetWorkException(NoNetworkException e) {
                showNetErrorView();
            }
        });
    }

    /**
     * Saves pid data only when present; the proxy rate config request runs either way.
     */
    private void handlePidData() {
        if (pidData != null) {
            PidDataUtils.savePidData(pidData);
        }
        ProxyUtils.getProxyRateConfig();
    }

    private void getUserConfig() {
        // zip waits for one item from each request and calls the combiner once with both. Both
        // sources subscribe on Schedulers.io(), so the saves below run off the main thread. An
        // error from either source reaches onException and stops the chain at the error view.
        Observable.zip(getUseConfig(), getUserInfo(), (userConfigBean, mgUserInfo) -> {
            MainApplication.mGoodsTuiGuangUrl = userConfigBean.TgUrl;
            MainApplication.mEarnMoneyJumpUrl = userConfigBean.EarnMoneyJumpUrl;

            if (userConfigBean.ShakeUserConfig != null) {
                AppConfigUtils.putInt("shake_user_id", userConfigBean.ShakeUserConfig.ShakeUserId);
                AppConfigUtils.putInt("shake_send_open", userConfigBean.ShakeUserConfig.CanUpload);
            }

            if (userConfigBean.NewUserXsqgConfig != null) {
                AppConfigUtils.putInt("new_user_end_hour", userConfigBean.NewUserXsqgConfig.Hours);
                AppConfigUtils.putLong("new_user_end_time", userConfigBean.NewUserXsqgConfig.StatusEndTime);
            }

            ProxyUtils.saveProxyInfoData(userConfigBean.ProxyUpgradeRate);
            ProxyUtils.saveProxyInfoDataOther(userConfigBean.ProxyOtherPlatformUpgradeRate);
            ProxyUtils.saveNewUpdateProxyRate(userConfigBean.ProxyUpgradeRateParts);
            ProxyUtils.saveNewUpdateProxyRateOther(userConfigBean.ProxyOtherPlatformUpgradeRateParts);

            if (userConfigBean.RedPackageConfig != null) {
                AppConfigUtils.putBoolean("app_red_entrance", userConfigBean.RedPackageConfig.IsShowRedPackage == 1);
                AppConfigUtils.putString("app_red_url", userConfigBean.RedPackageConfig.JumpUrl);
            }

            if (userConfigBean.NewUserRewardConfig != null) {
                UserConfigBean.NewUserRewardConfig config = userConfigBean.NewUserRewardConfig;
                MGUserUtils.saveNewUserRewardJumpUrl(config.NewUserRewardJumpUrl);
                MGUserUtils.saveHasNewUserReward(config.HasNewUserReward);
            }
            MGUserUtils.saveNewUser(userConfigBean.IsNewUser);
            MGUserUtils.saveFreeJumpUrl(userConfigBean.NewFreeJumpUrl);
            MGUserUtils.saveCompleteFirstOrder(userConfigBean.IsCompleteFirstOrder);

            if (userConfigBean.EarnMoneyConfig != null) {
                AppConfigUtils.putString("business_course_config", JSON.toJSONString(userConfigBean.EarnMoneyConfig));
            }

            if (userConfigBean.ImgSearchConfig != null) {
                UserConfigBean.ImgSearchConfig config = userConfigBean.ImgSearchConfig;
                MGUserUtils.saveTbSearchImgOpen(config.IsOpen);
                MGUserUtils.saveTbSearchImgState(config.Status);
                MGUserUtils.saveTbSearchImgUrl(config.HelpUrl);
            }

            if (mgUserInfo != null) {
                if (mgUserInfo.isLogin()) {
                    MGUserUtils.saveIncomeIsOne(mgUserInfo.IncomeIsOne);
                    MGUserUtils.saveAddressInfo(mgUserInfo.UserAddr);
                    if (mgUserInfo.UserInfo != null) {
                        MGUserUtils.saveUserInfo(mgUserInfo.UserInfo);
                        MGUserUtils.saveCloseAppDownload(mgUserInfo.UserInfo.CloseDownload);
                        MGUserUtils.savePosterLink(mgUserInfo.UserInfo.OpenYmProtect);
                        MGUserUtils.saveChangePwdState(mgUserInfo.UserInfo.IsSetPwd);
                        MGUserUtils.savAddressState(mgUserInfo.UserInfo.IsSetAddr);
                        MGUserUtils.saveHasBindWX(mgUserInfo.UserInfo.IsBindWx);
                        MGUserUtils.saveWXUserInfo(mgUserInfo.UserInfo.WeiXin, mgUserInfo.UserInfo.WxNick);
                        MGUserUtils.saveUserId(String.valueOf(mgUserInfo.UserInfo.UserId));
                        MGUserUtils.saveIsTkself(mgUserInfo.UserInfo.IsTkSelf);
                    }
                    if (mgUserInfo.RelationInfo != null) {
                        MGUserUtils.saveRelationInfo(mgUserInfo.RelationInfo.RelationId,
                                mgUserInfo.RelationInfo.RelationPId,
                                mgUserInfo.RelationInfo.RelationUrl,
                                mgUserInfo.RelationInfo.IsNotChannel);
                    }

                    ProxyUtils.saveProxyInfoData(mgUserInfo.Proxy, mgUserInfo);
                    // For a logged-in user, this replaces the earn-money URL taken from the user
                    // config a few lines above.
                    MainApplication.mEarnMoneyJumpUrl = mgUserInfo.EarnMoneyJumpUrl;
                    if (mgUserInfo.ItemDetailUpgradeTip != null) {
                        MGUserUtils.savGoodsDetailIsShow(mgUserInfo.ItemDetailUpgradeTip.IsShow);
                        MGUserUtils.savGoodsDetailText(mgUserInfo.ItemDetailUpgradeTip.Text);
                        MGUserUtils.savGoodsDetailJumpUrl(mgUserInfo.ItemDetailUpgradeTip.JumpUrl);
                    }
                    ProxyUtils.saveNewUpdateProxyRate(mgUserInfo.ProxyUpgradeRateParts);
                    ProxyUtils.saveNewUpdateProxyRateOther(mgUserInfo.ProxyOtherPlatformUpgradeRateParts);
                } else {
                    MGUserUtils.clearAppCache();
                    MGUserUtils.clearUserInfo();
                    ProxyUtils.clearProxyInfo();
                    WXUserUtils.logoutWX(null);
                    EventBus.getDefault().post(new EventBusActions.AppLoginOut());
                }
            }
            // The Boolean is only a signal that the saving finished; onSuccess ignores its value
            // and moves on to the ad config.
            return true;
        }).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<Boolean>() {

            @Override
            public void onSuccess(Boolean isRefreshData) {
                getAppAdConfig();
            }

            @Override
            protected void onException(Throwable e, int errorCode) {
                showErrorView();
                BuglyUtils.postCatchedException(new SplashOpenException("Splash \"api/info/mgapp/utils/getuserconfig\" or \"api/mgappuser/user/getuserinfo\"" +
                        e.getMessage()));
            }

            @Override
            protected void onNetWorkException(NoNetworkException e) {
                showNetErrorView();
            }
        });

        // Runs alongside the zip and is not waited on. Its result only sets the user guide flag
        // and banner query params.
        Api.getGoodsJsonApi().getHomeConfig(MGUserUtils.getUserToken(), AndroidUtils.getAppVersion())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<HomeUserConfigBean>() {
                    @Override
                    public void onSuccess(HomeUserConfigBean bean) {
                        MGUserUtils.saveUserGuideIsShow(bean.IsShowUserGuide == 1);
                        MGUserUtils.saveUserBannerQueryParams(bean.BannerQueryParams);
                    }
                });
    }

    /**
     * Builds the request but does not send it; it runs only when zip subscribes.
     */
    private Observable<UserConfigBean> getUseConfig() {
        return Api.getGoodsJsonApi().getUserConfig(MGUserUtils.getUserToken(), AndroidUtils.getAppVersion()).subscribeOn(Schedulers.io());
    }

    /**
     * Copies app-wide switches into AppConfigUtils. A null body is ignored. The short-link params
     * are stored only when Status is 1 and params exist, while the status itself is stored
     * whenever ShortUrlConfig is present.
     */
    private void getAppConfig() {
        Api.getGoodsJsonApi().getAppConfig().compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<AppConfigBean>() {
            @Override
            public void onSuccess(AppConfigBean appConfigBean) {
                if (appConfigBean != null) {
                    if (appConfigBean.ShortUrlConfig != null && appConfigBean.ShortUrlConfig.Status == 1
                            && appConfigBean.ShortUrlConfig.ShortUrlParams != null) {
                        AppConfigUtils.putString("short_link", JSON.toJSONString(appConfigBean.ShortUrlConfig.ShortUrlParams));
                    }

                    if (appConfigBean.BottomMenuConfig != null) {
                        List<String> urls = new ArrayList<>();
                        urls.add(appConfigBean.BottomMenuConfig.BgPic);
                        urls.add(appConfigBean.BottomMenuConfig.Pic);
                        AppConfigUtils.putString("selectedTabPic", appConfigBean.BottomMenuConfig.Pic);
                        AppConfigUtils.putString("unselectedTabPic", appConfigBean.BottomMenuConfig.BgPic);
                        AppConfigUtils.putString("selectedTabUrl", appConfigBean.BottomMenuConfig.Url);
                        // The selected and unselected tab images are downloaded now, with the
                        // background picture first, so they are on disk before the main screen
                        // needs them.
                        DownLoadFileClient.downloadPics(getApplicationContext(), urls);
                    }

                    if (appConfigBean.ShareInfoConfig != null) {
                        AppConfigBean.ShareInfoConfig config = appConfigBean.ShareInfoConfig;
                        AppConfigUtils.putString("PresaleShareTemplate", config.PresaleShareTemplate);
                        AppConfigUtils.putInt("PresaleShareLiveEnable", config.ShareLiveEnable);
                    }

                    if (appConfigBean.ShortUrlConfig != null) {
                        AppConfigUtils.putInt("short_link_state", appConfigBean.ShortUrlConfig.Status);
                    }

                    if (appConfigBean.SearchConfig != null) {
                        AppConfigUtils.putBoolean("search_jd_show", appConfigBean.SearchConfig.isShowJDSearch());
                        AppConfigUtils.putBoolean("search_pdd_show", appConfigBean.SearchConfig.isShowPDDSearch());
                        AppConfigUtils.putBoolean("search_suning_show", appConfigBean.SearchConfig.isShowSuningSearch());
                        AppConfigUtils.putBoolean("search_vip_show", appConfigBean.SearchConfig.isShowVipSearch());
                        AppConfigUtils.putBoolean("search_dy_show", appConfigBean.SearchConfig.isShowDySearch());
                        AppConfigUtils.putBoolean("search_home_suggestion", appConfigBean.SearchConfig.isShowSearchSuggestion());
                    }

                    if (appConfigBean.GuessLikeConfig != null) {
                        AppConfigUtils.putBoolean("is_show_guess_like", appConfigBean.GuessLikeConfig.isShowGuessTab());
                    }

                    if (appConfigBean.CategoryConfig != null) {
                        AppConfigUtils.putBoolean("is_show_home_live", appConfigBean.CategoryConfig.isShowLive());
                        AppConfigUtils.putBoolean("is_show_home_brand", appConfigBean.CategoryConfig.isShowBrand());
                    }

                    AppConfigUtils.putInt("Is_Push_Data ", appConfigBean.IsPushData);
                    AppConfigUtils.putString("is_newuser_video_url", appConfigBean.VideoUrl);
                    AppConfigUtils.putInt("isShowJumpOutConfirmPopup", appConfigBean.IsShowJumpOutConfirmPopup);
                    AppConfigUtils.putInt("mgMatLocalMax", appConfigBean.UploadNum);
                    // Called right after the new "mgMatLocalMax" limit is stored.
                    MgMatCommonManager.getInstance().updateMgMatCacheMaxCount();
                    AppConfigUtils.putString("dyKl", appConfigBean.TiktokItemKLTemplate);
                    AppConfigUtils.putInt("push_switch", appConfigBean.IsShowTuiSongSet);
                }
            }
        });
    }

    /**
     * Lazy request like getUseConfig, sent with the default code and subscribed on the io
     * scheduler.
     */
    private Observable<MGUserInfo> getUserInfo() {
        return Api.getUserApi().getMGUserInfo(MGUserUtils.getDefaultCode()).subscribeOn(Schedulers.io());
    }

    private void postServerDevice() {
        // Sends device info and ignores the reply; the splash flow does not wait for it.
        Api.getUserApi().upServerDeviceInfo(new DeviceInfoBean(this)).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
            }
        });
    }

    /**
     * Last network step before the ad. A failure goes straight to MainActivity, so an ad config
     * error never blocks the launch.
     */
    private void getAppAdConfig() {
        Api.getGoodsJsonApi().getAppAdConfig(AndroidUtils.getAppVersion())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<AppAdConfigBean>() {
                    @Override
                    public void onSuccess(AppAdConfigBean bean) {
                        mAdConfigBean = bean;
                        handleAdConfigBean();
                    }

                    @Override
                    public void onException(Throwable e, int errorCode) {
                        goToMain();
                    }
                });
    }

    private void handleAdConfigBean() {
        // The "showAd" extra defaults to true; goToPageWithCommand sets it to false, so those
        // launches skip all ads.
        boolean showAd = getIntent().getBooleanExtra("showAd", true);
        if (mAdConfigBean != null && showAd) {
            // A null list is replaced by an empty one, so the adds below and the empty check are
            // safe.
            if (mAdConfigBean.BannerList == null) {
                mAdConfigBean.BannerList = new ArrayList<>();
            }

            // When the config turns banners off, the server's self-hosted banners are dropped, but
            // SDK entries may still be added below.
            if (!mAdConfigBean.showBanner()) {
                mAdConfigBean.BannerList.clear();
            }

            // SDK ad entries are added only after the privacy permission is granted.
            if (SdkInitAndPrivacyHelp.hasPrivacyPermission() && mAdConfigBean.IsOpenBZ == 1) {
                mAdConfigBean.BannerList.add(AppAdConfigBean.createBzBean());
            }

            if (SdkInitAndPrivacyHelp.hasPrivacyPermission() && mAdConfigBean.showCsjAd()) {
                mAdConfigBean.BannerList.add(AppAdConfigBean.createCsjBean(mAdConfigBean.CsjConfig.CodeId));
            }

            if (!ListUtils.notEmpty(mAdConfigBean.BannerList)) {
                goToMain();
            } else {
                showAd(mAdConfigBean.BannerList);
            }
        } else {
            goToMain();
        }
    }

    /**
     * SDK splash ad; stays null unless the chosen banner is an SDK ad. A non-null value makes
     * onKeyDown swallow back and home, and onDestroy cancels it.
     */
    private SplashAd bzSplashAd;
    /**
     * Two-step gate for leaving after the SDK ad closes. The first jumpWhenCanClick call only arms
     * it and the second goes home. onResume jumps if it is already armed and then arms it; onPause
     * disarms it.
     */
    public boolean bzCanJumpImmediately = false;

    /**
     * For example, if the ad closes while the activity is resumed, the flag is already true and
     * the app goes home at once. If it closes while paused, the call only arms the flag and the
     * next onResume performs the jump.
     */
    private void jumpWhenCanClick() {
        if (bzCanJumpImmediately) {
            goToMain();
        } else {
            bzCanJumpImmediately = true;
        }
    }

    @SuppressLint("CheckResult")
    private void showAd(ArrayList<BaseAdBean> bannerList) {
        if (!ListUtils.notEmpty(bannerList)) {
            goToMain();
            return;
        }

        // BannerUtils chooses one banner from the list; no choice means going home.
        BaseAdBean banner = BannerUtils.getSplashBanners(bannerList);
        if (banner == null) {
            goToMain();
            return;
        }

        if (AppAdConfigBean.isBzAd(banner.Id)) {
            BeiZis.init(this, "YOUR_BEIZI_APP_ID");
            // The final 5000 argument is passed to the SDK's SplashAd constructor unchanged.
            // Loading uses the full screen width and height.
            bzSplashAd = new SplashAd(this, null, "YOUR_BEIZI_SPLASH_AD_ID", new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (bzSplashAd == null) {
                        return;
                    }
                    // The SDK ad gets the top 86% of the screen height and the logo bar gets the
                    // rest. The self-hosted skip view is hidden because this path does not use it.
                    handlerFixedRatioSize(true, 0.86f, true, ImageView.ScaleType.CENTER_CROP);
                    flOtherAdContent.setVisibility(View.VISIBLE);
                    rlBottomLogo.setVisibility(View.VISIBLE);
                    tvSelfAdSkip.setVisibility(View.GONE);
                    bzSplashAd.show(flOtherAdContent);
                }

                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A load failure goes home at once, so a missing SDK ad never holds up the
                    // launch.
                    goToMain();
                }

                @Override
                public void onAdClosed() {
                    // Closing the ad goes through the resume gate, so MainActivity is not opened
                    // while this screen is in the background.
                    jumpWhenCanClick();
                }

                @Override
                public void onAdTick(long l) {
                }

                @Override
                public void onAdClicked() {
                }
            }, 5000);
            bzSplashAd.loadAd(CommonUtil.getScreenWidth(this), CommonUtil.getScreenHeight(this));
        } else {
            // For self-hosted banners the JSON and id are recorded before the picture check, so
            // the click handler uses this banner's data.
            String picUrl = banner.PicUrl;
            jumpTargetData = JsonUtils.toJSONString(banner);
            currentShowAdId = banner.Id;
            String jumpUrl = banner.getJumpUrl();
            // Banners whose jump URL AdUtils.isBXM accepts, and banners without a picture, are
            // skipped and the app goes home.
            if (AdUtils.isBXM(jumpUrl) || TextUtils.isEmpty(picUrl)) {
                goToMain();
            } else {
                handlerImageAndView(picUrl);
            }
        }
    }

    /**
     * Loads the ad image and sizes it to at most 86% of the real screen height. The go-home
     * message is queued whether or not the load starts, so the app leaves after 3 seconds even if
     * the image never arrives.
     */
    private void handlerImageAndView(String adImageUrl) {
        if (ActivityUtils.notDestroy(this)) {
            Glide.with(SplashActivity.this)
                    .asBitmap()
                    .load(ImageLoaderUtils.imageUrlHandler(adImageUrl))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(
                                @NonNull Bitmap resource,
                                @Nullable Transition<? super Bitmap> transition) {
                            float imageWidth = resource.getWidth();
                            float imageHeight = resource.getHeight();

                            DisplayMetrics realDisplayPixels = DensityUtil.getRealDisplayPixels();
                            float realWidth = realDisplayPixels.widthPixels;
                            float realHeight = realDisplayPixels.heightPixels;

                            // Width-fit scale. For example, a 1080 px wide screen and a 540 px
                            // wide image give 2.0.
                            float scaledRatio = realWidth / imageWidth;
                            float imageFixedRatioSize = realHeight * 0.86f;
                            AnimationSet animaScale = (AnimationSet) AnimationUtils.loadAnimation(SplashActivity.this,
                                    R.anim.splash_ad_scale_in);
                            tvAdRetangleCircle.startAnimation(animaScale);
                            com.xk.span.zutuan.utils.AnimationUtils.startSplashADScaleAnim(ivHand);
                            // If the width-fit height already fills the 86% area, the image is
                            // scaled by width alone and the area stays fixed. For example, a
                            // 540x1200 image on a 1080x2340 screen is 2400 px tall, which is at
                            // least 2012.4.
                            if (imageHeight * scaledRatio >= imageFixedRatioSize) {
                                ivSelfAdContent.setImageBitmap(BitmapUtils.imageScale(resource, scaledRatio));
                                handlerFixedRatioSize(false, 0.86f, false, ImageView.ScaleType.MATRIX);
                            } else {
                                // Otherwise the image is scaled to fill the area, but by no more
                                // than 1.1 times the width-fit scale. For example, 1080x1920 on
                                // 1080x2340 needs 2012.4/1920 ≈ 1.048 ≤ 1.1, giving a 2012 px
                                // image. A 1080x1500 image would need 1.34, so it is capped at
                                // 1.1, giving 1650 px.
                                float currMaxScaleRatio = imageFixedRatioSize / imageHeight;
                                float maxScaleRatio = scaledRatio * 1.1f;

                                if (currMaxScaleRatio <= maxScaleRatio) {
                                    ivSelfAdContent.setImageBitmap(BitmapUtils.imageScale(resource, currMaxScaleRatio));
                                    handlerFixedRatioSize((int) (imageHeight * currMaxScaleRatio), ImageView.ScaleType.CENTER);
                                } else {
                                    ivSelfAdContent.setImageBitmap(BitmapUtils.imageScale(resource, maxScaleRatio));
                                    handlerFixedRatioSize((int) (imageHeight * maxScaleRatio), ImageView.ScaleType.CENTER);
                                }
                            }
                            ivSelfAdContent.setVisibility(View.VISIBLE);
                            flAdClick.setVisibility(View.VISIBLE);
                            rlBottomLogo.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
        handler.sendEmptyMessageDelayed(MSG_WHAT_GO_HOME, AD_SHOW_TIME_DURATION);
    }

    /**
     * Gives the image the given height and the logo bar the rest of the real screen height. The
     * click area's bottom margin matches the logo height so it lies only over the image. For
     * example, a 1650 px image on a 2340 px screen leaves 690 px for the logo.
     */
    private void handlerFixedRatioSize(int imageFixedRatioSize, ImageView.ScaleType scaleType) {
        int adLogoHeight = DensityUtil.getDisplayRealHeightPixels() - imageFixedRatioSize;
        ViewGroup.LayoutParams layoutParams = rlBottomLogo.getLayoutParams();
        layoutParams.height = adLogoHeight;
        rlBottomLogo.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) flAdClick.getLayoutParams();
        lp.bottomMargin = adLogoHeight;
        flAdClick.setLayoutParams(lp);
        ivSelfAdContent.setScaleType(scaleType);
        ViewGroup.LayoutParams imageLayoutParams = ivSelfAdContent.getLayoutParams();
        imageLayoutParams.height = imageFixedRatioSize;
        ivSelfAdContent.setLayoutParams(imageLayoutParams);
    }

    /**
     * Splits the screen by a fraction instead of a pixel height. For example, 2340 px × 0.86 gives
     * a 2012 px ad area and a 328 px logo bar. The SDK container gets the ad height. For the
     * image, the scale type is always set but the height only when resetSize is true.
     */
    private void handlerFixedRatioSize(
        boolean showBzAd,
        float fixedRatioSize,
        boolean resetSize,
        ImageView.ScaleType scaleType
    ) {
        int screenHeight = DensityUtil.getDisplayRealHeightPixels();
        int adHeight = (int) (screenHeight * fixedRatioSize);
        int adLogoHeight = screenHeight - adHeight;
        //设置高度，固定比值
        ViewGroup.LayoutParams layoutParams = rlBottomLogo.getLayoutParams();
        layoutParams.height = adLogoHeight;
        rlBottomLogo.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) flAdClick.getLayoutParams();
        lp.bottomMargin = adLogoHeight;
        flAdClick.setLayoutParams(lp);
        if (showBzAd) {
            ViewGroup.LayoutParams params = flOtherAdContent.getLayoutParams();
            params.height = adHeight;
            flOtherAdContent.setLayoutParams(params);
        } else {
            ivSelfAdContent.setScaleType(scaleType);
            if (resetSize) {
                ViewGroup.LayoutParams params = ivSelfAdContent.getLayoutParams();
                params.height = adHeight;
                ivSelfAdContent.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void statusPageInflateFinish(@NonNull IRPageStatusController pageStatusController,
                                           int code, @NonNull Object o, View view) {
        view.setBackgroundResource(R.color.color_white);
        // Code 104 adds a network check button to the status page. It uploads DNS info and shows
        // the result in a dialog.
        if (code == 104) {
            View checkView = view.findViewById(R.id.tv_setting_layout_error_check);
            checkView.setVisibility(View.VISIBLE);
            SplashActivity activity = this;
            checkView.setOnClickListener(v -> {
                activity.showLoadingDialog("正在检查网络状态");
                NetWorkUtils.uploadDnsInfo(activity, dnsInfo -> {
                    // The DNS callback is moved to the UI thread before touching views, and the
                    // dialog is shown only if the activity is neither finishing nor destroyed.
                    activity.runOnUiThread(() -> {
                        activity.hideLoadingDialog();
                        if (StringUtils.isNotNull(dnsInfo)) {
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                DnsInfoShowDialog.newInstance(dnsInfo)
                                        .show(activity.getSupportFragmentManager(), "dnsInfo");
                            }
                        } else {
                            ToastUtils.showToast("获取网络信息失败");
                        }
                    });
                });
            });
        }
    }

    @Subscribe
    public void onSdkSwitchChangedEvent(EventBusActions.SdkSwitchChangedEvent event) {
        thirdSdkSwitchChanged = true;
    }

    private void showErrorView() {
        showExceptionView();
    }

    /**
     * Retry from the exception page. It restarts at initAppToken, skipping the deep-link check,
     * SDK setup and the guide.
     */
    @Override
    protected void exceptionRefreshData() {
        if (!NetWorkUtils.isNetWorkAvailable()) {
            showNetErrorView();
            ToastUtils.showToast("手机无网络");
        } else {
            showContentView();
            initAppToken();
        }
    }

    /**
     * Only for logged-in users. It stores live relation data, then posts UpdateBottom so listeners
     * can refresh. It then calls webLiveTbOauthSuccess when checkChannel is not 1 and a live
     * relation id is stored.
     */
    private void getLiveInfo() {
        if (!MGUserUtils.isUserLogin()) {
            return;
        }
        Api.getUserApi().getLiveRelationinfo(1)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<BcLiveRelationinfoBean>() {
                    @Override
                    public void onSuccess(BcLiveRelationinfoBean bean) {
                        if (bean == null) {
                            return;
                        }
                        MGUserUtils.saveRelationInfo(bean.RelationId, bean.RelationPId, bean.RelationUrl,
                                bean.IsNotChannel);
                        MGUserUtils.saveLivePid(bean.LivePid);
                        MGUserUtils.saveLiveRelationId(bean.LiveRelationId);
                        MGUserUtils.saveIsTkself(bean.IsTk);
                        EventBus.getDefault().post(new EventBusActions.UpdateBottom());

                        if(MGUserUtils.checkChannel()!=1&&!TextUtils.isEmpty(MGUserUtils.getLiveRelationId()))
                            webLiveTbOauthSuccess();
                        MGUserUtils.checkChannel();

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs initSdk again after an SDK switch event, and clears the flag first so it runs once
        // per event.
        if (thirdSdkSwitchChanged) {
            thirdSdkSwitchChanged = false;
            initSdk();
        }

        // When forceGoMain is set, resuming goes straight to MainActivity with whatever pidData is
        // present.
        if (forceGoMain) {
            jumpMain(pidData);
        } else {
            pageStartShowTime = System.currentTimeMillis();
        }

        // Completes an SDK-ad close that happened while paused, then arms the gate so a close
        // while resumed goes home at once.
        if (bzCanJumpImmediately) {
            jumpWhenCanClick();
        }
        bzCanJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disarms the gate so an SDK ad closing in the background does not open MainActivity.
        bzCanJumpImmediately = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending three-second message so it does not call goToMain after the activity
        // is gone.
        handler.removeMessages(MSG_WHAT_GO_HOME);
        if (bzSplashAd != null) {
            bzSplashAd.cancel(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once an SDK ad object exists, back and home key events are consumed here and not passed
        // on.
        if (bzSplashAd != null && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private boolean forceGoMain;

    /**
     * Single exit used by every path. Removing the pending message first keeps a click or skip and
     * the timer from both launching MainActivity.
     */
    private void goToMain() {
        handler.removeMessages(MSG_WHAT_GO_HOME);
        jumpMain(pidData);
    }

    /**
     * Picks the command for MainActivity from the intent field. For an ACTION_VIEW intent it is
     * the whole URI, but only for the "mg" scheme; for any other action it is the "extraCommand"
     * extra, which may be null. A tapped banner's JSON replaces it when dataIsBeanType is set.
     */
    private void jumpMain(CheckAppParam.AppResponse pidData) {
        String scheme = "";
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();
                if (data != null && TextUtils.equals(data.getScheme(), "mg")) {
                    scheme = data.toString();
                }
            } else {
                scheme = intent.getStringExtra("extraCommand");
            }
        }
        MainActivity.goToPage(this, pidData,
                dataIsBeanType ? jumpTargetData : scheme,
                dataIsBeanType, isFromLogin);

        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }

    /**
     * Starts the splash in a new, cleared task, with the token that initAppToken uses in place of
     * stored tokens.
     */
    public static void goToPage(Context context, String baoToken) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("extraToken", baoToken);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument form, and also passes isFromLogin on to MainActivity.
     */
    public static void goToPage(Context context, String baoToken, boolean isFromLogin) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("extraToken", baoToken);
        intent.putExtra("isFromLogin", isFromLogin);
        context.startActivity(intent);
    }

    /**
     * An empty command does nothing. Ads are turned off for this launch, and the command reaches
     * MainActivity through jumpMain's "extraCommand" branch. When needTask is true, the splash
     * opens in a new, cleared task.
     */
    public static void goToPageWithCommand(Context context, String extraCommand, boolean needTask) {
        if (TextUtils.isEmpty(extraCommand)) {
            return;
        }

        Intent intent = new Intent(context, SplashActivity.class);
        if (needTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("showAd", false);
        intent.putExtra("extraCommand", extraCommand);
        context.startActivity(intent);
    }

}
