/*
 * Shares images, image sets, links, videos, plain text and WeChat mini program cards. Each share
 * goes either through ShareSDK platforms or through Android send intents aimed at WeChat, QQ or
 * the system chooser. Most public entry points first show a common share dialog through
 * ThirdAppJumpUtil. They then either send a "share_more_platform" request straight to a system
 * chooser or go through showSdkInitDialogTip, which runs the privacy prompt and MobSDK
 * initialisation before the ShareSDK share. Image sets are resolved first: "https" pictures are
 * downloaded into a cache and merged with local paths, then dispatched per platform. The static
 * initMob flag is the shared state that stops MobSDK from being initialised twice in one process.
 */
package com.xk.span.zutuan.module.share.util;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.SaveFileBean;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.bean.share.ShareMultiPicInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.ShareVideoInfo;
import com.xk.span.zutuan.module.share.ui.dialog.WxFriendsBottomShareDialog;
import com.xk.span.zutuan.module.user.ui.activity.ThirdSdkSettingActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ThirdAppJumpUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.net.NetWorkUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static. The only state held here is the initMob flag. Everything else works
 * through the current activity in BaseXswActivity.context or the application context from
 * MainApplication.
 */
public class ShareUtils {

    /**
     * Activity class names inside the WeChat and QQ packages. Paired with the package constants,
     * they form explicit components, so an intent opens WeChat's main screen, WeChat's image-share
     * screen or QQ's share screen without the user picking an app.
     */
    public static final String PAGE_WEIXIN_MAIN = "com.tencent.mm.ui.LauncherUI";
    public static final String PAGE_WEIXIN_MESSAGE = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String PAGE_QQ_JUMP = "com.tencent.mobileqq.activity.JumpActivity";
    public static final String PACKAGE_NAME_WEIXIN = "com.tencent.mm";
    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
    public static final String SHARE_CLOUD_ORDER = "share_cloud_order";
    /**
     * The only channel name this file compares against. When a public share method receives it,
     * the share goes to the system chooser instead of ShareSDK, and any listener is told the share
     * completed as soon as the chooser is launched.
     */
    public static final String SHARE_MORE = "share_more_platform";
    public static final String SHARE_OTHER = "share_other";
    public static final String SHARE_SAVE_IMG = "share_save_img";
    public static final String SHARE_SAVE_VIDEO = "share_save_video";
    public static final String SHARE_AUTO_SEND_CIRCLE = "share_auto_send_circle";
    public static final String SHARE_COPY_LINK = "share_copy_link";
    /**
     * Set to true once initMob has run MobSDK.init with a callback. initMob reads it to skip
     * re-initialisation, and startMobSdkInit reads it to decide whether to report success or
     * failure.
     */
    private static boolean initMob;

    /**
     * 已授权则初始化Mob sdk，否则提示前往第三方SDK设置页打开
     */
    private static void initMobDialog(Application application, SdkInitAndPrivacyHelp.InitCallBack callBack) {
        // The stored MGUserUtils status decides the branch. When enabled, MobSDK is initialised at
        // once. When disabled, only a prompt pointing to the third-party SDK settings is shown,
        // and callBack receives no result, so a pending share does not proceed.
        if (MGUserUtils.getmobSdkInitStatus()) {
            //初始化MobSdk
            initMob(application, aBoolean -> {
                if (callBack != null) {
                    callBack.initResult(true);
                }
            });
        } else {
            // The confirm button opens ThirdSdkSettingActivity, but only while the current
            // activity is still alive. The other button leads nowhere.
            SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("你还没有打开MOB的SDK将会导致你无法进行商品的分享和微信登录，请前往设置-第三方SDK设置进行打开", "", "前往打开", aBoolean -> {
                if (aBoolean) {
                    Activity activity = BaseXswActivity.context;
                    if (BaseXswActivity.isActivityNotFinished(activity)) {
                        ThirdSdkSettingActivity.start(activity);
                    }
                }
            });
        }
    }

    /**
     * 弹出隐私弹窗，确认后初始化Mob sdk
     *
     * @param initCallBack
     */
    public static void showSdkInitDialogTip(SdkInitAndPrivacyHelp.InitCallBack initCallBack) {
        // The privacy dialog is hosted by the current activity. startMobSdkInit runs from the
        // callback handed to showPrivacyDialog, so every ShareSDK share in this class waits for
        // that callback.
        SdkInitAndPrivacyHelp.showPrivacyDialog(() -> {
            //初始化Mobsdk
            startMobSdkInit(initCallBack);
        }, BaseXswActivity.context);
    }


    /**
     * 开始初始化sdk
     *
     * @param initCallBack
     */
    private static void startMobSdkInit(SdkInitAndPrivacyHelp.InitCallBack initCallBack) {
        // Both the "hasShowMobInitPrivacy" flag and the "mob" key live in the "thirdSdkPrivacy"
        // preferences. containsMob is true when that file holds a "mob" key.
        SpHelper spHelper = SpHelper.create("thirdSdkPrivacy");
        //区分老用户是否已经弹窗过隐私政策
        boolean hasShowMobInitPrivacy = spHelper.getBoolean("hasShowMobInitPrivacy");
        boolean containsMob = SpHelper.contain("thirdSdkPrivacy", "mob");
        // Worked case: if hasShowMobInitPrivacy is true and there is no "mob" key, the status is
        // forced to enabled. If the key exists, the stored choice stays as it is, and
        // initMobDialog below honours it, possibly showing the settings prompt instead.
        if (hasShowMobInitPrivacy && !containsMob) {
            //老用户直接进行判断,老用户是否曾经弹窗过Mob隐私政策,
            //老用户如果没弹窗过隐私政策且没有设置过是否关闭mob的sdk setSdkInitDialogboolean值[true|false]
            // 则走老用户的流程,即默认授权了mob的sdk
            MGUserUtils.setmobSdkInitStatus(true);
        }

        //声明一个说明文本
        Spanned spanned = null;
        // The explanatory HTML is built only when the flag is false, so a non-null spanned marks
        // the first-time branch below. The link domain comes from PidDataUtils.getH5Domain,
        // substituted into the "{domain}" placeholder.
        if (!hasShowMobInitPrivacy) {
            //x说明这个用户是新用户,需要初始化这个sdk
            spanned = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;为满足您目前正在使用的服务场景需要,以便于我们向你提供商品的分享和微信登录服务。需要您提供部分设备信息给以下开发工具包提供方( SDK 等),具体获取信息内容(字段)、服务场景及开发工具包服务提供方的相关信息.可通过阅读我们提供的<a href=\"" + UrlReplace.urlReplace("https://{domain}/ishare/wxsf/sdk.html", "{domain}", PidDataUtils.getH5Domain()) + "\">个人信息共享清单</a>进行查看</br>。<br>&nbsp;&nbsp;&nbsp;&nbsp;- (Mob SDK)</br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;请知悉,若您不想使用该服务,可通过APP-设置-第三方SDK进行设置,若您设置为关闭后,则相关服务则无法进行,且上述信息也不再允许开发工具包提供方进行收集。</br>");
        }

        //spanned内容不为空
        if (spanned != null) {
            //显示sdk的弹窗,弹窗只能消除
            SdkInitAndPrivacyHelp.ShowSdkInitDialogWithOneButtom(StringSpannableUtils.getLinkText(spanned, BaseXswActivity.context), aBoolean -> {
                // Only the confirm result continues. The inner flag check always holds here,
                // because spanned is non-null only when the flag was false. The flag is stored so
                // later shares skip the text, and the status is set to enabled so initMobDialog
                // takes its initialise branch.
                if (aBoolean) {
                    //点击了确认自动初始化Mob的sdk
                    if (!hasShowMobInitPrivacy) {
                        //记录新用户已经弹窗过隐私政策
                        spHelper.putBoolean("hasShowMobInitPrivacy", true).commit();
                        //保存了是否关闭sdk的设置
                        MGUserUtils.setmobSdkInitStatus(true);
                        //初始化Mobsdk
                        initMobDialog(MainApplication.getAppContext(), aBoolean1 -> {
                            // This reports the static initMob flag, not the callback argument.
                            // initMobDialog passes a non-null callback to initMob, which sets the
                            // flag before calling back, so the flag is true by the time it is read
                            // here.
                            if (initMob) {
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
            });
        } else {
            //初始化Mobsdk
            initMobDialog(MainApplication.getAppContext(), aBoolean1 -> {
                // Returning users skip the text and go straight to initMobDialog. That call either
                // initialises MobSDK or, when the stored status is disabled, shows the settings
                // prompt and never calls back.
                if (initMob) {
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

    //初始化mobsdk
    private static void initMob(Application application, SdkInitAndPrivacyHelp.InitCallBack initCallBack) {
        // A repeat call returns early and reports success without touching MobSDK again.
        if (initMob) {
            if (initCallBack != null) {
                initCallBack.initResult(true);
            }
            return;
        }
        // The key and secret come from string resources. submitPolicyGrantResult(true) records the
        // policy grant with MobSDK; in this file that only happens after the confirm paths above.
        String appKey = application.getString(R.string.mob_appkey);
        String appSecret = application.getString(R.string.mob_appSecret);
        MobSDK.init(application, appKey, appSecret);
        MobSDK.submitPolicyGrantResult(true, null);
        // The flag is set inside the null check, so a call with a null callback would initialise
        // MobSDK yet leave initMob false. The only caller, initMobDialog, always passes a non-null
        // callback.
        if (initCallBack != null) {
            initMob = true;
            initCallBack.initResult(true);
        }
    }

    /**
     * Shares one picture. The platform name picks either the system chooser (for
     * "share_more_platform") or a ShareSDK platform, and listener receives ShareSDK's callbacks
     * when it is not null.
     */
    public static void shareImage(String sharePlatFormName, SharePicInfo picInfo, PlatformActionListener listener) {
        //自定义分享弹出框
        ThirdAppJumpUtil.ShowCommonShareDialog(sharePlatFormName, () -> {
            //判断是否选择分享到更多
            if (SHARE_MORE.equals(sharePlatFormName)) {
                // The picture goes to shareImageOtherPlatform, which may download it first.
                // onComplete fires at once with a SystemSharePlatform and a null result map,
                // before the user picks any target.
                ShareUtils.shareImageOtherPlatform(picInfo);
                if (listener != null) {
                    listener.onComplete(new SystemSharePlatform(), Platform.ACTION_SHARE, null);
                }
                return;
            }
            showSdkInitDialogTip(aBoolean -> {
                        if (aBoolean) {
                            // These checks run only after the SDK dialogs. An empty platform, a
                            // null info or a missing picture path silently ends a share the user
                            // has already confirmed.
                            if (TextUtils.isEmpty(sharePlatFormName) || picInfo == null || StringUtils.isNull(picInfo.picPath)) {
                                return;
                            }

                            cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();

                            //新浪微博附带文字内容
                            if (sharePlatFormName.equals(SinaWeibo.NAME)) {
                                sp.setText(picInfo.content);
                            }

                            sp.setShareType(Platform.SHARE_IMAGE);

                            if (picInfo.picPath.startsWith("http://") || picInfo.picPath.startsWith("https://")) {
                                sp.setImageUrl(picInfo.picPath);
                            } else {
                                sp.setImagePath(picInfo.picPath);
                            }
                            // The platform is looked up by the same name string, so
                            // sharePlatFormName must be a ShareSDK platform name such as
                            // Wechat.NAME.
                            cn.sharesdk.framework.Platform platform = ShareSDK.getPlatform(sharePlatFormName);

                            if (listener != null) {
                                platform.setPlatformActionListener(listener);
                            }
                            platform.share(sp);
                        }
                    }
            );
        });
    }

    /**
     * 视频类型分享
     *
     * @param filePath
     * @param sharePlatFormName 微信:{@link Wechat#NAME}  qq:{QQ#NAME }
     */
    public static void shareVideoByIntent(String filePath, String sharePlatFormName) {
        //自定义分享弹出框
        ThirdAppJumpUtil.ShowCommonShareDialog(sharePlatFormName, () -> {
            // The current activity is needed both to build the FileProvider URI and to start the
            // chooser. Without one, the share is dropped.
            Activity activity = BaseXswActivity.context;
            if (activity == null) return;
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            String shareTipName = "";
            // Wechat.NAME or QQ.NAME pins the intent to that app's share screen and sets the app
            // name used in the failure message. Any other name leaves the intent unpinned, with an
            // empty app name.
            if (Wechat.NAME.equals(sharePlatFormName)) {
                shareTipName = "微信";
                shareIntent.setClassName(PACKAGE_NAME_WEIXIN, PAGE_WEIXIN_MESSAGE);
            } else if (QQ.NAME.equals(sharePlatFormName)) {
                shareTipName = "QQ";
                shareIntent.setClassName(PACKAGE_NAME_QQ, PAGE_QQ_JUMP);
            }
            // From API 24, the URI grant flags let the receiving app read the FileProvider URI;
            // before that only FLAG_ACTIVITY_NEW_TASK is set. Both branches attach the same
            // FileProvider URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        UrlReplace.getFileProvider(activity, filePath));
            } else {
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        UrlReplace.getFileProvider(activity, filePath));
            }
            // The intent is wrapped in a chooser titled "分享到". AppUtils.startActivity receives the
            // failure message that names the app to install.
            AppUtils.startActivity(activity, Intent.createChooser(shareIntent, "分享到"),
                    "分享失败，请检查是否安装" + shareTipName);
        });
    }


    /**
     * 下载图片再分享
     *
     * @param context
     * @param urlList
     * @param listener
     */
    private static void downloadArrayImage(Context context, final List<String> urlList, FileDownloadListener listener) {
        // With no URLs, nothing is downloaded and the listener gets the same empty or null list
        // straight away. Because the listener is called here without a check, it must be non-null.
        if (ListUtils.isEmpty(urlList)) {
            listener.onComplete(urlList);
            return;
        }
        // The first map loads every URL as a Bitmap. The second writes each Bitmap into the
        // "goodsShareCache" internal cache and returns the file paths. rxScheduler sets the
        // threads, and ProgressSubscriber delivers the result.
        Observable.just(urlList)
                .map(new Function<List<String>, HashMap<String, Bitmap>>() {
                    @Override
                    public HashMap<String, Bitmap> apply(List<String> urls) throws Exception {
                        HashMap<String, Bitmap> map = new HashMap<>();
                        for (String url : urls) {
                            try {
                                // submit().get() blocks until Glide finishes, so the URLs load one
                                // after another. imageUrlHandler rewrites each URL first, and a
                                // local result is loaded as a File. A URL that fails is logged and
                                // left out of the map instead of failing the whole batch.
                                Bitmap resource = GlideApp.with(context.getApplicationContext())
                                        .asBitmap()
                                        .load(ImageLoaderUtils.isLocalPath(ImageLoaderUtils.imageUrlHandler(url)) ? new File(ImageLoaderUtils.imageUrlHandler(url)) : ImageLoaderUtils.imageUrlHandler(url))
                                        .submit()
                                        .get();
                                map.put(url, resource);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return map;
                    }
                }).map(new Function<HashMap<String, Bitmap>, List<String>>() {
            @Override
            public List<String> apply(HashMap<String, Bitmap> map) throws Exception {
                List<String> pathList = new ArrayList<>();
                // Each file is named by the MD5 of its original URL, so a given URL always maps to
                // the same cache name. Because the map is a HashMap, a repeated URL appears once,
                // and the output order need not match the input. Example: [a, b, a] yields two
                // paths, in hash order.
                for (Map.Entry<String, Bitmap> bitmapEntry :
                        map.entrySet()) {
                    // 转File
                    String initPath = FileUtils.saveImageToInternalCache(bitmapEntry.getValue(), MD5Utils.getMD5(bitmapEntry.getKey()), "goodsShareCache");
                    pathList.add(initPath);
                }
                return pathList;
            }
        })
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<List<String>>(context) {
                    @Override
                    public void onSuccess(List<String> filePathList) {
                        // An empty result means every download failed. The user sees a toast, the
                        // listener is not called, and the share stops here.
                        if (ListUtils.isEmpty(filePathList)) {
                            ToastUtils.showToast("图片获取失败，请稍后再试");
                            return;
                        }
                        if (listener != null) {
                            listener.onComplete(filePathList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After ProgressSubscriber's own error handling, a missing network goes to
                        // its network-exception handler; otherwise the exception message is shown
                        // as a toast.
                        if (!NetWorkUtils.isNetworkAvailable(context)) {
                            super.onNetWorkException(null);
                        } else {
                            ToastUtils.showToast(e.getMessage());
                        }
                    }
                });

    }


    /**
     * 分享多图
     *
     * @param context
     * @param sharePlatFormName
     * @param arrayImageInfo
     */
    public static void shareArrayImage(Context context, String sharePlatFormName, ShareMultiPicInfo arrayImageInfo) {
        // Defaults to a share that is not local.
        shareArrayImage(context, sharePlatFormName, arrayImageInfo, false);
    }

    public static void shareArrayImage(Context context, String sharePlatFormName, ShareMultiPicInfo arrayImageInfo, boolean isLocalShare) {
        // Defaults the tip shown before jumping to WeChat in the Moments flow.
        shareArrayImage(context, sharePlatFormName, arrayImageInfo, isLocalShare, "图片已保存到相册");
    }

    /**
     * 判断是下载图片还是从本地url获取
     *
     * @param context
     * @param sharePlatFormName
     * @param arrayImageInfo
     * @param isLocalShare
     */
    public static void shareArrayImage(Context context, String sharePlatFormName, ShareMultiPicInfo arrayImageInfo, boolean isLocalShare, String localTip) {
        // A null info or an empty list only shows a toast. Otherwise the mixed list is resolved
        // into local files before dispatching.
        if (arrayImageInfo == null || ListUtils.isEmpty(arrayImageInfo.picPathList)) {
            ToastUtils.showToast("图片获取失败");
            return;
        }
        List<String> httpImageList = new ArrayList<>();
        List<String> localImageList = new ArrayList<>();

        for (String s : arrayImageInfo.picPathList) {
            if (s.startsWith("https")) {
                httpImageList.add(s);
            } else {
                localImageList.add(s);
            }
        }

        // Downloaded files are appended after the local ones, so the example above becomes
        // ["/sdcard/2.jpg", cached copy of 1.jpg]. With no https paths, this callback runs at once
        // with the local list alone. If every download fails, onSuccess stops before this callback
        // and nothing is shared.
        downloadArrayImage(context, httpImageList, filePathList -> {
            if (ListUtils.notEmpty(filePathList)) {
                localImageList.addAll(filePathList);
            }
            ShareMultiPicInfo shareMultiPicInfo = ShareMultiPicInfo.create(localImageList, arrayImageInfo.content, arrayImageInfo.message);
            shareArrayImageReal(context, sharePlatFormName, shareMultiPicInfo, isLocalShare, localTip);
        });

    }

    /**
     * 进行多图分享
     *
     * @param context
     * @param sharePlatFormName
     * @param shareArrayImageInfo
     * @param isLocalShare
     */
    private static void shareArrayImageReal(Context context, String sharePlatFormName, ShareMultiPicInfo shareArrayImageInfo, boolean isLocalShare, String localTip) {

        //qq调用本地多图分享
        if (QQ.NAME.equals(sharePlatFormName)) {
            // QQ always takes the intent route with isLocalShare false, whatever the caller
            // passed.
            shareArrayImageByIntent(context, sharePlatFormName, shareArrayImageInfo, false, localTip);
        }
        //微博
        else if (SinaWeibo.NAME.equals(sharePlatFormName)) {
            // Sina Weibo gets every path in one ShareSDK image-array share, with the content as
            // text.
            shareMultiImageForSina(sharePlatFormName, shareArrayImageInfo.picPathList, shareArrayImageInfo.content);
        }
        //微信
        else if (Wechat.NAME.equals(sharePlatFormName)) {
            //判断图片是否为一张,一张用官方sdk分享
            if (shareArrayImageInfo.picPathList.size() == 1) {
                // A single picture goes through shareImage and the ShareSDK flow, with no listener
                // and without the content text. Two or more pictures use the send intent.
                shareImage(sharePlatFormName, SharePicInfo.create(shareArrayImageInfo.picPathList.get(0)), null);
                return;
            }
            //安卓10以上直接调用本地分享，否则先申请权限
            if (Build.VERSION.SDK_INT > 29) {
                // Above API 29, the intent is sent without a storage permission request. At 29 and
                // below, storage permission is requested first and the share runs from its grant
                // callback.
                shareArrayImageByIntent(context, sharePlatFormName, shareArrayImageInfo, isLocalShare, localTip);
                return;
            }
            // When context is not a FragmentActivity, the current BaseXswActivity activity hosts
            // the permission request.
            PermissionsUtils.getInstance().permissionsRequest(context instanceof FragmentActivity ? (FragmentActivity) context : BaseXswActivity.context, PermissionsUtils.TYPE_STORAGE, "多图分享功能", () -> {
                //调用微信本地分享
                shareArrayImageByIntent(context, sharePlatFormName, shareArrayImageInfo, isLocalShare, localTip);
            });

        }
        //分享到朋友圈
        else if (WechatMoments.NAME.equals(sharePlatFormName)) {
            //判断图片是否为一张
            if (shareArrayImageInfo.picPathList.size() == 1) {
                // Same single-picture shortcut as WeChat. For several pictures, Moments always
                // asks for storage permission, whatever the API level.
                shareImage(sharePlatFormName, SharePicInfo.create(shareArrayImageInfo.picPathList.get(0)), null);
                return;
            }
            //分享到朋友圈
            PermissionsUtils.getInstance().permissionsRequest(context instanceof FragmentActivity ? (FragmentActivity) context : BaseXswActivity.context, PermissionsUtils.TYPE_STORAGE, "多图分享功能", () -> {
                shareArrayImageByIntent(context, sharePlatFormName, shareArrayImageInfo, isLocalShare, localTip);
            });
        }
        //QQ空间
        else if (QZone.NAME.equals(sharePlatFormName)) {
            // QQ Zone only gets a toast; no share is attempted.
            ToastUtils.showToast("QQ空间暂不支持多图分享");
        }
        //其他
        else {
            // Any other name, including "share_more_platform", goes to the system chooser flow.
            shareArrayImageOtherPlatform(context instanceof FragmentActivity ? (FragmentActivity) context : BaseXswActivity.context, shareArrayImageInfo);
        }
    }

    /**
     * 打开微信
     *
     * @param context
     */
    public static void openWx(Context context) {
        // The launcher intent targets WeChat's main activity. NEW_TASK with CLEAR_TASK starts
        // WeChat at its launcher screen in a cleared task, which also allows a non-activity
        // context to start it.
        ThirdAppJumpUtil.ShowCommonShareDialog(Wechat.NAME, () -> {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName(PACKAGE_NAME_WEIXIN, PAGE_WEIXIN_MAIN);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(cmp);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        });
    }

    /**
     * Shares a web page. The "share_more_platform" choice sends only the URL, as plain text
     * through the chooser.
     */
    public static void shareLink(String sharePlatFormName, ShareLinkInfo linkInfo, PlatformActionListener listener) {
        //弹出分享的弹窗
        ThirdAppJumpUtil.ShowCommonShareDialog(sharePlatFormName, () -> {
            //判断是否选择分享到更多
            if (SHARE_MORE.equals(sharePlatFormName)) {
                // linkInfo is read here before the null check further down, so callers taking this
                // path must pass a non-null linkInfo.
                ShareUtils.shareTxtOtherPlatform(linkInfo.url);
                if (listener != null) {
                    listener.onComplete(new SystemSharePlatform(), Platform.ACTION_SHARE, null);
                }
                return;
            }
            showSdkInitDialogTip(aBoolean -> {
                        if (aBoolean) {
                            //判断下是否为空
                            if (TextUtils.isEmpty(sharePlatFormName) || linkInfo == null) {
                                return;
                            }
                            cn.sharesdk.framework.Platform platform = ShareSDK.getPlatform(sharePlatFormName);
                            cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setTitle(linkInfo.title);  //分享标题
                            sp.setTitleUrl(linkInfo.titleUrl); // 标题的超链接
                            // Empty content falls back to the title, so a link with only a title
                            // still carries text.
                            if (!TextUtils.isEmpty(linkInfo.content)) {
                                sp.setText(linkInfo.content);
                            } else {
                                sp.setText(linkInfo.title);
                            }
                            // Null and empty values are treated alike: a missing site name, site
                            // URL or image URL is replaced with a fixed default.
                            sp.setSite(TextUtils.isEmpty(linkInfo.siteName == null ? "" : linkInfo.siteName) ? "示例商城" : linkInfo.siteName);
                            sp.setSiteUrl(TextUtils.isEmpty(linkInfo.siteUrl == null ? "" : linkInfo.siteUrl) ? "http://www.site.example" : linkInfo.siteUrl);
                            String imageUrl = linkInfo.imageUrl;
                            sp.setImageUrl(TextUtils.isEmpty(imageUrl) ? "http://cdn.static.example/appicon/logo.jpg" : imageUrl);
                            // setUrl carries the shared link itself, while setTitleUrl is the link
                            // attached to the title.
                            sp.setUrl(linkInfo.url);
                            if (listener != null) {
                                platform.setPlatformActionListener(listener);
                            }
                            // 执行分享
                            platform.share(sp);
                        }
                    }
            );
        });
    }

    /**
     * 分享视频
     *
     * @param shareVideoInfo
     */
    public static void shareVideo(ShareVideoInfo shareVideoInfo, String sharePlatFormName) {
        // Overload that shares without a result listener.
        shareVideo(shareVideoInfo, sharePlatFormName, null);
    }

    /**
     * 分享视频
     *
     * @param shareVideoInfo
     * @param sharePlatformName
     */
    public static void shareVideo(ShareVideoInfo shareVideoInfo, String sharePlatformName, PlatformActionListener listener) {
        //自定义分享弹出框
        ThirdAppJumpUtil.ShowCommonShareDialog(sharePlatformName, () -> {
            //判断是否选择分享至更多
            if (SHARE_MORE.equals(sharePlatformName)) {
                // Only the video URL is shared, as text. shareVideoInfo must be non-null on this
                // path, since it is read before the checks below.
                ShareUtils.shareTxtOtherPlatform(shareVideoInfo.videoUrl);
                if (listener != null) {
                    listener.onComplete(new SystemSharePlatform(), Platform.ACTION_SHARE, null);
                }
                return;
            }
            showSdkInitDialogTip(aBoolean -> {
                if (aBoolean) {
                    //平台参数不为空
                    if (TextUtils.isEmpty(sharePlatformName)) {
                        return;
                    }
                    //视频url不为空
                    if (shareVideoInfo == null || TextUtils.isEmpty((shareVideoInfo.videoUrl))) {
                        return;
                    }
                    String videoUrl = shareVideoInfo.videoUrl;
                    String videoPicUrl = shareVideoInfo.videoPicUrl;
                    String shareTitle = shareVideoInfo.shareTitle;
                    String shareTxt = shareVideoInfo.shareTxt;

                    Platform platform = ShareSDK.getPlatform(sharePlatformName);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    // QQ and QQ Zone get a web page card pointing at the video URL, with the cover
                    // as its image. Every other platform gets a SHARE_VIDEO with title, cover and
                    // URL, and shareTxt is not sent.
                    if (TextUtils.equals(QQ.NAME, sharePlatformName) || TextUtils.equals(QZone.NAME, sharePlatformName)) {
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setTitle(shareTitle);  //分享标题
                        sp.setTitleUrl(videoUrl); // 标题的超链接
                        sp.setText(shareTxt);     //分享的文本
                        sp.setSite("示例商城");
                        sp.setSiteUrl(videoUrl);
                        sp.setImageUrl(videoPicUrl);
                        sp.setUrl(videoUrl);
                    } else {
                        sp.setShareType(Platform.SHARE_VIDEO);
                        sp.setTitle(shareTitle);
                        sp.setImageUrl(videoPicUrl);
                        sp.setUrl(videoUrl);
                    }
                    if (listener != null) {
                        platform.setPlatformActionListener(listener);
                    }
                    // 执行分享
                    platform.share(sp);
                }
            });
        });
    }

    /**
     * Plain-text share. Content is preferred and the title is the fallback, in both the chooser
     * and SDK paths.
     */
    public static void shareText(Context context, String sharePlatFormName, ShareLinkInfo shareLinkInfo, PlatformActionListener listener) {

        ThirdAppJumpUtil.ShowCommonShareDialog(sharePlatFormName, () -> {
            //判断是否选择分享到更多
            if (SHARE_MORE.equals(sharePlatFormName)) {
                // shareLinkInfo must be non-null on this path, because it is read before the null
                // check below.
                ShareUtils.shareTxtOtherPlatform(TextUtils.isEmpty(shareLinkInfo.content) ? shareLinkInfo.title : shareLinkInfo.content);
                if (listener != null) {
                    listener.onComplete(new SystemSharePlatform(), Platform.ACTION_SHARE, null);
                }
                return;
            }

            showSdkInitDialogTip(aBoolean -> {
                if (aBoolean) {
                    //platform不为空
                    if (TextUtils.isEmpty(sharePlatFormName) || shareLinkInfo == null) {
                        return;
                    }

                    Platform platform = ShareSDK.getPlatform(sharePlatFormName);
                    Platform.ShareParams sp = new Platform.ShareParams();

                    //qq单独分享
                    if (QQ.NAME.equals(sharePlatFormName)) {
                        // QQ bypasses ShareSDK: shareQQText sends only content, with no title
                        // fallback, through a direct intent. The listener is never attached or
                        // told the result, and the platform fetched above goes unused.
                        shareQQText(context, shareLinkInfo.content);
                        return;
                    } else {
                        sp.setShareType(Platform.SHARE_TEXT);
                        if (!TextUtils.isEmpty(shareLinkInfo.content)) {
                            sp.setText(shareLinkInfo.content);
                        } else {
                            sp.setText(shareLinkInfo.title);
                        }
                        if (listener != null) {
                            platform.setPlatformActionListener(listener);
                        }
                    }
                    platform.share(sp);
                }
            });
        });

    }

    /**
     * 分享微信小程序
     *
     * @param title   标题
     * @param icon    图片 可为bitmap和string
     * @param appId   小程序userName
     * @param appPath 小程序路径
     * @param url     不支持微信的版本将打开该web的url,可空填null
     */
    public static void shareWxExe(String title, Object icon, String appId, String appPath, String url) {
        // Always targets WeChat; the share dialog and SDK flow run before the mini program card is
        // built.
        ThirdAppJumpUtil.ShowCommonShareDialog(Wechat.NAME, () -> {
            showSdkInitDialogTip(aBoolean -> {
                if (aBoolean) {
                    Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    // The mini program user name and path identify the program to open. The url is
                    // the web fallback and gets a default when empty.
                    sp.setWxUserName(appId);
                    sp.setWxPath(appPath);
                    sp.setTitle(title);
                    // icon may be a String URL or a Bitmap. Any other type, or null, leaves the
                    // card without an image.
                    if (icon instanceof String) {
                        sp.setImageUrl((String) icon);
                    } else if (icon instanceof Bitmap) {
                        sp.setImageData((Bitmap) icon);
                    }
                    sp.setUrl(TextUtils.isEmpty(url) ? "http://www.shop.example" : url);
                    sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
                    platform.share(sp);
                }
            });
        });
    }


    /**
     * 微博分享
     *
     * @param sharePlatFormName
     * @param picPaths
     * @param text
     */
    private static void shareMultiImageForSina(String sharePlatFormName, final List<String> picPaths, String text) {
        //自定义分享弹出框
        ThirdAppJumpUtil.ShowCommonShareDialog(sharePlatFormName, () -> {
            // Reached from shareArrayImageReal after downloads. A null list ends the share
            // silently after the SDK prompts.
            showSdkInitDialogTip(aBoolean -> {
                if (aBoolean) {
                    //判断下是否为空
                    if (TextUtils.isEmpty(sharePlatFormName) || picPaths == null) {
                        return;
                    }
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_IMAGE);
                    sp.setText(text);
                    // The list is copied into a String array, so ShareSDK gets every path in a
                    // single share.
                    sp.setImageArray(picPaths.toArray(new String[]{}));
                    Platform platform = ShareSDK.getPlatform(sharePlatFormName);
                    platform.share(sp);
                }
            });
        });
    }

    /**
     * Sends text straight to QQ's share screen, without a chooser. A missing QQ shows a toast; any
     * other exception is swallowed without feedback.
     */
    private static void shareQQText(Context context, String shareContent) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setComponent(new ComponentName(PACKAGE_NAME_QQ, PAGE_QQ_JUMP));
            context.startActivity(shareIntent);
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                ToastUtils.showToast("分享失败，请检查是否安装QQ");
            }
        }
    }

    /**
     * 微信逐张分享方式
     *
     * @param context
     * @param sharePlatFormName
     * @param shareArrayImageInfo
     * @param isLocalShare
     */
    private static void shareArrayImageByIntent(Context context, String sharePlatFormName, ShareMultiPicInfo shareArrayImageInfo, boolean isLocalShare, String localTip) {
        //自定义分享弹出框
        ThirdAppJumpUtil.ShowCommonShareDialog(sharePlatFormName, WechatMoments.NAME.equals(sharePlatFormName), () -> {
            // The dialog's second argument is true only for WechatMoments. Inside, an empty
            // platform name or a null info ends the share silently.
            if (TextUtils.isEmpty(sharePlatFormName) || shareArrayImageInfo == null) {
                return;
            }
            List<String> picPathList = shareArrayImageInfo.picPathList;
            if (picPathList != null && !picPathList.isEmpty()) {
                if (context != null) {
                    //在分享的图片不为空的情况去建立一个list uri
                    ArrayList<Uri> imageUriList = new ArrayList<>();
                    for (String path : picPathList) {
                        Uri shareUri = null;
                        if (sharePlatFormName.equals(QQ.NAME)) {
                            //QQ使用FileProvider
                            shareUri = UrlReplace.getFileProvider(MainApplication.getAppContext(), path);
                        } else {
                            //其他平台按系统版本选择uri方案
                            if (Build.VERSION.SDK_INT > 29) {
                                shareUri = UrlReplace.getFileProvider(MainApplication.getAppContext(), path);
                            } else {
                                shareUri = FileUtils.getContentUri(MainApplication.getAppContext(), "image/*", new File(path));
                            }
                        }
                        if (shareUri != null) {
                            imageUriList.add(shareUri);
                        }
                    }
                    //没有可分享的图片
                    if (imageUriList.size() < 1) {
                        ToastUtils.showToast("分享图片为空");
                        return;
                    }

                    try {
                        Intent oprate = new Intent();
                        // From API 24, the grant flags let WeChat or QQ read the URIs; below that,
                        // only NEW_TASK is set here.
                        if (Build.VERSION.SDK_INT >= 24) {
                            oprate.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            oprate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // Example: three paths with one null URI give two URIs. The share still
                        // goes ahead with those two, after a toast suggesting the album for the
                        // rest.
                        if (imageUriList.size() != picPathList.size()) {
                            ToastUtils.showToast("分享图片部分获取不成功，请从相册选择进行分享");
                        }
                        ComponentName componentName = null;
                        if (sharePlatFormName.equals(QQ.NAME)) {
                            //QQ直接跳转到指定界面
                            componentName = new ComponentName(PACKAGE_NAME_QQ, PAGE_QQ_JUMP);
                        } else if (sharePlatFormName.equals(Wechat.NAME)) {
                            //微信直接跳转到微信的分享界面
                            componentName = new ComponentName(PACKAGE_NAME_WEIXIN, PAGE_WEIXIN_MESSAGE);
                        } else if (sharePlatFormName.equals(WechatMoments.NAME)) {
                            //微信的朋友圈
                            String finalLocalTip = localTip;

                            // Moments never receives the intent built above. After storage
                            // permission is granted, the pictures are saved to the gallery only
                            // above API 29. The user then sees either the in-app Moments guide
                            // dialog (when isLocalShare) or localTip as a toast, followed by a
                            // jump to WeChat's main screen.
                            FragmentActivity topActivity = context instanceof FragmentActivity ? (FragmentActivity) context : BaseXswActivity.context;
                            PermissionsUtils.getInstance().permissionsRequest(topActivity, PermissionsUtils.TYPE_STORAGE, () -> {
                                //10以上单独保存
                                if (Build.VERSION.SDK_INT > 29) {
                                    FileUtils.saveSelectedPicToGallery(context, picPathList, false, true);
                                }
                                if (isLocalShare) {
                                    //弹出朋友圈分享引导弹窗
                                    WxFriendsBottomShareDialog friendsShareDialog = WxFriendsBottomShareDialog.createDialog(context);
                                    friendsShareDialog.show();
                                } else {
                                    //提示后跳转到微信
                                    ToastUtils.showToast(finalLocalTip);
                                    //跳转到微信
                                    openWx(context);
                                }
                            });

                            // Returning here skips the multi-send below for Moments.
                            return;
                        }
                        // Only QQ and WeChat reach this point with an explicit component; without
                        // one, the intent stays implicit.
                        if (null != componentName) {
                            oprate.setComponent(componentName);
                        }
                        // addFlags keeps the flags set above and adds the read grant, so below API
                        // 24 the intent carries NEW_TASK plus read permission.
                        oprate.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        oprate.setAction(Intent.ACTION_SEND_MULTIPLE);
                        oprate.setType("image/*");
                        oprate.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriList);
                        context.startActivity(oprate);
                    } catch (Exception e) {
                        try {
                            // A SecurityException triggers a retry through the system chooser,
                            // using FileProvider URIs for every path and no explicit component.
                            if (e instanceof SecurityException) {
                                Intent oprate = new Intent();
                                oprate.setAction(Intent.ACTION_SEND_MULTIPLE);
                                ArrayList<Uri> fileProviderList = UrlReplace.getFileProviderList(MainApplication.getAppContext(), picPathList);
                                if (Build.VERSION.SDK_INT >= 24) {
                                    oprate.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                } else {
                                    oprate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                oprate.setType("image/*");
                                oprate.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileProviderList);
                                AppUtils.startActivity(context, Intent.createChooser(oprate, "分享到"),
                                        "分享失败");

                            } else if (e instanceof ActivityNotFoundException) {
                                // A missing target app yields a toast naming QQ or WeChat. Any
                                // other exception type is dropped silently, and a failure in the
                                // retry itself shows a generic toast.
                                String shareTipName = "";
                                if (TextUtils.equals(sharePlatFormName, QQ.NAME)) {
                                    shareTipName = "QQ";
                                } else if (TextUtils.equals(sharePlatFormName, Wechat.NAME) ||
                                        TextUtils.equals(sharePlatFormName, WechatMoments.NAME)) {
                                    shareTipName = "微信";
                                }
                                ToastUtils.showToast("分享失败，请检查是否安装" + shareTipName);
                            }
                        } catch (Exception e2) {
                            ToastUtils.showToast("分享失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * 分享第三方多图
     *
     * @param shareInfo
     */
    private static void shareArrayImageOtherPlatform(FragmentActivity context, ShareMultiPicInfo shareInfo) {
        // Above API 29 the chooser flow runs at once; otherwise storage permission is requested
        // first.
        if (Build.VERSION.SDK_INT > 29) {
            shareArrayImageOtherPlatformReal(shareInfo);
        } else {
            PermissionsUtils.getInstance().permissionsRequest(context, PermissionsUtils.TYPE_STORAGE, "多图分享功能", () -> {
                shareArrayImageOtherPlatformReal(shareInfo);
            });
        }
    }

    private static void shareArrayImageOtherPlatformReal(ShareMultiPicInfo shareInfo) {
        // The "share_more_platform" dialog runs first. A null info, an empty list or no current
        // activity ends the share silently.
        ThirdAppJumpUtil.ShowCommonShareDialog(SHARE_MORE, () -> {
            if (shareInfo == null) return;
            List<String> picPathList = shareInfo.picPathList;
            if (picPathList != null && !picPathList.isEmpty()) {
                Activity activity = BaseXswActivity.context;
                if (activity != null) {
                    try {
                        Intent oprate = new Intent();
                        oprate.setAction(Intent.ACTION_SEND_MULTIPLE);

                        //在分享的图片不为空的情况去建立一个list uri
                        //判断使用哪个提供者
                        ArrayList<Uri> imageUriList = null;
                        // Above API 29 FileProvider URIs are used, otherwise content-provider
                        // URIs. The result is copied into a new ArrayList for the parcelable
                        // extra.
                        if (Build.VERSION.SDK_INT > 29) {
                            imageUriList = new ArrayList<Uri>(UrlReplace.getFileProviderList(activity, picPathList));
                        } else {
                            imageUriList = new ArrayList<Uri>(UrlReplace.getContentProviderList(activity, picPathList));
                        }

                        // With an empty URI list, the pictures are saved to the gallery and the
                        // user is asked to pick them from there.
                        if (imageUriList.isEmpty()) {
                            FileUtils.saveSelectedPicToGallery(activity, picPathList);
                            ToastUtils.showToast("亲，您选取的图片未能直接分享，请从相册手动选择进行分享");
                            return;
                        }
                        if (imageUriList.size() != picPathList.size()) {
                            ToastUtils.showToast("分享图片部分获取不成功，请从相册选择进行分享");
                        }


                        if (Build.VERSION.SDK_INT >= 24) {
                            oprate.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            oprate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        oprate.setType("image/*");
                        oprate.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriList);
                        AppUtils.startActivity(activity, Intent.createChooser(oprate, "分享到"),
                                "分享失败");

                    } catch (Exception e) {
                        // Any exception from the first attempt, not only a SecurityException,
                        // falls back to FileProvider URIs for all paths, built with the
                        // application context.
                        try {
                            Intent oprate = new Intent();
                            oprate.setAction(Intent.ACTION_SEND_MULTIPLE);
                            ArrayList<Uri> fileProviderList = UrlReplace.getFileProviderList(MainApplication.getAppContext(), picPathList);
                            if (Build.VERSION.SDK_INT >= 24) {
                                oprate.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            } else {
                                oprate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            oprate.setType("image/*");
                            oprate.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileProviderList);
                            AppUtils.startActivity(activity, Intent.createChooser(oprate, "分享到"),
                                    "分享失败");
                        } catch (Exception e2) {
                            ToastUtils.showToast("分享失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * 分享文字至更多
     */
    private static void shareTxtOtherPlatform(String text) {
        // Empty or null text is ignored silently, yet callers on the "share_more_platform" path
        // still report completion to their listener.
        if (TextUtils.isEmpty(text)) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        AppUtils.startActivity(BaseXswActivity.context, Intent.createChooser(intent, "分享到"),
                "分享失败");
    }

    /**
     * 分享图片至其他应用
     */
    private static void shareImageOtherPlatform(SharePicInfo shareImageInfo) {
        // The current activity is read once, before any download, so the later share uses the
        // activity that was current at call time.
        if (shareImageInfo == null || TextUtils.isEmpty(shareImageInfo.picPath)) return;
        Activity activity = BaseXswActivity.context;
        try {
            // Any path starting with "http" (so "https" too) is downloaded into the internal
            // "SharePic" cache, named by the URL's MD5 plus ".jpg", and shared from there once
            // saved. Other paths are shared as local files.
            if (shareImageInfo.picPath.startsWith("http")) {
                FileUtils.saveFileFromNet(FileUtils.getInternalCacheFileDirPath("SharePic") + MD5Utils.getMD5(shareImageInfo.picPath) + ".jpg", shareImageInfo.picPath, false, new ProgressSubscriber<SaveFileBean>() {
                    @Override
                    public void onSuccess(@NonNull SaveFileBean saveFileBean) {
                        super.onSuccess(saveFileBean);
                        //对返回文件的路径进行判断
                        if (TextUtils.isEmpty(saveFileBean.path) || TextUtils.isEmpty(saveFileBean.savePath)) {
                            ToastUtils.showToast("图片获取失败");
                            return;
                        }
                        //拿到存放的路径去分享
                        shareOtherPlatformByIntent(saveFileBean.savePath, activity);
                    }
                });
            } else {
                shareOtherPlatformByIntent(shareImageInfo.picPath, activity);
            }
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    }


    /**
     * A null activity means nothing is shared.
     */
    private static void shareOtherPlatformByIntent(String picPath, Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // From API 24, the file is exposed through the FileProvider with grant flags. Below
            // that, a plain file URI from Uri.fromFile is used together with NEW_TASK.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                //分享保存图片路径
                intent.putExtra(Intent.EXTRA_STREAM, UrlReplace.getFileProvider(activity, picPath));
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //分享保存图片路径
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picPath)));
            }
            AppUtils.startActivity(activity, Intent.createChooser(intent, "分享到"),
                    "分享失败");
        }
    }

    /**
     * Callback for downloadArrayImage. It receives the cached file paths, or the original list
     * when that list held no URLs.
     */
    interface FileDownloadListener {
        void onComplete(List<String> filePathList);
    }

}
