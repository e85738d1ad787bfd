/*
 * Description data: a title, a show flag, a jump flag and a target Url.
 */
package com.xk.span.zutuan.bean;

public class TbDescribeBean {
    public int CanJump;
    public String DesTitle;
    public int IsShow;
    public String Url;
}
