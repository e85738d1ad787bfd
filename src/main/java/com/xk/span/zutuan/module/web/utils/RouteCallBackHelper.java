/*
 * Dispatches a router ExecuteResult by its domain and then its action, parsing its JSON data
 * string into a map. For the user-domain authorization actions, a flag value of 1 triggers the
 * matching AppCallJsUtils notification on the WebView.
 */
package com.xk.span.zutuan.module.web.utils;

import android.webkit.WebView;

import com.xk.span.zutuan.router.model.ExecuteResult;
import com.xk.span.zutuan.utils.JsonUtils;

import java.util.Map;

/**
 * @describe 工具类：router回调处理方法帮助类
 */

public class RouteCallBackHelper {

    /**
     * 根据不同的回调进行不同的处理
     * @param webView
     * @param data
     */
    public static void handleRouterCallbackResult(WebView webView, ExecuteResult data) {
        String domain = data.domain;
        switch (domain){
            case "pdd":{
                if (data.action.equals("openPddUrl")){
                    String dataString = data.data;
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(dataString);
                    int jumpGo = (int) resultMap.get("jumpGo");
                }
            }
            break;
            case "user":{
                if (data.action.equals("toTaobaoOauth")){
                    String dataString = data.data;
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(dataString);
                    // The flag is read by unboxing the map value through an int cast. Only 1
                    // triggers the notice; any other value does nothing.
                    int tbAuth = (int) resultMap.get("tbAuth");
                    //淘宝授权成功
                    if (tbAuth == 1){
                        AppCallJsUtils.tbOauthSuccess(webView);
                    }
                }else if (data.action.equals("toTaobaoLiveOauth")){
                    String dataString = data.data;
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(dataString);
                    int tbLiveAuth = (int) resultMap.get("tbLiveAuth");
                    //淘宝授权成功
                    if (tbLiveAuth == 1){
                        AppCallJsUtils.tbLiveOauthSuccess(webView);
                    }
                }
            }
            break;
            // Unknown domains are ignored, and so are unknown actions within a known domain.
            default:break;
        }
    }
}
