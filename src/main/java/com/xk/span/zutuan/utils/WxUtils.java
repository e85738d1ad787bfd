/*
 * Opens WeChat or one of its mini programs, but only after ThirdAppJumpUtil.showWxJumpDialog calls
 * back its JumpListener. Each fixed open...Mini method supplies its own mini-program original ID
 * and passes it with the page path to executeMini. executeMini builds and sends a launch request
 * through the WeChat open SDK, and openWxMiniPage takes the ID from the caller. openWx instead
 * starts the WeChat launcher activity directly by component name.
 */
package com.xk.span.zutuan.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtils {

    /**
     * App ID passed to WXAPIFactory.createWXAPI for every launch request.
     */
    private static final String appId = "YOUR_WX_APP_ID";

    public static void openWxMiniPage(Context activity,String path,String userName){

        executeMini(activity,path, userName);
    }

    public static void openSuningPgMini(Context activity,String path) {


        String userName = "gh_157a722e7318";  //小程序原始ID


        executeMini(activity, path, userName);
    }


    public static void openSuningMini(Context activity,String path){


        String userName = "gh_1d1e15e90afc";  //小程序原始ID


        executeMini(activity,path, userName);
    }

    public static void openEleMini(Context activity,String path){


        String userName = "gh_6506303a12bb";  //小程序原始ID


        executeMini(activity,path, userName);
    }

    public static void openMTMini(Context activity,String path){


        String userName = "gh_870576f3c6f9";  //小程序原始ID



        executeMini(activity,path, userName);
    }

    /**
     * The launch runs only after the dialog calls the listener, so nothing happens if it never
     * does.
     */
    private static void executeMini(Context activity, String path, String userName) {
        ThirdAppJumpUtil.showWxJumpDialog(new ThirdAppJumpUtil.JumpListener() {
            @Override
            public void onClickJump() {
                // A new IWXAPI is created on each confirmation, using the context captured when
                // executeMini was called.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                // When StringUtils.isNotNull rejects the given ID, a default mini-program ID is
                // used instead.
                if(!StringUtils.isNotNull(userName)){
                    req.userName = "gh_acd94b8de1e1"; //默认小程序原始ID
                }

                req.path = path;                   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                // Type 0 asks for the release build of the mini program.
                req.miniprogramType = 0;
                api.sendReq(req);
            }
        });
    }


    public static void openWx(Context context){
        ThirdAppJumpUtil.showWxJumpDialog(new ThirdAppJumpUtil.JumpListener() {
            @Override
            public void onClickJump() {
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                // Explicit component for the launcher activity; startActivity throws
                // ActivityNotFoundException when that component is absent.
                ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK lets startActivity work when context is not an Activity, such as an
                // Application context.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setComponent(cmp);
                context.startActivity(launchIntent);
            }
        });


    }

}
