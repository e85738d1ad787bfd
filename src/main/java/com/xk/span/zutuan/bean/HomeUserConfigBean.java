/*
 * Public int flags and two strings with no logic; the flags are ints, not booleans, so any value
 * is accepted and 0 is the default.
 */
package com.xk.span.zutuan.bean;

public class HomeUserConfigBean {
    /**
     * 是否可以领取新人免费党
     */
    public int CanTakeNewUserFree;
    /**
     * 新人免费党地址
     */
    public String NewFreeJumpUrl;
    /**
     * 是否完成了首次申请
     */
    public int IsCompleteFirstOrder;
    /**
     * 是否显示赚钱提示条
     */
    public int IsShowEarnMoney;
    /**
     * 是否显示新人免费党模块
     */
    public int IsShowNewUserFreeModule;
    /**
     * 是否显示新人引导
     */
    public int IsShowUserGuide;
    /**
     * banner查询参数
     */
    public String BannerQueryParams;
}
