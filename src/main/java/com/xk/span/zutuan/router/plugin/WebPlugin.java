/*
 * Routes web-domain commands to browser and video screens: execute switches on command.action and
 * hands command.data, a JSON string, to one private method per action. toWeb does the most work.
 * It applies a login check and the isNeedOauthTb check, then copies optional flags, reward info,
 * and a custom user agent and script into a WebConfigBean. It then passes the URL through
 * UrlReplace and picks the full-screen or normal web activity. toInit instead passes the raw data
 * to the current context when that context is an MGWebHandler, and the listener is never used
 * here.
 */
package com.xk.span.zutuan.router.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.bean.WebConfigBean;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.JYWebViewActivity;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.module.web.activity.YingWebViewActivity;
import com.xk.span.zutuan.module.web.utils.MGWebHandler;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.ui.activity.MGPlayerActivity;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.UrlReplace;

public class WebPlugin implements BasePlugin {
    public static final String DOMAIN = "web";

    private static final String ACTION_TO_WEB = "toWeb";
    private static final String ACTION_TO_INIT = "toInit";
    private static final String ACTION_TO_PLAY_VIDEO = "toPlayVideo"; //开启视频播放
    private static final String ACTION_TO_JY = "toJY";
    private static final String ACTION_TO_YG = "toYG";

    @Override
    public void execute(Context context, Command command, ExecuteListener listener) {
        switch (command.action) {
            case ACTION_TO_WEB:
                toWeb(context, command.data, command.extrasData);
                break;
            case ACTION_TO_INIT:
                toWebInit(context, command.data);
                break;
            case ACTION_TO_PLAY_VIDEO:
                toPlayVideo(context, command.data);
                break;
            case ACTION_TO_JY:
                toJY(context,command.data);
                break;
            case ACTION_TO_YG:
                toYG(context,command.data);
                break;
        }
    }
    private void  toJY(Context context, String data) {
        // fastjson returns null for null data, so such a command opens nothing; the same null
        // check guards toYG, toWeb and toPlayVideo.
        JSONObject obj = JSONObject.parseObject(data);
        if (obj != null) {
            String webUrl = obj.getString("webUrl");
            JYWebViewActivity.goToPage(context, webUrl);
        }
    }

    private void toYG(Context context, String data) {
        JSONObject obj = JSONObject.parseObject(data);
        if (obj != null) {
            String webUrl = obj.getString("webUrl");
            // The URL gets a gid parameter appended after a literal &, holding MD5Utils.getMD532
            // of "mgapp:" followed by the current user token.
            YingWebViewActivity.goToPage(context, webUrl+"&gid="+ MD5Utils.getMD532("mgapp:" + MGUserUtils.getUserToken()));
        }
    }

    /**
     * 新打开页面
     *
     * @param context
     * @param data
     */
    private void toWeb(Context context, String data, String extrasDta) {
        JSONObject obj = JSONObject.parseObject(data);
        if (obj != null) {
            // A missing donotNeedLogin reads as 0, which means the login check applies.
            int donotNeedLogin = obj.getIntValue("donotNeedLogin");
            int donotNeedOauth = 1; // 默认不需要授权
            if (obj.containsKey("donotNeedOauth")) {
                donotNeedOauth = obj.getIntValue("donotNeedOauth");
            }

            // needAuth 存在时覆盖 donotNeedOauth
            if (obj.containsKey("needAuth")) {
                // needAuth wins over donotNeedOauth when present: needAuth 1 gives 0 and any other
                // value gives 1, so {"donotNeedOauth":1,"needAuth":1} ends with 0.
                donotNeedOauth = obj.getIntValue("needAuth") == 1 ? 0 : 1;

            }

            // Both checks are skipped only when extrasDta equals "skipLoginAndAuth"; otherwise
            // login is checked first, then isNeedOauthTb, and either one returning true ends the
            // method without opening a page.
            if (StringUtils.isNull(extrasDta) || !"skipLoginAndAuth".equals(extrasDta)){
                if (donotNeedLogin == 0 && MGUserUtils.needMGUserLogin(context)) return; // 先判断设置是否需要登录
                if (MGUserUtils.isNeedOauthTb(donotNeedOauth)) return; // 再判断设置是否需要进行授权
            }

            String url = obj.getString("webUrl");
            // 是否全屏（0：否；1：是）
            int needFullScreen = obj.getIntValue("needFullScreen");
            // 是否需要在返回上一页后刷新当前页面（0：否；1：是）
            int isNeedRefreshAfterBack = obj.getIntValue("isNeedRefreshAfterBack");
            //是否需要禁止弹出搜索弹窗（0：否；1：是）
            int forbidShowSearchAlert = obj.getIntValue("forbidShowSearchAlert");
            //是否读取最新的剪切板内容（0：否；1：是）
            int needReadClipboard = obj.getIntValue("needReadClipboard");
            //是否需要拉起App提醒对话框（0：否；1：是）
            int needJumpTip = obj.getIntValue("needJumpTip");

            // rewardCoinInfo is optional: when it is absent the bean's coin and task fields keep
            // their initial values. taskId is copied only when present, because getInteger returns
            // null for a missing key.
            JSONObject coinInfo = obj.getJSONObject("rewardCoinInfo");

            WebConfigBean configBean = new WebConfigBean();
            if (coinInfo != null) {
                int timeout = coinInfo.getIntValue("timeout");
                int taskType = coinInfo.getIntValue("taskType");
                int coin = coinInfo.getIntValue("coin");
                String coinText = coinInfo.getString("coinText");
                String taskText = coinInfo.getString("taskText");
                Integer taskId = coinInfo.getInteger("taskId");
                if (taskId != null) {
                    configBean.taskId = taskId;
                }
                configBean.taskType = taskType;
                configBean.timeout = timeout;
                configBean.coin = coin;
                configBean.coinText = coinText;
                configBean.taskText = taskText;
            }
            configBean.forbidShowSearchAlert = forbidShowSearchAlert;
            configBean.needReadClipboard = needReadClipboard;
            configBean.isNeedRefreshAfterBack = isNeedRefreshAfterBack;
            configBean.needJumpTip = needJumpTip;

            configBean.permissionType = obj.getIntValue("permissionType");
            configBean.statusBarBlack = obj.getIntValue("statusBarBlack");
            // 任一字段为1时显示GPS提示对话框
            int toastLocationFromWIFI = obj.getIntValue("needToastLocationFromWIFI");
            int needShowGPSPromptDialog = obj.getIntValue("needShowGPSPromptDialog");
            // Either source flag set to 1 turns the dialog on: needToastLocationFromWIFI 1 with
            // needShowGPSPromptDialog 0 still gives 1.
            configBean.needShowGPSPromptDialog = needShowGPSPromptDialog == 1 || toastLocationFromWIFI == 1 ? 1 : 0;


            // 替换原url的host
            String urlhost = UrlReplace.urlReplace(context, url);

            //加入是否需要自定义 userAgent 和 Js文件
            JSONObject custom = obj.getJSONObject("custom");
            // Without a custom object, customUserAgent and customJs are left at the bean's initial
            // values.
            if (custom != null) {
                String userAgent = custom.getString("userAgent");
                String js = custom.getString("js");
                configBean.customUserAgent = userAgent;
                configBean.customJs = js;
            }


            // Only exactly 1 selects the full-screen activity; a missing or other value opens
            // MGWebActivity, and both get the replaced URL and the same bean.
            if (needFullScreen == 1) {
                MGWebFSActivity.goToPage(context, urlhost, configBean);
            } else {
                MGWebActivity.goToPage(context, urlhost, configBean);
            }
        }
    }

    /**
     * 初始化Web
     *
     * @param context
     * @param data
     */
    private void toWebInit(Context context, String data) {
        // A context of any other type ignores the command, and data is handed over unparsed.
        if (context instanceof MGWebHandler) {
            MGWebHandler handler = (MGWebHandler) context;
            handler.init(data);
        }
    }

    /**
     * 播放视频
     *
     * @param context
     * @param data
     */
    private void toPlayVideo(Context context, String data) {
        JSONObject obj = JSONObject.parseObject(data);
        if (obj != null) {
            String url = obj.getString("videoUrl");
            String title = obj.getString("videoTitle");
            // An empty or missing videoUrl opens nothing, while the title may still be null.
            if (!TextUtils.isEmpty(url)) {
                MGPlayerActivity.goToPage(context, title, url);
            }
        }
    }
}
