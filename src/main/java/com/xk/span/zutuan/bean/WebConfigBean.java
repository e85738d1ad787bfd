/*
 * Web view configuration; timeout, coin and taskType start at -1 rather than 0, so a reader can
 * tell an unset value from a real 0, while every other int field starts at 0.
 */
package com.xk.span.zutuan.bean;

public class WebConfigBean {
    /*
        自定义js
     */
    public String customJs;
    /*
        开启自定义userAgent
     */
    public String customUserAgent;
    public int timeout = -1;
    /*
        webview回退之后是否刷新界面
        对于spa架构应用，需要通过设置它为固定
     */
    public int isNeedRefreshAfterBack;
    /*
        权限类型
        0:剪贴板权限
     */
    public int permissionType;
    /*
        任务id
     */
    public int taskId;
    /*
        金币数量（任务相关
     */
    public int coin = -1;
    /*
        金币任务类型（任务相关
     */
    public int taskType = -1;
    /**
     * Int flags without comments of their own; both start at 0.
     */
    public int statusBarBlack;
    public int needReadClipboard;

    /*
        需要跳转提醒
     */
    public int needJumpTip;
    /*
        需要允许访问GPS权限
     */
    public int needShowGPSPromptDialog;
    /*
        需要授权提示文本
     */
    public String taskText;
    /*
        禁止搜索提示
     */
    public int forbidShowSearchAlert;
    /*
        金币文本
     */
    public String coinText;

}
