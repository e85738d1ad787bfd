/*
 * Holds a title, KFWeiXin, the user's head image URL and the user's WeChat id.
 */
package com.xk.span.zutuan.bean.user;

public class TxWxBean {

    public String Title;
    public String KFWeiXin;
    public String UserHeadImageUrl;
    public String UserWX;

}
