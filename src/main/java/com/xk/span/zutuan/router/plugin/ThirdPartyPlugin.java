/*
 * Opens another installed app from a thirdParty callApp command, falling back to a web page.
 * openThirdPartyApp reads appUrl, appName, h5Url, pkgname and openByPkgname from the JSON payload.
 * Without appUrl it can only open h5Url in MGWebActivity. Otherwise it shows ThirdAppJumpUtil's
 * dialog and, in the confirm callback, launches either by package name or with an ACTION_VIEW
 * intent on appUrl. Either route failing falls back to openUrl, which picks an external browser,
 * the in-app web page or a toast.
 */
package com.xk.span.zutuan.router.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ThirdAppJumpUtil;
import com.xk.span.zutuan.utils.ToastUtils;

public class ThirdPartyPlugin implements BasePlugin {
    public static final String DOMAIN = "thirdParty";
    private static final String ACTION_CALL_ALL = "callApp";


    @Override
    public void execute(Context context, Command command, ExecuteListener listener) {
        // Only callApp is handled; any other action is ignored.
        switch (command.action) {
            case ACTION_CALL_ALL:
                openThirdPartyApp(context, command.data);
                break;
        }
    }

    private void openThirdPartyApp(Context context, String data) {

        JSONObject jsonObject = JSONObject.parseObject(data);
        // A payload that parses to null does nothing.
        if (jsonObject != null) {
            //跳转的uri地址
            String appUrl = jsonObject.getString("appUrl");
//            上传第三方app的时候给app命名  拼接弹框
            String appName = jsonObject.getString("appName");
//            h5地址 没有安装app的时候，跳转h5地址
            String h5Url = jsonObject.getString("h5Url");

            String pkgname = jsonObject.getString("pkgname");//第三方app的包名

            // Read as an Integer so that a missing key stays null and is treated like 0.
            Integer openByPkgname = jsonObject.getInteger("openByPkgname");

            // With no appUrl, h5Url is opened directly and no dialog is shown. If both are empty,
            // nothing happens.
            if(TextUtils.isEmpty(appUrl)){//无url
                if(!TextUtils.isEmpty(h5Url))MGWebActivity.goToPage(context,h5Url);
                return;
            }
            // The lambda runs later, from the dialog, and captures context and the parsed fields.
            ThirdAppJumpUtil.showCommonDialog(appUrl, appName,pkgname, () -> {
                // 是否通过包名启动（启动失败后打开h5地址）
                //0:不是；1:是
                if(openByPkgname != null && openByPkgname == 1 && !TextUtils.isEmpty(pkgname)){
                    // Package launch is used only when openByPkgname is 1 and pkgname is
                    // non-empty. A 1 with an empty pkgname still takes the URI route below.
                    if (!AndroidUtils.launchIntentForPackage(context, pkgname)) {
                        openUrl(context, h5Url, appName);
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                        // FLAG_ACTIVITY_NEW_TASK is required by Android when the context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        openUrl(context, h5Url, appName);
                    }
                }
            }, 0L);
        }
    }

    private void openUrl(Context context,String url,String appName){
        //蒲公英网址用浏览器打开，其余用webview打开
        if (StringUtils.isNotNull(url) && url.contains("www.pgyer.com")){
            AndroidUtils.openBrowser(context,url);
        }else if (!TextUtils.isEmpty(url)) {
            MGWebActivity.goToPage(context, url);
        } else {
            // With no fallback URL, the toast names the app when appName is known and uses a
            // generic message otherwise.
            if (!TextUtils.isEmpty(appName)) {
                ToastUtils.showToast("未安装" + appName);
            } else {
                ToastUtils.showToast("打开第三方APP失败!");
            }
        }
    }
}
