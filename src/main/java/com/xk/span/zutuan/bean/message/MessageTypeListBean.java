/*
 * Summarises one push type for a list: its latest id, text, icon, visibility flag and jump link.
 */
package com.xk.span.zutuan.bean.message;

public class MessageTypeListBean {

    public int PushType;
    public int LatestId;
    public String Title;
    public String Content;
    public String Icon;
    public int IsShow;
    public String JumpUrl;
}
