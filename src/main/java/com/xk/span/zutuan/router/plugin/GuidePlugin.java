/*
 * Routes "guide" domain commands to the main screen: each of the two actions calls
 * MainActivity.goToPage with 0 and a value built by JsonUtils.putString from the key "guide" and
 * the action name itself; any other action does nothing.
 */
package com.xk.span.zutuan.router.plugin;

import android.content.Context;

import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.utils.JsonUtils;

public class GuidePlugin implements BasePlugin {
    public static final String DOMAIN = "guide";

    /**
     * 逛一逛-首页跳转
     */
    public static final String GO_STROLL = "goStroll";

    /**
     * 逛一逛新页面-首页跳转
     */
    public static final String GO_STROLL_NEW = "goStrollNew";

    @Override
    public void execute(Context context, Command command, ExecuteListener executeListener) {
        // Command data is ignored; only the action name decides what is passed on.
        switch (command.action) {
            case GO_STROLL:
                MainActivity.goToPage(context, 0, JsonUtils.putString("guide", GO_STROLL));
                break;
            case GO_STROLL_NEW:
                MainActivity.goToPage(context, 0, JsonUtils.putString("guide", GO_STROLL_NEW));
                break;
            default:
                break;
        }
    }

}
