/*
 * Maps a routing command to the plugin for its domain. The domain is compared, ignoring case, with
 * each plugin class's DOMAIN constant in a fixed order, and a fresh instance of the first match is
 * returned. Callers get null for anything unroutable and must check for it before calling execute.
 * Nothing is cached, so plugin state never carries over between commands.
 */
package com.xk.span.zutuan.router.plugin.base;

import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.ActivityPlugin;
import com.xk.span.zutuan.router.plugin.DyPlugin;
import com.xk.span.zutuan.router.plugin.GuidePlugin;
import com.xk.span.zutuan.router.plugin.JDPlugin;
import com.xk.span.zutuan.router.plugin.MainPlugin;
import com.xk.span.zutuan.router.plugin.PddPlugin;
import com.xk.span.zutuan.router.plugin.ProductPlugin;
import com.xk.span.zutuan.router.plugin.SearchPlugin;
import com.xk.span.zutuan.router.plugin.SharePlugin;
import com.xk.span.zutuan.router.plugin.ThirdPartyPlugin;
import com.xk.span.zutuan.router.plugin.ThirdSDKPlugin;
import com.xk.span.zutuan.router.plugin.ToolPlugin;
import com.xk.span.zutuan.router.plugin.UserPlugin;
import com.xk.span.zutuan.router.plugin.WebPlugin;

/**
 * 按域名创建路由插件
 */
public class PluginFactory {

    /**
     * A new plugin per command; null when the command is null, has no action, or its domain
     * (matched ignoring case) has no plugin.
     */
    public static BasePlugin createPlugin(Command command) {
        // action is required here even though only execute reads it, so a link parsed without
        // action= is dropped; data may still be null.
        if (command == null || command.domain == null || command.action == null) {
            return null;
        }
        String domain = command.domain;
        // If two plugins shared a DOMAIN value, the earlier branch would win. A new plugin needs
        // its own branch here, or its domain returns null.
        if (ActivityPlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new ActivityPlugin();
        } else if (DyPlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new DyPlugin();
        } else if (GuidePlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new GuidePlugin();
        } else if (JDPlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new JDPlugin();
        } else if (MainPlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new MainPlugin();
        } else if (PddPlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new PddPlugin();
        } else if (ProductPlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new ProductPlugin();
        } else if (SearchPlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new SearchPlugin();
        } else if (SharePlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new SharePlugin();
        } else if (ThirdPartyPlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new ThirdPartyPlugin();
        } else if (ThirdSDKPlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new ThirdSDKPlugin();
        } else if (ToolPlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new ToolPlugin();
        } else if (UserPlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new UserPlugin();
        } else if (WebPlugin.DOMAIN.equalsIgnoreCase(domain)) {
            return new WebPlugin();
        }
        return null;
    }
}
