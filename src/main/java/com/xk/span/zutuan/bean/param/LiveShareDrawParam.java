/*
 * Carries request strings plus a nested Info object that holds the share details.
 */
package com.xk.span.zutuan.bean.param;

public class LiveShareDrawParam {

    public String UserToken;
    public String Version;
    /**
     * TkId is a String here, unlike the int TkId in CheckAppParam.AppConfig.
     */
    public String TkId;
    public Info info;

    public static class Info {
        public String UserName;
        public String UserAvatar;
        public String InviteCode;
        public String PicUrl;
        public String Title;
        public int PlanId;
    }
}
