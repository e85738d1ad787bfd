package com.xk.span.zutuan.router.model;

/**
 * 命令
 *
 */
public class Command {
    /**
     * Every field is a raw string; data is parsed as JSON by the plugin that handles the action,
     * and may be null or empty.
     */
    public String domain; // 域名
    public String action; // 动作
    public String data; // 参数
    public String extrasData;// 主要用于兼容旧版param
}
