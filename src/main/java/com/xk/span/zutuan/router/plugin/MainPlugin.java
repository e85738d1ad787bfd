/*
 * Switches MainActivity to one of its tabs for commands of the "main" domain. execute first
 * extracts an optional needRefresh flag, which stays 0 when data is empty, unparsable or lacks the
 * key. It then maps each named action to a fixed tab index from 0 to 4 and passes the flag along.
 * The deprecated toTab action instead reads both the index and the flag from its own data.
 */
package com.xk.span.zutuan.router.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.utils.StringUtils;

/**
 * 主页
 *
 */
public class MainPlugin implements BasePlugin {

    /**
     * 指令域名
     */
    public static final String DOMAIN = "main";

    /**
     * 项目主页
     */
    private static final String ACTION_TO_OME = "toHome";

    /**
     * 主页tab
     */
    private static final String ACTION_TO_OKS = "toOks";

    /**
     * 主页tab
     */
    private static final String ACTION_TO_GO_STROLL = "toGoStroll";
    private static final String ACTION_TO_MANMANMAI = "toManManMai";

    /**
     * 主页tab
     */
    private static final String ACTION_TO_USER = "toUser";

    /**
     * 主页tab
     */
    private static final String ACTION_TO_SCHOOL = "toSchool";

    /**
     * 兼容老版本
     */
    @Deprecated
    private static final String ACTION_TO_TAB = "toTab";

    @Override
    public void execute(Context context, Command command, ExecuteListener executeListener) {
        // getIntValue returns 0 for a missing key. So {"needRefresh":1} with action toOks becomes
        // goToPage(context, 1, 1, 0), and an empty data string gives goToPage(context, 1, 0, 0).
        JSONObject json = null;
        int needRefresh = 0;
        if (StringUtils.isNotNull(command.data)) {
            json = JSONObject.parseObject(command.data);
            if (json != null) {
                needRefresh = json.getIntValue("needRefresh");
            }
        }
        switch (command.action) {
            case ACTION_TO_TAB:
                goToMainTab(context, command.data);
                break;
            case ACTION_TO_OME:
                MainActivity.goToPage(context, 0, needRefresh, 0);
                break;
            case ACTION_TO_OKS:
                MainActivity.goToPage(context, 1, needRefresh, 0);
                break;
            // Both actions share tab index 2.
            case ACTION_TO_MANMANMAI:
            case ACTION_TO_GO_STROLL:
                MainActivity.goToPage(context, 2, needRefresh, 0);
                break;
            case ACTION_TO_SCHOOL:
                MainActivity.goToPage(context, 3, needRefresh, 0);
                break;
            case ACTION_TO_USER:
                MainActivity.goToPage(context, 4, needRefresh, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转至指定主页tab
     */
    private void goToMainTab(Context context, String data) {
        // data is parsed without a prior empty check. A null result leaves tab and needRefresh at
        // 0, which lands on the first tab. For example, {"tab":3} gives goToPage(context, 3, 0,
        // 0).
        JSONObject json = JSONObject.parseObject(data);
        int tab = 0, needRefresh = 0;
        if (json != null) {
            tab = json.getIntValue("tab");
            needRefresh = json.getIntValue("needRefresh");
        }
        MainActivity.goToPage(context, tab, needRefresh, 0);
    }
}
