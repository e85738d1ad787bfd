/*
 * Describes one activity-center event: its name, type, image, time span, jump target, and int
 * flags saying whether login or one of three authorisations is needed.
 */
package com.xk.span.zutuan.bean.message;

public class ActivityCenterBean {

    public int Id;
    public String EventName;
    public int EventType;
    public String EventImg;
    public long StartTime;
    public long EndTime;
    public int IsNeedLogin;
    public int ItemEventStatus;
    public int IsNeedJump;
    public String EventUrl;
    public int IsNeedTaoBaoAuth;
    /**
     * 是否需要京东授权
     */
    public int IsNeedJDAuth;
    /**
     * 是否需要拼多多授权
     */
    public int IsNeedPDDAuth;
}
