/*
 * Wraps the Alibaba Baichuan trade SDK for Taobao login, live-room pages, page opening by code or
 * URL, and Taobao authorization. Taobao login state lives in the "loginTb" preferences: it is
 * written on login, and cleared on logout along with an EventBus event. Every open and auth entry
 * point first calls showSdkInitDialogTip. That shows the app privacy dialog, then startBcSdkInit,
 * which shows a one-time Baichuan consent dialog. Then initAlibaichuanDialog either initializes
 * the SDK, if the stored switch is on, or prompts the user to open the third-party SDK settings.
 * The static alibc_init_success flag lets repeated calls skip re-initialization.
 */
package com.xk.span.zutuan.module.user.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.ali.auth.third.login.a.a_2;
import com.alibaba.alibclogin.AlibcLogin;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.alibaba.alibcprotocol.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.AlibcBizParams;
import com.alibaba.alibcprotocol.param.AlibcDegradeType;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.alibcprotocol.param.OpenType;
import com.alibaba.alibctriver.AlibcNavigateCenter;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.baichuan.nb_trade.AlibcTrade;
import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;
import com.baichuan.nb_trade.core.AlibcTradeBiz;
import com.baichuan.nb_trade.core.AlibcTradeSDK;
import com.randy.alibcextend.auth.AuthCallback;
import com.randy.alibcextend.auth.TopAuth;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.user.BcLiveRelationinfoBean;
import com.xk.span.zutuan.module.auth.UserAuthResultActivity;
import com.xk.span.zutuan.module.user.ui.activity.ThirdSdkSettingActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AlibcUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.ShareImpl;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 电商Alibcsdk初始化及打开方式的工具类
 */
public class BcUtils {
    /**
     * Set true only by a successful AlibcTradeSDK.init callback and false by its failure callback.
     * initAlibaichuan returns early while it is true, and startBcSdkInit reads it, rather than the
     * lambda argument, to choose the result passed to callers.
     */
    public static boolean alibc_init_success;
    /**
     * Suite codes passed to AlibcTrade.openByCode: the first opens the live list, the second a
     * live room whose id goes in the ext params.
     */
    private static final String LIVE_ROOM_LIST = "suite://bc.suite.live/bc.template.live.list";
    private static final String LIVE_ROOM_DETAIL = "suite://bc.suite.live/baichuan.liveroom.template";

    /**
     * 是否登录淘宝
     *
     * @return boolean
     */
    public static boolean isTBLogin() {
        // Login counts only when both the isLogin flag and a non-empty tbUserId are stored; both
        // are written by afterLoginTB, so after clearTBUserInfo this returns false.
        SpHelper spHelper = SpHelper.create("loginTb");
        boolean isLogin = spHelper.getBoolean("isLogin", false);
        String tbUserId = spHelper.getString("tbUserId", "");
        return isLogin && !TextUtils.isEmpty(tbUserId);
    }

    /**
     * 获取淘宝openId
     *
     * @return String
     */
    public static String getTBOpenId() {
        SpHelper spHelper = SpHelper.create("loginTb");
        // Returns "" when no login has been stored or after the preferences were cleared.
        return spHelper.getString("tbUserId", "");
    }

    /**
     * 获取淘宝userName
     *
     * @return String
     */
    public static String getTBNick() {
        SpHelper spHelper = SpHelper.create("loginTb");
        return spHelper.getString("userName", "");
    }

    /**
     * 清空淘宝缓存数据
     */
    public static void clearTBUserInfo() {
        SpHelper spHelper = SpHelper.create("loginTb");
        // Removes every key in "loginTb", so isTBLogin, getTBOpenId and getTBNick fall back to
        // false and empty strings.
        spHelper.clear().commit();
    }

    /**
     * 强制淘宝登录
     *
     * @param loginCallback 回调处理器
     */
    public static void loginTB(AlibcLoginCallback loginCallback) {
        // The caller's callback is wrapped so the preferences are written before the caller sees
        // success; a null callback is allowed and only the local save happens.
        AlibcUtils.loginTB(new AlibcLoginCallback() {
            @Override
            public void onSuccess(String openId, String userName) {
                afterLoginTB(openId, userName);
                if (loginCallback != null) {
                    loginCallback.onSuccess(openId, userName);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (loginCallback != null) {
                    loginCallback.onFailure(i, s);
                }
            }
        });
    }

    /**
     * 退出淘宝
     *
     * @param callback 回调处理器
     */
    public static void logoutTB(AlibcLoginCallback callback) {
        // Local state is cleared and TbLoginOut is posted before the SDK logout is requested, so
        // listeners see a logged-out state whatever the SDK callback later reports.
        clearTBUserInfo();
        afterLogoutTB();
        AlibcUtils.logoutTB(callback);
    }

    /**
     * 登录成功之后要做的事
     *
     * @param openId
     * @param userName
     */
    public static void afterLoginTB(String openId, String userName) {
        SpHelper spHelper = SpHelper.create("loginTb");
        // All three keys go into one commit, so isTBLogin never sees isLogin set without the user
        // id.
        spHelper.putString("tbUserId", openId).putString("userName", userName).putBoolean("isLogin", true).commit();
    }

    /**
     * 退出登录之后要做的事
     */
    private static void afterLogoutTB() {
        TBOrderSpiderUtils.clearOrderSpiderCache();
        // Posted after the order cache is cleared, so subscribers reacting to logout find no
        // cached orders.
        EventBus.getDefault().post(new EventBusActions.TbLoginOut());
    }

    /**
     * 打开直播首页
     *
     * @param context
     */
    public static void openLiveList(Context context) {
        // Unlike openCode and openUrl, this body does not check isSdkInit, so it tries to open the
        // page whenever the init flow calls back.
        showSdkInitDialogTip(isSdkInit -> {
            AlibcShowParams alibcShowParams = new AlibcShowParams();
            alibcShowParams.setBackUrl("alisdk://");
            alibcShowParams.setOpenType(OpenType.Native);
            // Opens natively with an H5 fallback. The live pid and relation id come from
            // MGUserUtils, where getLiveInfo stores them.
            alibcShowParams.setDegradeType(AlibcDegradeType.H5);
            //构造taokeParams，按需进行填入
            AlibcTaokeParams taokeParams = new AlibcTaokeParams(MGUserUtils.getLivePid());
            taokeParams.relationId = MGUserUtils.getLiveRelationId();
            // An empty relation id does not stop the open; it is only reported to Bugly as a
            // caught exception.
            if (TextUtils.isEmpty(MGUserUtils.getLiveRelationId())) {
                BuglyUtils.postCatchedException(new Throwable("MGUserUtils.getLiveRelationId() = null"), true);
            }
            AlibcBizParams alibcBizParams = new AlibcBizParams();
            AlibcTrade.openByCode(context, LIVE_ROOM_LIST, alibcBizParams, alibcShowParams, taokeParams, null, new AlibcTradeCallback() {
                @Override
                public void onSuccess(int code, Object result) {

                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.showToast(msg);
                }
            });
        });
    }

    /**
     * 打开直播间详情
     *
     * @param context
     */
    public static void openLiveDetails(Context context, String id) {
        showSdkInitDialogTip(isSdkInit -> {
            AlibcShowParams alibcShowParams = new AlibcShowParams();
            alibcShowParams.setBackUrl("alisdk://");
            alibcShowParams.setOpenType(OpenType.Native);
            alibcShowParams.setDegradeType(AlibcDegradeType.H5);
            //构造taokeParams，按需进行填入
            AlibcTaokeParams taokeParams = new AlibcTaokeParams(MGUserUtils.getLivePid());
            taokeParams.relationId = MGUserUtils.getLiveRelationId();
            if (TextUtils.isEmpty(MGUserUtils.getLiveRelationId())) {
                BuglyUtils.postCatchedException(new Throwable("MGUserUtils.getLiveRelationId() = null"), true);
            }
            // trackParams stays empty; it is passed to the SDK with an initial capacity of 16.
            Map<String, String> trackParams = new HashMap<>(16);
            AlibcBizParams alibcBizParams = new AlibcBizParams();
            Map<String, String> bizParams = new HashMap<>();
            // The room id reaches the live-room template through the ext params under key "id".
            bizParams.put("id", id);
            alibcBizParams.setExtParams(bizParams);
            AlibcTrade.openByCode(context, LIVE_ROOM_DETAIL, alibcBizParams, alibcShowParams, taokeParams, trackParams, new AlibcTradeCallback() {
                @Override
                public void onSuccess(int code, Object result) {

                }

                @Override
                public void onFailure(int code, String msg) {
                    // The failure toast shows the code before the message, e.g. code 5 with "fail"
                    // shows "5:fail".
                    ToastUtils.showToast(code + ":" + msg);
                }
            });
        });
    }

    /**
     * 通过code打开百川页面
     *
     * @param context
     * @param url
     */
    public static void openCode(Context context, String url) {
        showSdkInitDialogTip(isSdkInit -> {
            // Runs only when initialization succeeded; otherwise the request is dropped without a
            // toast.
            if (isSdkInit) {
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                // Auto open type with the taobao client type, and taoke params built with an empty
                // pid.
                alibcShowParams.setOpenType(OpenType.Auto);
                alibcShowParams.setBackUrl("alisdk://");
                alibcShowParams.setClientType("taobao");
                //构造taokeParams，按需进行填入
                AlibcTaokeParams taokeParams = new AlibcTaokeParams("");
                AlibcTrade.openByCode(context, url, new AlibcBizParams(), alibcShowParams, taokeParams, new HashMap<>(), new AlibcTradeCallback() {
                    @Override
                    public void onSuccess(int code, Object result) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * 通过url打开百川页面
     *
     * @param url
     */
    public static void openUrl(Context context, String url) {
        showSdkInitDialogTip(isSdkInit -> {
            if (isSdkInit) {
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                alibcShowParams.setOpenType(OpenType.Auto);
                alibcShowParams.setBackUrl("alisdk://");
                alibcShowParams.setClientType("taobao");
                //构造taokeParams，按需进行填入
                AlibcTaokeParams taokeParams = new AlibcTaokeParams("");
                // openByUrl takes no biz params, unlike the openByCode calls above; show, taoke
                // and empty track params are built the same way as in openCode.
                AlibcTrade.openByUrl(context, url, alibcShowParams, taokeParams, new HashMap<>(), new AlibcTradeCallback() {
                    @Override
                    public void onSuccess(int code, Object result) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * 后台授权淘宝
     *
     * @param activity
     * @param authType
     * @param nickName
     * @param userId
     * @param openId
     * @param openUid
     */
    public static void openAuth(Activity activity, int authType, String nickName, String userId, String openId, String openUid) {
        // The auth dialog uses the app logo and name. On success, both result strings plus the
        // caller-supplied authType and ids are forwarded to UserAuthResultActivity; on error only
        // the second string is toasted.
        showSdkInitDialogTip(isSdkInit -> TopAuth.showAuthDialog(activity, R.mipmap.logo, activity.getString(R.string.app_name), "YOUR_BAICHUAN_APP_KEY", new AuthCallback() {
            @Override
            public void onSuccess(String s, String s1) {
                Log.d("BcUtils", s1);
                UserAuthResultActivity.goToPage(s, s1, authType, nickName, userId, openId, openUid);
            }

            @Override
            public void onError(String s, String s1) {
                ToastUtils.showToast(s1);
            }
        }));
    }

    /**
     * Logs out of the SDK first, then forces the login dialog. On login success, it stores the
     * login and, only when context is an Activity, chains into openAuth with the nick and the
     * session ids. If the initial logout fails, the flow ends silently.
     */
    public static void newAuth(final Context context, final int oauthType) {
        showSdkInitDialogTip(isSdkInit -> AlibcUtils.logoutTB(new AlibcLoginCallback() {
            @Override
            public void onSuccess(String s, String s1) {
                AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(String s, String s1) {
                        afterLoginTB(s, s1);
                        Logger.d("onSuccess");
                        if (context instanceof Activity) {
                            openAuth((Activity) context, oauthType, s1, a_2.a.getSession().userid, a_2.a.getSession().openId, "");
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Logger.d("onFailure");
                        // Code 111 shows a busy toast; other failure codes are only logged.
                        if (i == 111) {
                            ToastUtils.showToast("操作繁忙,请稍后再试");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {

            }
        }));
    }

    /**
     * 获取用户直播关系链接信息
     */
    public static void getLiveInfo() {
        // Skipped when the app user is not logged in, so no request is sent.
        if (!MGUserUtils.isUserLogin()) {
            return;
        }
        Api.getUserApi().getLiveRelationinfo(1).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<BcLiveRelationinfoBean>() {
            @Override
            public void onSuccess(BcLiveRelationinfoBean bcLiveRelationinfoBean) {
                // A null body leaves the previously stored relation and live values untouched.
                if (bcLiveRelationinfoBean == null) {
                    return;
                }
                //直播相关信息特殊处理
                MGUserUtils.saveRelationInfo(bcLiveRelationinfoBean.RelationId, bcLiveRelationinfoBean.RelationPId, bcLiveRelationinfoBean.RelationUrl, bcLiveRelationinfoBean.IsNotChannel);
                //存储直播的pid
                MGUserUtils.saveLivePid(bcLiveRelationinfoBean.LivePid);
                //存储直播的偏好参数
                MGUserUtils.saveLiveRelationId(bcLiveRelationinfoBean.LiveRelationId);
                MGUserUtils.saveIsTkself(bcLiveRelationinfoBean.IsTk);
                // Posted after all values are saved, so listeners refreshing the bottom bar read
                // the new values.
                EventBus.getDefault().post(new EventBusActions.UpdateBottom());
            }
        });
    }

    /**
     * 显示百川sdk隐私提示框
     */
    public static void showSdkInitDialogTip(SdkInitAndPrivacyHelp.InitCallBack finishCallBack) {
        // Defaults isFinishWhenCancel to false, so refusing does not close the current page.
        BcUtils.showSdkInitDialogTip(finishCallBack, false);
    }

    /**
     * 显示百川sdk隐私提示框
     *
     * @param isFinishWhenCancel 如果拒绝隐私是否关闭页面
     */
    public static void showSdkInitDialogTip(SdkInitAndPrivacyHelp.InitCallBack finishCallBack, boolean isFinishWhenCancel) {
        // The app-level privacy dialog runs first; only its continuation starts the Baichuan flow.
        // Both dialogs are hosted on BaseXswActivity.context.
        SdkInitAndPrivacyHelp.showPrivacyDialog(() -> startBcSdkInit(finishCallBack, isFinishWhenCancel), BaseXswActivity.context);
    }

    private static void startBcSdkInit(SdkInitAndPrivacyHelp.InitCallBack finishCallBack, boolean isFinishWhenCancel) {
        // This flag is written only after the user agrees in the Baichuan consent dialog below.
        boolean hasShownMdBcPrivacy = SpHelper.create("thirdSdkPrivacy").getBoolean("hasShowAlibaichuanInitPrivacy");
        //已显示过隐私提示但未保存过百川开关状态时，默认打开
        if (hasShownMdBcPrivacy && !SpHelper.contain("thirdSdkPrivacy", "alibaichuan")) {
            MGUserUtils.setAlibaichuanSdkInitStatus(true);
        }
        Spanned sdkSpan = null;
        // The consent text is built only the first time. Its link points at the sharing list page,
        // with {domain} replaced by PidDataUtils.getH5Domain().
        if (!hasShownMdBcPrivacy) {
            String content = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;为满足您目前正在使用的服务场景需要,以便于我们向你提供淘宝商品的购买和授权服务。需要您提供部分设备信息给以下开发工具包提供方( SDK 等),具体获取信息内容(字段)、服务场景及开发工具包服务提供方的相关信息.可通过阅读我们提供的<a href=\"" + UrlReplace.urlReplace("https://{domain}/ishare/wxsf/sdk.html", "{domain}", PidDataUtils.getH5Domain()) + "\">个人信息共享清单</a>进行查看</br>。" +
                    "<br>&nbsp;&nbsp;&nbsp;&nbsp;- (阿里百川 SDK)</br>" +
                    "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;请知悉,若您不想使用该服务,可通过APP-设置-第三方SDK进行设置,若您设置为关闭后,则相关服务则无法进行,且上述信息也不再允许开发工具包提供方进行收集。</br>";
            sdkSpan = Html.fromHtml(content);
        }
        if (sdkSpan != null) {
            // With the single-button dialog, if isBcAgree is false nothing further runs and
            // finishCallBack is never called.
            SdkInitAndPrivacyHelp.ShowSdkInitDialogWithOneButtom(StringSpannableUtils.getLinkText(sdkSpan, BaseXswActivity.context), isBcAgree -> {
                if (isBcAgree) {
                    if (!hasShownMdBcPrivacy) {
                        // The flag and the switch are saved before init, so the next call skips
                        // this dialog and goes straight to initAlibaichuanDialog with the switch
                        // on.
                        SpHelper.create("thirdSdkPrivacy").putBoolean("hasShowAlibaichuanInitPrivacy", true).commit();
                        MGUserUtils.setAlibaichuanSdkInitStatus(true);
                        initAlibaichuanDialog(MainApplication.getAppContext(), isSdkInit -> {
                            if (alibc_init_success) {
                                if (finishCallBack != null) {
                                    finishCallBack.initResult(true);
                                }
                            } else {
                                if (finishCallBack != null) {
                                    finishCallBack.initResult(false);
                                }
                            }
                        }, isFinishWhenCancel);
                    }
                }
            });
        } else {
            // Consent was already given, so init follows directly and honours whatever switch
            // state is stored, which may have been turned off in settings.
            initAlibaichuanDialog(MainApplication.getAppContext(), isSdkInit -> {
                if (alibc_init_success) {
                    if (finishCallBack != null) {
                        finishCallBack.initResult(true);
                    }
                } else {
                    if (finishCallBack != null) {
                        finishCallBack.initResult(false);
                    }
                }
            }, isFinishWhenCancel);
        }
    }

    /**
     * 尝试初始化阿里百川Sdk
     */
    private static void initAlibaichuanDialog(Application application, SdkInitAndPrivacyHelp.InitCallBack initCallBack, boolean isFinishWhenCancel) {
        // With the switch on, the SDK is initialized and the callback receives true. With the
        // switch off, a two-button prompt is shown and initCallBack is not called.
        if (MGUserUtils.getAlibaichuanSdkInitStatus()) {
            initAlibaichuan(application, isSdkInit -> {
                if (initCallBack != null) {
                    initCallBack.initResult(true);
                }
            });
        } else {
            SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("你还没有打开阿里百川的SDK将会导致你无法进行正常淘宝的商品购买和淘宝授权，请前往设置-第三方SDK设置进行打开", "", "前往打开", isGoToSetting -> {
                // The settings page opens only if the user chose it and the current activity is
                // still alive.
                if (isGoToSetting && BaseXswActivity.isActivityNotFinished(BaseXswActivity.context)) {
                    ThirdSdkSettingActivity.start(BaseXswActivity.context);
                }
                // With isFinishWhenCancel, the current activity is finished once the dialog
                // closes, whether or not the user went to settings.
                if (isFinishWhenCancel && BaseXswActivity.isActivityNotFinished(BaseXswActivity.context)) {
                    BaseXswActivity.context.finish();
                }
            });
        }
    }

    private static void initAlibaichuan(Application application, SdkInitAndPrivacyHelp.InitCallBack initCallBack) {
        // The early return makes repeated calls cheap: after one success, later callers get true
        // at once, without registering the navigate handler or calling init again.
        if (alibc_init_success) {
            if (initCallBack != null) {
                initCallBack.initResult(true);
            }
            return;
        }
        // The ShareImpl navigate handler is registered before init, on every attempt that reaches
        // this point.
        AlibcNavigateCenter.registerNavigateUrl(new ShareImpl());
        Map<String, Object> pageParamsMap = new HashMap<>();
        pageParamsMap.put("open4GDownload", true);

        AlibcTradeSDK.init(application, pageParamsMap, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                alibc_init_success = true;
                if (initCallBack != null) {
                    initCallBack.initResult(true);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // Failure is reported to Bugly with its code and message and the flag is cleared;
                // initCallBack is not invoked on this path.
                BuglyUtils.postCatchedException(new Throwable("ali sdk error code:" + i + "msg:" + s), true);
                alibc_init_success = false;
            }
        }, AlibcTradeSDK.InitStrategy.INIT);
    }

    /**
     * 调试方法
     */
    private static void turnOnDebug() {
        // Turns on debug output and error logging in both trade SDK modules.
        AlibcTradeCommon.turnOnDebug();
        AlibcTradeCommon.openErrorLog();
        AlibcTradeBiz.turnOnDebug();
    }
}
