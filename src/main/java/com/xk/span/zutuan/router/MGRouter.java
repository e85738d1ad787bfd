package com.xk.span.zutuan.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.model.ExecuteResult;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.router.plugin.base.PluginFactory;
import com.xk.span.zutuan.router.utils.MGRouterUtils;
import com.xk.span.zutuan.router.utils.MGUrlUtils;
import com.xk.span.zutuan.utils.UrlReplace;

import java.io.Serializable;

/**
 * 路由入口类
 */
public class MGRouter {


    private MGRouter() {
    }

    /***
     * 成功则表示能够找到匹配并且执行成功，失败的情况包括：1.url参数错误；2.未找到对应跳转界面
     * 对应跳转界面如需要返回参数，请实现MGRouteCallback接口
     * @param context 上下文
     * @param url     地址
     * @return 路由是否成功
     */
    public static boolean route(Context context, String url) {
        return MGRouter.route(context, null, url, true, null);
    }


    /***
     * @param context 上下文
     * @param url     地址
     * @param extrasData   router-Act跳转到Router-Act 需要额外的数据
     * @return 路由是否成功
     */
    public static boolean route(Context context, String url, String extrasData) {
        return MGRouter.route(context, null, url, true, extrasData);
    }


    /***
     * 路由
     * @param context 上下文
     * @param url     地址
     * @param openWeb web是否用 内置web  跳转
     * @return 路由是否成功
     */
    public static boolean route(Context context, String url, boolean openWeb) {
        return MGRouter.route(context, null, url, openWeb, null);
    }


    /**
     * @param context       上下文
     * @param routeCallback 路由跳转回调
     * @param url           路由目标url
     * @return 如果 能够处理 返回true 反之返回false
     */
    public static boolean route(Context context, MGRouteCallback routeCallback, String url) {
        // This overload passes openWeb=false, so http urls go through plugin parsing instead of
        // the web page.
        return MGRouter.route(context, routeCallback, url, false, null);
    }


    /***
     * 成功则表示能够找到匹配并且执行成功，失败的情况包括：1.url参数错误；2.未找到对应跳转界面
     * 对应跳转界面如需要返回参数，请实现MGRouteCallback接口
     * @param context 上下文
     * @param url     地址
     * @param openWeb web是否用 内置web  跳转
     * @param extrasData   router-Act跳转到Router-Act 需要额外的数据
     */
    public static boolean route(Context context, MGRouteCallback routeCallback, String url, boolean openWeb, String extrasData) {
        //初始化失败
        if (!MGRouterUtils.appHasInit(context, url)) {
            return false;
        }
        //url为空
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        //  bxm 协议 需要登录
        if (url.startsWith("bxm://")) {
            if (!MGUserUtils.isUserLogin()) {
                UserQuickLoginActivity.goToPage(context);
            }
            return false;
        }
        // 如果打开web的内置页面   并且 协议头是http://https://
        if (openWeb && url.startsWith("http")) {
            MGWebActivity.goToPage(context, UrlReplace.urlReplace(context, url));
            return true;
        }
        Command command = MGUrlUtils.parseUrlToCommand(url);
        //命令 为空
        if (command == null) {
            return false;
        }
        // Extra data is attached to the command before the plugin is created, so the factory and
        // plugin can see it.
        command.extrasData = extrasData;
        BasePlugin plugin = PluginFactory.createPlugin(command);
        if (plugin != null) {
            try {
                plugin.execute(context, command, new ExecuteListener() {
                    @Override
                    public void onFinish(ExecuteResult executeResult) {
                        if (routeCallback != null) {
                            routeCallback.callback(executeResult);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 封装Activity的跳转
     *
     * @param activity          activity
     * @param cls               cls
     * @param serializeableData serializeableData
     * @param <T>               T
     */
    public static <T extends Serializable> void goPageAcitvity(Context activity, Class cls, T serializeableData) {
        Intent intent = new Intent(activity, cls);
        // The payload goes under the "data" key; it is null when the two-argument overload is
        // used.
        intent.putExtra("data", serializeableData);
        /**
         * Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag. Is this really what you want?
         */
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void goPageAcitvity(Context activity, Class cls) {
        MGRouter.goPageAcitvity(activity, cls, null);
    }

}
