/*
 * Sends taps on goods, ads, coupons and notices to their destination: Taobao through the Alibaba
 * trade SDK or a scheme intent, JD through a server-issued short URL opened by the Kepler SDK or
 * an app scheme, in-app routes through MGRouter, web pages through MGWebActivity, or WeChat mini
 * pages through WxUtils. The ad, coupon and goods-click entry points first check login, channel
 * record or platform authorization, and they return early when one of those checks stops the flow.
 * The Kepler path runs a chain of steps: privacy dialog, consent dialog, SDK switch check, then
 * asynchronous init. All of these steps share the static initKepler flag, so once init has
 * succeeded, later calls skip it. Network calls go through Api and report back through
 * ProgressSubscriber callbacks.
 */
package com.xk.span.zutuan.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.alibcprotocol.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.baichuan.nb_trade.AlibcTrade;
import com.jd.kepler.res.ApkResources;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.IOaidCallBck;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.sdk.af;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.AppConverLinkParam;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.JdBuyBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.SearchResponseData;
import com.xk.span.zutuan.bean.UserConfigBean;
import com.xk.span.zutuan.bean.WxBindBean;
import com.xk.span.zutuan.bean.goods.GoodsClickCountBean;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.param.WxLoginParam;
import com.xk.span.zutuan.bean.special.SpecialInfoBean;
import com.xk.span.zutuan.common.ui.dialog.DialogUi;
import com.xk.span.zutuan.module.main.ui.activity.WxIsBindAcitivity;
import com.xk.span.zutuan.module.message.activity.MessageContentActivity;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.user.ui.activity.ThirdSdkSettingActivity;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.user.utils.WXUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.ui.activity.MGPlayerActivity;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Every member is static, and the only mutable state is the initKepler flag, so any caller
 * anywhere in the app can use these helpers.
 */
public class ItemClickJumpUtils {

    /**
     * Extra argument given to MGRouter.route for ad routes; adClick has already applied the login,
     * channel and platform gates before adJump runs.
     */
    public static final String SKIP_LOGIN_AND_AUTH = "skipLoginAndAuth";

    /**
     * Same as the three-argument form with needLogin false, so no login gate is forced and the
     * calling activity is never finished.
     */
    public static void jumpBc(Activity activity, String url) {
        jumpBc(activity, url, false);
    }

    /**
     * When the Taobao package is missing and the privacy permission is not granted, the user must
     * be logged in first. An empty url does nothing. A Zhuoyi install without Taobao goes straight
     * to the scheme path. Every other case goes through the SDK init dialog. If init succeeds,
     * AlibcTrade opens the url; if init is refused, the scheme path is used. With needLogin true,
     * the activity is finished after launching.
     */
    public static void jumpBc(final Activity activity, final String url, final boolean needLogin) {
        // Read once and captured, because the AlibcTrade failure callback runs later and needs the
        // same answer to pick its fallback.
        final boolean appInstalled = AndroidUtils.checkAppInstalled(activity, "com.taobao.taobao");
        if (!appInstalled && !SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            if (MGUserUtils.needMGUserLogin(activity, needLogin)) return;
        }
        if (!TextUtils.isEmpty(url)) {
            // This branch never touches the Alibaba SDK, so no SDK init dialog is shown for such
            // installs.
            if (!appInstalled && AppUtils.isInstalledByZhuoyi(activity)) {
                jumpScheme(activity, url, needLogin);
            } else {
                BcUtils.showSdkInitDialogTip(init -> {
                    if (init) {
                        AlibcShowParams alibcShowParams = new AlibcShowParams();
                        alibcShowParams.setBackUrl("alisdk://");
                        new AlibcTaokeParams("");
                        alibcShowParams.setBackUrl("alisdk://");
                        alibcShowParams.setClientType("taobao");
                        // Both the taoke params and the extra-params map are passed as null; a
                        // successful open needs no follow-up, so onSuccess is empty.
                        AlibcTrade.openByUrl(activity, url, alibcShowParams, null, null, new AlibcTradeCallback() {
                            @Override
                            public void onSuccess(int i, Object o) {
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                // Fallback on failure: with Taobao installed, retry through its
                                // scheme (without finishing the activity); otherwise show the url
                                // in the in-app web page.
                                if (appInstalled) {
                                    jumpScheme(activity, url, false);
                                } else {
                                    MGWebActivity.goToPage(activity, url);
                                }
                            }

                        });
                        // The finish runs right after openByUrl returns; it does not wait for the
                        // success or failure callback.
                        if (needLogin) {
                            activity.finish();
                        }
                    } else {
                        // SDK init was not granted, so fall back to the Taobao scheme intent while
                        // keeping the caller's needLogin.
                        jumpScheme(activity, url, needLogin);
                    }
                }, needLogin);

            }
        }
    }

    /**
     * Converts the url with IntentTaoBaoUtil.getTwoTickUrl and fires an ACTION_VIEW intent. Any
     * exception, including no activity being able to handle the intent, falls back to the web page
     * and reports the converted URL to Bugly.
     */
    private static void jumpScheme(final Activity activity, final String url, final boolean needLogin) {
        // Starts as an empty string so the Bugly message is still well formed when the conversion
        // itself throws.
        String twoTickUrl = "";
        try {
            twoTickUrl = new IntentTaoBaoUtil().getTwoTickUrl(url);
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(twoTickUrl)));
            // Finishing only after startActivity returns keeps the calling screen alive when the
            // launch throws.
            if (needLogin) {
                activity.finish();
            }
        } catch (Exception e) {
            MGWebActivity.goToPage(activity, url);
            BuglyUtils.postCatchedException(new Throwable("start intent for taobao fail twoTickUrl " + twoTickUrl), true);
        }
    }

    /**
     * Set to true only in initKepler's success callback and never reset here, so after the first
     * successful init, every later Kepler jump skips SDK setup.
     */
    private static boolean initKepler;//标志初始化赛开普勒sdk是否成功

    /**
     * A null or empty goodsId skips the server and hands promotionUrl straight to buyJd. Otherwise
     * the server is asked for a JdBuyBean. An empty ShortURL or a request exception shows the
     * expired-coupon toast. When IsJx is 1, the order of choice is: the Jx app if installed, then
     * the configured mini program path, then buyJd.
     */
    public static void jumpJd(final Context context, final String goodsId, final String promotionUrl, final int tryCouponPriceId, final String childKey, final int iscoupon, final SearchResponseData.JdExtension jdExtension) {
        if (StringUtils.isNull(goodsId)) {
            buyJd(context, promotionUrl);
        } else {
            // The single-argument URLEncoder.encode uses the platform default charset; for
            // example, "a b" becomes "a+b".
            String encodeGoodId = URLEncoder.encode(goodsId);
            String userToken = MGUserUtils.getUserToken();
            String promotionUrlStr = TextUtils.isEmpty(promotionUrl) ? "" : promotionUrl;
            // A null promotionUrl is sent as "", a missing jdExtension sends an IsJx of 0, and
            // String.valueOf turns a null childKey into the text "null".
            Api.getGoodsJsonApi().getJdGoodsBuy(encodeGoodId, userToken, promotionUrlStr, tryCouponPriceId, String.valueOf(childKey), iscoupon, jdExtension == null ? 0 : jdExtension.IsJx)
                    .compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<JdBuyBean>() {
                @Override
                public void onSuccess(JdBuyBean jdBuyBean) {
                    if (jdBuyBean != null && !TextUtils.isEmpty(jdBuyBean.ShortURL)) {
                        try {
                            if (jdExtension != null && jdExtension.IsJx == 1) {
                                if (isJxIntall(context)) {
                                    buyJX(context, jdBuyBean.ShortURL);
                                } else if (jdExtension.MiniProgramInfo != null && StringUtils.isNotNull(jdExtension.MiniProgramInfo.Path)) {
                                    // The {url} placeholder in the mini program path receives the
                                    // short URL; for example, path "p?u={url}" with ShortURL "S"
                                    // gives "p?u=S".
                                    WxUtils.openWxMiniPage(context, jdExtension.MiniProgramInfo.Path.replace("{url}", jdBuyBean.ShortURL), jdExtension.MiniProgramInfo.AppName);
                                } else {
                                    buyJd(context, jdBuyBean.ShortURL);
                                }
                            } else {
                                buyJd(context, jdBuyBean.ShortURL);
                            }
                        } catch (Exception e) {
                            // A launch failure here is only printed, so the user sees no toast and
                            // nothing opens.
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast("优惠券已经失效，看看其他宝贝吧");
                    }
                }

                @Override
                public void onException(Throwable throwable, int errorType) {
                    // A request exception shows the same message as an empty ShortURL, so the user
                    // cannot tell the two cases apart.
                    ToastUtils.showToast("优惠券已经失效，看看其他宝贝吧");
                }

                @Override
                public void onError(Throwable e) {
                    // Plain errors are left to ProgressSubscriber's default handling.
                    super.onError(e);
                }
            });
        }
    }

    /**
     * First shows the app privacy dialog on the current BaseXswActivity.context, and only from its
     * callback starts the Kepler consent and init chain, which finally reports the outcome to
     * callBack.
     */
    public static void showSdkInitDialogTip(SdkInitAndPrivacyHelp.InitCallBack callBack) {

        SdkInitAndPrivacyHelp.showPrivacyDialog(() -> {
            startKeplerSdkInit(callBack);
        }, BaseXswActivity.context);

    }

    /**
     * Reads whether the Kepler consent dialog was already shown. If it was not, shows the HTML
     * consent dialog and starts init only after the user agrees. If it was, goes directly to
     * initKeplerDialog. Either way, the final result comes from the static initKepler flag.
     */
    private static void startKeplerSdkInit(final SdkInitAndPrivacyHelp.InitCallBack callBack) {
        String content;
        final boolean isShowDialog = SpHelper.create("thirdSdkPrivacy").getBoolean("hasShowKeplerInitPrivacy");
        boolean isSave = SpHelper.contain("thirdSdkPrivacy", "kepler");
        // Consent was given earlier but no "kepler" entry is stored under thirdSdkPrivacy, so the
        // SDK switch is turned on. When a "kepler" entry exists, the stored status is left as it
        // is.
        if (isShowDialog && !isSave) {
            MGUserUtils.setkeplerSdkInitStatus(true);
        }
        Spanned fromHtml = null;
        if (!isShowDialog) {
            // HTML consent text whose link target is built by putting PidDataUtils.getH5Domain()
            // in place of {domain}; the text is only built on first use.
            content = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;为满足您目前正在使用的服务场景需要,以便于我们向你提供京东商品的购买服务。需要您提供部分设备信息给以下开发工具包提供方( SDK 等),具体获取信息内容(字段)、服务场景及开发工具包服务提供方的相关信息.可通过阅读我们提供的<a href=\"" + UrlReplace.urlReplace("https://{domain}/ishare/wxsf/sdk.html", "{domain}", PidDataUtils.getH5Domain()) + "\">个人信息共享清单</a>进行查看</br>。<br>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;- (京东开普勒SDK)</br>" +
                    "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;请知悉,若您不想使用该服务,可通过APP-设置-第三方SDK进行设置,若您设置为关闭后,则相关服务则无法进行,且上述信息也不再允许开发工具包提供方进行收集。</br>";
            fromHtml = Html.fromHtml(content);
        }
        if (fromHtml != null) {
            // Copied into an effectively final local, because fromHtml is reassigned above and a
            // lambda cannot capture it as it is.
            Spanned finalFromHtml = fromHtml;
            SdkInitAndPrivacyHelp.ShowSdkInitDialogWithOneButtom(StringSpannableUtils.getLinkText(finalFromHtml, BaseXswActivity.context), isTrue -> {
                // Only agreement acts; declining records nothing, so the consent dialog shows
                // again next time and callBack is never called.
                if (isTrue && !isShowDialog) {
                    // The flag is committed before init, so a crash during init does not bring the
                    // consent dialog back.
                    SpHelper.create("thirdSdkPrivacy").putBoolean("hasShowKeplerInitPrivacy", true).commit();//一旦点击同意，则初始化
                    MGUserUtils.setkeplerSdkInitStatus(true);
                    initKeplerDialog(MainApplication.getAppContext(), isInit -> {
                        // The outcome is read from the static initKepler flag rather than from the
                        // isInit argument.
                        if (initKepler) {
                            if (callBack != null) {
                                callBack.initResult(true);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.initResult(false);
                            }
                        }
                    });
                }
            });
        } else {
            initKeplerDialog(MainApplication.getAppContext(), isInit -> {
                if (initKepler) {
                    if (callBack != null) {
                    callBack.initResult(true);
                    }
                } else {
                    if (callBack != null) {
                        callBack.initResult(false);
                    }
                }
            });
        }
    }

    /**
     * 初始化dialog
     */
    private static void initKeplerDialog(final Application context, final SdkInitAndPrivacyHelp.InitCallBack callBack) {
        //已打开sdk开关时直接进行初始化，不需要弹出dialog
        if (MGUserUtils.getkeplerSdkInitStatus()) {
            // The switch is on, so init runs directly; the callback passes true because initKepler
            // only calls back on success or when init was already done.
            initKepler(context, init -> {
                if (callBack != null) {
                    callBack.initResult(true);
                }
            });
        } else {
            // The switch is off: a two-button dialog offers to open the third-party SDK settings,
            // and callBack is never called on this branch, so the pending jump is dropped.
            String con = "你还没有打开京东开普勒的SDK将会导致你无法进行正常京东的商品购买，请前往设置-第三方SDK设置进行打开";
            SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom(con, "", "前往打开", isTrue -> {
                if (isTrue) {
                    // Starts the settings screen only while the host activity is still alive, so
                    // nothing is started on a finished activity.
                    if (BaseXswActivity.isActivityNotFinished(BaseXswActivity.context)) {
                        ThirdSdkSettingActivity.start(BaseXswActivity.context);
                    }
                }
            });
        }
    }

    /**
     * 初始化开普勒sdk，已初始化过则直接回调
     */
    private static void initKepler(final Application context, final SdkInitAndPrivacyHelp.InitCallBack initCallBack) {
        // Already initialized, so report success at once; this avoids a second asyncInitSdk call.
        if (initKepler) {
            if (initCallBack != null) {
                initCallBack.initResult(true);
            }
            return;
        }
        // The app key and secret come from string resources; the third argument is left empty.
        KeplerApiManager.asyncInitSdk(context,
                context.getString(R.string.kepler_app_key),
                context.getString(R.string.kepler_key_secret),
                "",
                new IOaidCallBck() {
                    @Override
                    public String getOaid() {
                        return "meiguang";
                    }
                },
                new AsyncInitListener() {
                    @Override
                    public void onSuccess() {
                        // The callers in this class always pass a callback, so this is where the
                        // flag becomes true.
                        if (initCallBack != null) {
                            initKepler = true;
                            initCallBack.initResult(true);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failure is only reported to Bugly; the callback is not called, so the
                        // jump waiting on init silently does nothing.
                        BuglyUtils.postCatchedException(new Throwable("KeplerApiManager on failure"), true);
                    }
                });
    }

    /**
     * Same as the seven-argument jumpJd with iscoupon fixed at 0.
     */
    public static void jumpJd(final Context context, final String goodsId, final String promotionUrl, final int tryCouponPriceId, final String childKey, final SearchResponseData.JdExtension jdExtension) {
        jumpJd(context, goodsId, promotionUrl, tryCouponPriceId, childKey, 0, jdExtension);

    }

    /**
     * An empty url does nothing. On a Zhuoyi install, the url is first turned into a JD scheme and
     * launched directly; if the conversion is empty, the SDK path follows. The SDK path opens the
     * page through Kepler's web view service once init succeeds. Codes 2, 5 and -1100 show a
     * toast; every other code opens the returned url1 in MGWebActivity.
     */
    public static void buyJd(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            if (AppUtils.isInstalledByZhuoyi(context)) {
                String intentUrl = new IntentJdUtil().getSchemeUrl(url);
                if (StringUtils.isNotNull(intentUrl)) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(intentUrl)));
                    return;
                }
            }
            // If init reports false, nothing is opened and no message is shown.
            showSdkInitDialogTip(init -> {
                if (init) {
                    KeplerApiManager.getWebViewService().openAppWebViewPage(context, url, new KeplerAttachParameter(), (i, url1) -> {
                        if (i == 3) {
                            MGWebActivity.goToPage(context, url1);
                        } else if (i == 4) {
                            MGWebActivity.goToPage(context, url1);
                        } else if (i == 2) {
                            String isError = "呼起协议异常 ,code=" + i;
                            ToastUtils.showToast(isError);
                        } else if (i == 5) {
                            String flieLeak = "缺少依赖文件，请检查libs文件夹中文件完整性，重新进行集成";
                            ToastUtils.showToast(flieLeak);
                        } else if (i == -1100) {
                            // The message text comes from Kepler's own resources and is followed
                            // by the code and the original url, not url1.
                            String errorString = ApkResources.getSingleton().getString("kepler_check_net");
                            String intentError = errorString + " ,code=" + i + " ,url=" + url;
                            ToastUtils.showToast(intentError);
                        } else if (i == 9) {
                            MGWebActivity.goToPage(context, url1);
                        } else {
                            MGWebActivity.goToPage(context, url1);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown before the asynchronous callbacks run are caught here; those
            // fall back to the in-app web page with the original url.
            MGWebActivity.goToPage(context, url);
            e.printStackTrace();
        }
    }

    /**
     * Returns the versionCode of the "com.jd.pingou" package, or 0 when the context is null or the
     * package is not installed.
     */
    public static int getJxVersionCode(Context context) {
        if (context == null)
            return 0;
        String jingxiPkg = "com.jd.pingou";//京喜包名
        PackageInfo pi = getPageInfo(context, jingxiPkg);
        return pi != null ? pi.versionCode : 0;
    }

    public static boolean isJxIntall(Context context) {
        // An installed package always reports a version code above 0 here, and a missing one
        // yields 0, so this acts as an install check.
        return getJxVersionCode(context) > 0;
    }

    /**
     * An empty package name returns null without a lookup; NameNotFoundException also returns
     * null, while any other exception propagates to the caller.
     */
    @SuppressLint("WrongConstant")
    public static PackageInfo getPageInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // The lookup is serialized under a class-level lock; the lock is held only for this
            // single call.
            synchronized (af.class) {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 64);
                return info != null ? info : null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Same as buyJd but uses openAppWebViewPageJX and has no Zhuoyi scheme shortcut. The isInit
     * value is not checked, so the page opens whenever the init chain calls back.
     */
    public static void buyJX(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            showSdkInitDialogTip(isInit -> {
                KeplerApiManager.getWebViewService().openAppWebViewPageJX(context, url, new KeplerAttachParameter(), (i, url1) -> {
                    if (i == 3) {
                        MGWebActivity.goToPage(context, url1);
                    } else if (i == 4) {
                        MGWebActivity.goToPage(context, url1);
                    } else if (i == 2) {
                        String isError = "呼起协议异常 ,code=" + i;
                        ToastUtils.showToast(isError);
                    } else if (i == 5) {
                        String flieLeak = "缺少依赖文件，请检查libs文件夹中文件完整性，重新进行集成";
                        ToastUtils.showToast(flieLeak);
                    } else if (i == -1100) {
                        String errorString = ApkResources.getSingleton().getString("kepler_check_net");
                        String intentError = errorString + " ,code=" + i + " ,url=" + url;
                        ToastUtils.showToast(intentError);
                    } else if (i == 9) {
                        MGWebActivity.goToPage(context, url1);
                    } else {
                        MGWebActivity.goToPage(context, url1);
                    }
                });
            });
        } catch (Exception e) {
            MGWebActivity.goToPage(context, url);
            e.printStackTrace();
        }
    }

    /**
     * Without the Taobao package the url opens in the in-app web page; otherwise the Taobao scheme
     * is used and the caller stays open.
     */
    public static void jumpTbApp(final Activity activity, final String url) {
        if (!AndroidUtils.checkAppInstalled(activity, "com.taobao.taobao")) {
            MGWebActivity.goToPage(activity, url);
            return;
        }
        jumpScheme(activity, url, false);
    }

    /**
     * A null bean does nothing. The login gate runs first, then the channel-record gate. After
     * that, at most one platform authorization runs, checked in the order Pdd, JD, MT. adJump only
     * runs from an authorization success callback; when the Pdd auth dialog is shown instead, the
     * click ends there.
     */
    public static void adClick(final Context context, final BaseAdBean adBean) {
        if (adBean == null) {
            return;
        }
        if (adBean.NeedLogin == 1) {
            if (MGUserUtils.needMGUserLogin(context)) return;
        }
        if (adBean.NeedAuth == 1) {
            if (MGUserUtils.needChannelRecord()) return;
        }
        if (adBean.NeedPddAuth == 1) {
            PddProductUtils.isPddAuthorization(context, new PddProductUtils.OnPddAuthorizationListener() {
                @Override
                public void onPddAuthorizationSuccess() {
                    adJump(context, adBean);
                }

                @Override
                public void onPddShowAuthDialog() {
                }
            });
        } else if (adBean.NeedJdAuth == 1) {
            JdAuthUtils.authorization(context, new JdAuthUtils.OnJdAuthorizationListener() {
                @Override
                public void onJdAuthorizationSuccess() {
                    adJump(context, adBean);
                }
            });
        } else if (adBean.NeedMTAuth == 1) {
            // MT authorization needs an Activity, which is resolved from the context; any other
            // context gets a toast and no jump.
            Activity activity = AppUtils.getActivity(context);
            if (activity != null) {
                MTUtils.auth(activity, new MTUtils.OnAuthorizationListener() {
                    @Override
                    public void onSuccess() {
                        adJump(context, adBean);
                    }
                });
            } else {
                ToastUtils.showToast("此处暂时不支持美团授权");
            }
        } else {
            adJump(context, adBean);
        }
    }

    /**
     * Same gate order as the BaseAdBean version, but this bean type has no MT authorization
     * branch.
     */
    public static void adClick(final Context context, final CommonBannerAdJumpBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.NeedLogin == 1) {
            if (MGUserUtils.needMGUserLogin(context)) return;
        }
        if (bean.NeedAuth == 1) {
            if (MGUserUtils.needChannelRecord()) return;
        }
        if (bean.NeedPddAuth == 1) {
            PddProductUtils.isPddAuthorization(context, new PddProductUtils.OnPddAuthorizationListener() {
                @Override
                public void onPddAuthorizationSuccess() {
                    adJump(context, bean);
                }

                @Override
                public void onPddShowAuthDialog() {
                }
            });
        } else if (bean.NeedJdAuth == 1) {
            JdAuthUtils.authorization(context, new JdAuthUtils.OnJdAuthorizationListener() {
                @Override
                public void onJdAuthorizationSuccess() {
                    adJump(context, bean);
                }
            });
        } else {
            adJump(context, bean);
        }
    }

    /**
     * Jump type 0 shows adBean.Msg and returns, skipping adJumpExtra. Types 1–3 route in-app, open
     * the replaced URL in the web page with NeedJumpTip, or go through the WeChat bind check.
     * Every type then reaches adJumpExtra, which only acts for type 4 and above; for example, type
     * 5 matches no case here and is resolved by getAppLink.
     */
    private static void adJump(final Context context, final BaseAdBean adBean) {
        int jumpType = adBean.getJumpType();
        switch (jumpType) {
            case 0:
                ToastUtils.showToast(adBean.Msg);
                return;
            case 1:
                MGRouter.route(context, adBean.getJumpUrl(), SKIP_LOGIN_AND_AUTH);
                break;
            case 2:
                MGWebActivity.goToPage(context, UrlReplace.urlReplace(context, adBean.getJumpUrl()), adBean.NeedJumpTip);
                break;
            case 3: {
                goWxMiniApplication(context, adBean);
            }
            break;
        }
        adJumpExtra(context, jumpType, adBean.getJumpUrl(), adBean.getActivityIdNew());
    }

    /**
     * Unlike the BaseAdBean version, type 0 returns silently, and type 3 opens the mini page with
     * XcxAppId directly, without any WeChat bind check.
     */
    private static void adJump(final Context context, final CommonBannerAdJumpBean adBean) {
        int jumpType = adBean.getJumpType();
        switch (jumpType) {
            case 0:
                return;
            case 1:
                MGRouter.route(context, adBean.getJumpUrl(), SKIP_LOGIN_AND_AUTH);
                break;
            case 2:
                MGWebActivity.goToPage(context, UrlReplace.urlReplace(context, adBean.getJumpUrl()), adBean.NeedJumpTip);
                break;
            case 3:
                WxUtils.openWxMiniPage(context, adBean.getJumpUrl(), adBean.XcxAppId);
                break;
        }
        adJumpExtra(context, adBean.getJumpType(), adBean.getJumpUrl(), adBean.getActivityIdNew());
    }

    private static void adJumpExtra(Context context, int jumpType, String url, String ActivityIdNew) {
        // Types 1–3 were already handled by the switch, and negative types are ignored.
        if (jumpType >= 4) {
            getAppLink(context, ActivityIdNew, jumpType, url);
        }
    }

    /**
     * Asks the server to turn the jump type, url and activity id into a SchemaUrl and routes to
     * it. An empty SchemaUrl shows the server's msg instead, and a null result does nothing.
     */
    public static void getAppLink(final Context context, String activityIdNew, int jumpType, String copyAppShareurl) {
        Api.getJsonApi().getAppConverLink(new AppConverLinkParam(jumpType, copyAppShareurl, activityIdNew)).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<AppConverLinkParam.Result>(context) {
            @Override
            public void onSuccess(AppConverLinkParam.Result data) {
                if (data == null) return;
                if (TextUtils.isEmpty(data.SchemaUrl)) {
                    ToastUtils.showToast(data.msg);
                } else {
                    MGRouter.route(context, data.SchemaUrl);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * CheckWxInfo 0 opens the mini page at once. Otherwise the server bind check decides: if
     * bound, open the page; if the check result is 0, show WxIsBindAcitivity; in other cases log
     * in to WeChat, bind, then open. User type 0 always opens directly; other users see the
     * transfer dialog when IsShowJumpPic is 1.
     */
    private static void goWxMiniApplication(final Context context, final BaseAdBean adBean) {
        if (adBean.CheckWxInfo == 0) {
            WxUtils.openWxMiniPage(context, adBean.getJumpUrl(), adBean.WxAppId);
        } else {
            Api.getUserApi().getWxMinExeIsBind()
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<WxBindBean>() {
                        @Override
                        public void onSuccess(WxBindBean wxBindBean) {
                            if (wxBindBean == null) {
                                return;
                            }
                            if (wxBindBean.IsOK == 1) {
                                if (MGUserUtils.getUserType() == 0) {
                                    WxUtils.openWxMiniPage(context, adBean.getJumpUrl(), adBean.WxAppId);
                                } else {
                                    if (adBean.IsShowJumpPic == 1) {
                                        new DialogUi(context).dialogTransfer(adBean.JumpPic, adBean.getJumpUrl(), adBean.WxAppId);
                                    } else {
                                        WxUtils.openWxMiniPage(context, adBean.getJumpUrl(), adBean.WxAppId);
                                    }
                                }
                            } else {
                                if (wxBindBean.CheckResult == 0) {
                                    WxIsBindAcitivity.Companion.start(context, wxBindBean.Msg);
                                } else {
                                    WXUserUtils.loginWX(new WXUserUtils.WXLoginCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // The WeChat login success callback reads the
                                            // refreshToken and unionid stored under "loginWX"; if
                                            // either is empty, the flow stops with a toast.
                                            SpHelper create = SpHelper.create("loginWX");
                                            String refreshToken = create.getString("refreshToken", "");
                                            String unionid = create.getString("unionid", "");
                                            if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(unionid)) {
                                                ToastUtils.showToast("授权信息为空!");
                                                return;
                                            }
                                            WxLoginParam.WxLoginRequest wxLoginRequest = new WxLoginParam.WxLoginRequest(refreshToken, unionid);
                                            Api.getUserApi().wxBind(wxLoginRequest)
                                                    .compose(RxUtil.rxScheduler())
                                                    .subscribe(new ProgressSubscriber<ResponseData>() {
                                                        @Override
                                                        public void onSuccess(ResponseData bindBean) {
                                                            if (bindBean == null) {
                                                                ToastUtils.showToast("请求失败!");
                                                                return;
                                                            }
                                                            if (bindBean.CheckResult == 1) {
                                                                if (MGUserUtils.getUserType() == 0) {
                                                                    WxUtils.openWxMiniPage(context, adBean.getJumpUrl(), adBean.WxAppId);
                                                                } else {
                                                                    if (adBean.IsShowJumpPic == 1) {
                                                                        // After binding, the transfer dialog is only built
                                                                        // for an Activity context; any other context opens
                                                                        // the mini page directly.
                                                                        if (context instanceof Activity) {
                                                                            new DialogUi(context).dialogTransfer(adBean.JumpPic, adBean.getJumpUrl(), adBean.WxAppId);
                                                                        } else {
                                                                            WxUtils.openWxMiniPage(context, adBean.getJumpUrl(), adBean.WxAppId);
                                                                        }
                                                                    } else {
                                                                        WxUtils.openWxMiniPage(context, adBean.getJumpUrl(), adBean.WxAppId);
                                                                    }
                                                                }
                                                            } else {
                                                                // When the bind call answers but CheckResult is not
                                                                // 1, the server's Message is shown and nothing
                                                                // opens.
                                                                ToastUtils.showToast(bindBean.Message);
                                                            }
                                                        }

                                                        @Override
                                                        public void onException(Throwable throwable, int errorType) {

                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onException(Throwable throwable, int errorType) {

                        }
                    });
        }
    }

    /**
     * Applies the login and channel-record gates, then switches on Platform; platform values
     * outside 1–5 do nothing.
     */
    public static void specialCouponUrlJump(final Context context, SpecialInfoBean.CouponListBean couponListBean) {
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }
        if (MGUserUtils.needChannelRecord()) {
            return;
        }
        //platform 商品平台 1 淘宝 2 京东 3 拼多多 4、5 路由跳转
        switch (couponListBean.Platform) {
            case 1:
                BcUtils.openUrl(context, couponListBean.CouponUrl);
                break;
            case 2:
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }
                JdAuthUtils.authorization(context, new JdAuthUtils.OnJdAuthorizationListener() {
                    @Override
                    public void onJdAuthorizationSuccess() {
                        // Passing a null goodsId makes jumpJd skip the server call and open
                        // CouponUrl through buyJd; the stored JD no-show flag and its save method
                        // go to the confirmation dialog.
                        ThirdAppJumpUtil.showCommonDialog(MGUserUtils.isJdJumpDialogNoShow(), "京东", () -> jumpJd(context, null, couponListBean.CouponUrl, 0, "", null), true, MGUserUtils::saveJdJumpDialogNoShow);
                    }
                });
                break;
            case 3:
                PddProductUtils.isPddAuthorization(context, new PddProductUtils.OnPddAuthorizationListener() {
                    @Override
                    public void onPddAuthorizationSuccess() {
                        // The stored Pdd no-show flag and its save method go to the confirmation
                        // dialog, which wraps PddJinbaoUtil.openPdd.
                        ThirdAppJumpUtil.showCommonDialog(MGUserUtils.isPddJumpDialogNoShow(), "拼多多", () -> PddJinbaoUtil.openPdd(couponListBean.CouponUrl), true, MGUserUtils::savePddJumpDialogNoShow);
                    }

                    @Override
                    public void onPddShowAuthDialog() {

                    }
                });
                break;
            case 4:
            case 5:
                MGRouter.route(context, couponListBean.CouponUrl);
                break;
        }

    }

    //type 0:无跳转，1:应用内跳转，2:链接跳转，3:播放视频
    public static void noticeClick(final Context context, final int type, final String url) {
        // Type 2 applies UrlReplace before opening the web page; types outside 0–3 do nothing,
        // just like type 0.
        switch (type) {
            case 0:
                break;
            case 1:
                MGRouter.route(context, url);
                break;
            case 2:
                MGWebActivity.goToPage(context, UrlReplace.urlReplace(context, url));
                break;
            case 3:
                MGPlayerActivity.goToPage(context, "", url);
                break;
        }
    }

    /**
     * Type 0 opens the message detail page by messageBusid and title; type 1 routes by url; any
     * other type does nothing.
     */
    public static void scrollNoticeClick(final Context context, int type, String url, String title, String messageBusid) {
        switch (type) {
            case 0://专属推送
                MessageContentActivity.goToPage(context, messageBusid, title);
                break;

            case 1://路由跳转
                MGRouter.route(context, url);
                break;

        }
    }

    /**
     * The numbering differs from noticeClick: here 1 opens a web page and 2 routes in-app; other
     * values do nothing.
     */
    public static void pushNoticeClick(final Context context, final int type, final String url) {
        switch (type) {
            case 1:
                MGWebActivity.goToPage(context, UrlReplace.urlReplace(context, url));
                break;
            case 2:
                MGRouter.route(context, url);
                break;
        }
    }

    //type 1 飞单 2 应用内H5 3外部H5
    public static void goodsClick(final Context context, int type, String goodsId, String url) {
        // Defaults are position 0 and an empty from.
        goodsClick(context, type, goodsId, url, 0, "");
    }

    public static void goodsClick(final Context context, int type, String goodsId, String url, String from) {
        goodsClick(context, type, goodsId, url, 0, from);
    }

    public static void goodsClick(final Context context, int type, String goodsId, String url, int position) {
        goodsClick(context, type, goodsId, url, position, "");
    }

    //type 1 飞单 2 应用内H5 3外部H5
    public static void goodsClick(final Context context, int type, String goodsId, String url, int position, String from) {
        // The login gate applies to every type, while the channel-record gate only applies to type
        // 1 (via shouldChannelRecord).
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }
        if (shouldChannelRecord(type)) {
            return;
        }
        switch (type) {
            case 1:
                GoodsDetailsUtils.goToPage(context, goodsId, position, from);
                break;
            case 2:
                MGRouter.route(context, url);
                break;
            case 3:
                jumpWebUrl(context, url);
                break;
        }
    }

    /**
     * A null bean passes only the login gate and then does nothing. The channel-record check is
     * keyed on ItemType, while the destination is chosen by JumpType.
     */
    public static void goodsClick(final Context context, HomeCardGoodsBean bean, Map<String, Object> parameter) {
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }

        if (bean != null && shouldChannelRecord(bean.ItemType)) {
            return;
        }
        if (bean != null) {
            switch (bean.JumpType) {
                case 1:
                    GoodsFromUtils.goToDetails(context, bean, parameter);
                    break;
                case 2:
                    MGRouter.route(context, bean.JumpUrl);
                    break;
                case 3:
                    jumpWebUrl(context, bean.JumpUrl);
                    break;
            }
        }
    }

    private static boolean shouldChannelRecord(int type) {
        // For example, type 1 asks MGUserUtils.needChannelRecord(), and types 2 or 3 always return
        // false, so they never need a channel record.
        if (type == 1) {
            return MGUserUtils.needChannelRecord();
        } else {
            return false;
        }
    }

    private static void jumpWebUrl(Context context, String goodsUrl) {
        // The promotion URL is cached in MainApplication.mGoodsTuiGuangUrl. When it is empty, the
        // user config is fetched first, which stores both TgUrl and EarnMoneyJumpUrl. The page
        // opens only when TgUrl is non-empty, and an empty TgUrl leaves the cache empty, so the
        // next click fetches again.
        if (TextUtils.isEmpty(MainApplication.mGoodsTuiGuangUrl)) {
            // The schedulers are set explicitly so the result is delivered on the Android main
            // thread before any web page starts.
            Api.getGoodsJsonApi().getUserConfig(MGUserUtils.getUserToken(), AndroidUtils.getAppVersion()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<UserConfigBean>() {
                        @Override
                        public void onSuccess(final UserConfigBean result) {
                            MainApplication.mGoodsTuiGuangUrl = result.TgUrl;
                            MainApplication.mEarnMoneyJumpUrl = result.EarnMoneyJumpUrl;
                            if (!TextUtils.isEmpty(result.TgUrl)) {
                                String urlConvert = UrlReplace.urlReplace(context, goodsUrl);
                                // After UrlReplace's own substitutions, {actshareurl} is replaced
                                // with TgUrl; for example, "x?s={actshareurl}" with TgUrl "T"
                                // gives "x?s=T".
                                urlConvert = urlConvert.replace("{actshareurl}", result.TgUrl);
                                MGWebActivity.goToPage(context, urlConvert, "验货严选");
                            }
                        }
                    });
        } else {
            String urlConvert = UrlReplace.urlReplace(context, goodsUrl);
            urlConvert = urlConvert.replace("{actshareurl}", MainApplication.mGoodsTuiGuangUrl);
            MGWebActivity.goToPage(context, urlConvert, "验货严选");
        }
    }

    /**
     * Posts a click count without waiting for it: success and exceptions are both ignored.
     * Appending "" turns a null length into the text "null".
     */
    public static void itemClickNum(int type, String goodsid, String length) {
        Api.getGoodsJsonApi().postGoodsClickCount(new GoodsClickCountBean(type, goodsid, length + ""))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<String>() {
                    @Override
                    public void onSuccess(String msg) {
                    }

                    @Override
                    public void onException(Throwable throwable, int errorType) {

                    }
                });
    }
}
