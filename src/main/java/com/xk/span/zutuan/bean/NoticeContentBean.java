package com.xk.span.zutuan.bean;

/**
 * 首页滚动公告
 */

public class NoticeContentBean {
    /**
     * Id : 1
     * JumpType : 8
     * Title : 日拜拜
     * Content : 日可达海底捞费
     * TargetUrl : 2222
     */

    public int Id;
    /**
     * JumpType decides how TargetUrl is opened.
     */
    public int JumpType;
    public String Title;
    public String Content;
    public String TargetUrl;

}
