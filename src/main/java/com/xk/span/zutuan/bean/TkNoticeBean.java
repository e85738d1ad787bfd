/*
 * Notice data: title, content, a show flag, a jump flag and a jump url.
 */
package com.xk.span.zutuan.bean;

public class TkNoticeBean {

    public int CanJump;
    public String NoticeContent;
    public String NoticeTitle;
    public int IsShowNotice;
    public String JumpUrl;
}
