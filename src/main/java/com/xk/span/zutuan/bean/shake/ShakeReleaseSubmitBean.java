/*
 * Seven strings with no constructor; callers set each field directly.
 */
package com.xk.span.zutuan.bean.shake;

public class ShakeReleaseSubmitBean {

    public String UserToken;
    public String ItemId;
    public String Title;
    public String VideoUrl;
    public String PicUrl;
    public String Recommend;
    public String QuanUrl;
}
