/*
 * Holds picture and link strings with two int flags that read zero until assigned.
 */
package com.xk.span.zutuan.bean.param;

public class GoldeggParam {
    public String Pic;
    public int CanShow;
    public String FloatPic;
    public String Url;
    public int NeedLogin;
}
