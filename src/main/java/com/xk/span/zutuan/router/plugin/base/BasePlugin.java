package com.xk.span.zutuan.router.plugin.base;

import android.content.Context;

import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;

/**
 * 路由插件：处理一个域名（Command.domain）下的全部动作
 */
public interface BasePlugin {

    /**
     * Runs command.action with command.data; plugins that return a result report it through
     * executeListener.
     */
    void execute(Context context, Command command, ExecuteListener executeListener);
}
