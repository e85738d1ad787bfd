package com.xk.span.zutuan.router.model;

/**
 * 命令执行结果
 *
 */
public class ExecuteResult {
    /**
     * Same shape as Command, so a result can be routed back by domain and action.
     */
    public String domain; // 域名
    public String action; // 动作
    public String data; // 数据
}
