/*
 * Routes "share" domain commands by action name: a generic share, the app share page, sharing a
 * WeChat mini program, and opening one. The generic share parses a JSON payload, stops if the
 * login or authorization gate asks for it, and maps a numeric platform code to one of three
 * targets. Those targets are a bottom share dialog, a local action (save video, save image, copy
 * link), or a direct share through a ShareSDK platform. Each path reads only the passed context
 * and command data.
 */
package com.xk.span.zutuan.router.plugin;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.ShareVideoInfo;
import com.xk.span.zutuan.module.share.ui.activity.AppShareActivity;
import com.xk.span.zutuan.module.share.ui.dialog.CommonBottomShareDialog;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MGCommonService;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.WxUtils;
import com.xk.span.zutuan.widget.TaskActionButtonManger;

import java.io.FileNotFoundException;

/**
 * Has no instance fields, so one instance can serve any number of commands.
 */
public class SharePlugin implements BasePlugin {

    /**
     * The action constants below are compared with Command.action in execute.
     */
    public static final String DOMAIN = "share";
    private static final String ACTION_SHARE = "toShare";
    private static final String ACTION_APP_SHARE = "toAppShare";

    /**
     * Opens a mini program, while ACTION_APP_SHARE_WXMINIPROGRAM shares one; both read userName
     * and path from the same JSON keys.
     */
    private static final String ACTION_NEW_APP_MINI = "toOpenMiniProgram";
    private static final String ACTION_APP_SHARE_WXMINIPROGRAM = "toShareMiniProgram";


    @Override
    public void execute(Context context, Command command, ExecuteListener listener) {
        // A String switch throws on a null action. An action matching no case returns without
        // doing anything and never calls the listener.
        switch (command.action){
            case ACTION_SHARE:
                // Both branches call toShare the same way; the activity-state check happens inside
                // toShare.
                if(context instanceof FragmentActivity){
                    toShare(context,command.data);
                }else{
                    toShare(context,command.data);
                }
                break;
            case ACTION_APP_SHARE:
                if(context instanceof FragmentActivity){
                    // Null or empty data opens the plain app share page. Otherwise the data goes
                    // through TaskActionButtonManger.getJson and opens the task variant of the
                    // page.
                    if(TextUtils.isEmpty(command.data)){
                        goToAppShare(context);
                    }else{
                        AppShareActivity.goToPageTask(context, TaskActionButtonManger.getJson(command.data));
                    }
                }else{
                    if(TextUtils.isEmpty(command.data)){
                        goToAppShare(context);
                    }else{
                        AppShareActivity.goToPageTask(context, TaskActionButtonManger.getJson(command.data));
                    }
                }
                break;
            case ACTION_APP_SHARE_WXMINIPROGRAM:
                toShareWxMini(context,command.data);
                break;
            case ACTION_NEW_APP_MINI:
                    toWxMini(context,command.data);
                break;
        }
    }

    private void toWxMini(Context context, String data) {
        // The data must be JSON object text. A missing key gives null from getString, and that
        // null is passed on as it is.
        JSONObject jsonObject = JSONObject.parseObject(data);
        String userName = jsonObject.getString("userName");//小程序原始id
        String path = jsonObject.getString("path");//小程序页面路径

        // The helper takes path before userName, the reverse of the order the keys are read.
        WxUtils.openWxMiniPage(context,path,userName);
    }

    private void toShareWxMini(Context context, String data) {
        JSONObject jsonObject = JSONObject.parseObject(data);
        String userName = jsonObject.getString("userName");//小程序原始id
        String path = jsonObject.getString("path");//小程序页面路径
        String title = jsonObject.getString("shareTitle");//分享名称
        String mImgUrl = jsonObject.getString("pic");//小程序的大图
        String webpageUrl = jsonObject.getString("webpageUrl");//兼容低版本的网页默认

        // The keys are passed in shareWxExe's argument order: title, image, userName, path,
        // webpageUrl. Context is not used.
        ShareUtils.shareWxExe(title, mImgUrl, userName, path, webpageUrl);
    }

    private void toShare(Context context, String data) {
        // Stops unless BaseXswActivity.isActivityNotFinished accepts the context, so no dialog or
        // permission request starts otherwise.
        if(!BaseXswActivity.isActivityNotFinished(context))return;

        JSONObject jsonObject = JSONObject.parseObject(data);
        // A null parse result ends the call without sharing anything.
        if (jsonObject != null) {
            // 0:文字 1：链接 2：图片 3：视频
            int shareType = jsonObject.getIntValue("shareType");
            //0：自定义分享；1:微信; 2:微信朋友圈；3:qq; 4:QQ空间；5:微博 ; 6:保存至相册(视频) 7:保存图片 9：复制链接
            int sharePlatformType = jsonObject.getIntValue("sharePlatformType");
            String shareUrl = jsonObject.getString("shareUrl");
            String shareTitle = jsonObject.getString("shareTitle");
            String description = jsonObject.getString("description");
            String pic = jsonObject.getString("pic");
            String video = jsonObject.getString("video");
            // 是否免登录 0否 1是（默认1）
            int donotNeedLogin = 1;
            if(jsonObject.containsKey("donotNeedLogin")){
                donotNeedLogin = jsonObject.getIntValue("donotNeedLogin");
            }
            //是否免授权 0否 1是（默认1）
            int donotNeedOauth = 1;
            if(jsonObject.containsKey("donotNeedOauth")){
                donotNeedOauth = jsonObject.getIntValue("donotNeedOauth");
            }

            // If needAuth is present it overrides donotNeedOauth: needAuth 1 gives needOauth 0,
            // and any other value gives 1. Example: donotNeedOauth 1 and needAuth 1 make needOauth
            // 0, so the channel record check runs.
            int needOauth = donotNeedOauth;
            if(jsonObject.containsKey("needAuth")){//needAuth为1时需要授权
                needOauth =  jsonObject.getIntValue("needAuth")==1?0:1;
            }

            // Login is checked before authorization. The share stops as soon as either helper
            // returns true.
            if( donotNeedLogin != 1 ) {  //需要登录
                if (MGUserUtils.needMGUserLogin(context)) return;
            }
            if( needOauth != 1) {//需要授权
                if (MGUserUtils.needChannelRecord()) return;
            }

            // Zero, negative and missing platform codes all open the dialog.
            if (sharePlatformType <= 0) {//自定或默认义
                customBottomShare(context, shareType, shareUrl, shareTitle,description, pic, video);
            } else {
                String platform = "";
                // Codes 8 and above 9 match no case and leave platform empty.
                switch (sharePlatformType) {
                    case 1:
                        platform = Wechat.NAME;
                        break;
                    case 2:
                        platform = WechatMoments.NAME;
                        break;
                    case 3:
                        platform = QQ.NAME;
                        break;
                    case 4:
                        platform = QZone.NAME;
                        break;
                    case 5:
                        platform = SinaWeibo.NAME;
                        break;
                    case 6://保存视频
                        platform = "share_save_video";
                        break;
                    case 7://保存图片
                        platform = "share_save_img";
                        break;
                    case 9: //复制链接
                        platform = "share_copy_link";//先传url；
                        break;
                }
                // An unmapped code gets here with platform still "" and falls back to the same
                // dialog as code 0.
                if(StringUtils.isNull(platform)){//字符串非法；
                    customBottomShare(context, shareType, shareUrl, shareTitle, description,pic, video);
                }else if("share_save_video".equals(platform)){//保存视频，先适配一次
                    if(StringUtils.isNotNull(video)){
                        // The MD5 of the video URL becomes the file name, so the same URL always
                        // gives the same target path: the MG video directory plus the hash plus
                        // ".mp4".
                        String videoPath = MD5Utils.getMD5(video);
                        if(!TextUtils.isEmpty(videoPath)) {
                            // This cast requires the context to be a FragmentActivity at runtime.
                            // The download runs only inside the callback passed for the storage
                            // permission.
                            PermissionsUtils.getInstance().permissionsRequest((FragmentActivity) context,PermissionsUtils.TYPE_STORAGE,"保存图片和视频功能",()->{
                                try {
                                    String mgVideoPath = FileUtils.getFileMGVideoPath() + videoPath + ".mp4";
                                    MGCommonService.downloadFile(context,video,mgVideoPath,true);
                                    // The toast shows only when downloadFile returns without
                                    // throwing. A FileNotFoundException skips it and is only
                                    // printed.
                                    ToastUtils.showToast("视频开始下载，下拉通知栏查看进度!");
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    }else{
                        ToastUtils.showToast("视频链接为空!");
                    }
                }else if("share_save_img".equals(platform)){
                    // Needs the same FragmentActivity context and storage permission as the video
                    // path. pic is passed to the gallery save even if it is null.
                    PermissionsUtils.getInstance().permissionsRequest((FragmentActivity) context,PermissionsUtils.TYPE_STORAGE,"保存图片和视频功能",()-> FileUtils.saveSelectedPicToGallery(context,pic));
                }else if("share_copy_link".equals(platform)){//需要求先放到剪贴板中
                    // Only shareUrl is copied, whatever the shareType.
                    AppClipboardUtils.copyText(shareUrl);
                }else{
                    // Only codes 1 to 5 get here, each with a ShareSDK platform NAME.
                    startShareOperator(context,platform,shareType,shareUrl,shareTitle,description,pic,video);
                }
            }

        }
    }

    /**
     * 启动分享操作逻辑；
     * @param context
     */
    private void startShareOperator(Context context,String platform,int shareType, String shareUrl,String shareTitle,String description, String pic,String video) {
        // A shareType outside 0 to 3 matches no case and shares nothing. Text and link both pass
        // shareUrl twice to ShareLinkInfo.create, and only shareText receives the context.
        switch (shareType) {
            case 0:
                //分享文本
                ShareUtils.shareText(context, platform, ShareLinkInfo.create(shareTitle, shareUrl, description, pic, shareUrl), null);
                break;
            case 1:
                //分享链接
                ShareUtils.shareLink(platform, ShareLinkInfo.create(shareTitle, shareUrl, description, pic, shareUrl), null);
                break;
            case 2:
                //分享图片
                ShareUtils.shareImage(platform, SharePicInfo.create(pic), null);
                break;
            case 3:
                //分享视频
                ShareUtils.shareVideo(ShareVideoInfo.create(video, video, shareTitle, description), platform);
                break;
        }

    }


    /**
     * 自定义分享弹窗界面
     * @param context
     * @param shareType
     * @param shareUrl
     * @param shareTitle
     * @param description
     * @param pic
     * @param video
     */
    private void customBottomShare(Context context, int shareType, String shareUrl, String shareTitle, String description, String pic, String video) {
        // Builds the dialog first, then sets content according to shareType, then shows it.
        CommonBottomShareDialog commonBottomShareDialog = CommonBottomShareDialog.createDialog(context);
        switch (shareType) {
            case 0:
                //分享文本
                commonBottomShareDialog.setShareTextInfo(ShareLinkInfo.create(shareTitle, shareUrl, description, pic, shareUrl));
                break;
            case 1:
                //分享链接
                commonBottomShareDialog.setShareLinkInfo(ShareLinkInfo.create(shareTitle, shareUrl, description, pic, shareUrl));
                break;
            case 2:
                //分享图片
                commonBottomShareDialog.setSharePicInfo(SharePicInfo.create(pic));
                break;
            case 3:
                //分享视频
                commonBottomShareDialog.setShareVideoInfo(ShareVideoInfo.create(video, video, shareTitle, description));
                break;
        }

        // Runs for every shareType, so the dialog always gets video info, including after the type
        // 3 call above. Here the second argument is pic rather than video, and an empty or null
        // title becomes "视频".
        commonBottomShareDialog.setShareVideoInfo(
            ShareVideoInfo.create(video, pic,
                    TextUtils.isEmpty(shareTitle) ? "视频" : shareTitle, description));
        commonBottomShareDialog.show();
    }

    /**
     * Used by execute when the app-share command carries no data.
     */
    private void goToAppShare(Context context){
        AppShareActivity.goToPage(context);
    }



}
