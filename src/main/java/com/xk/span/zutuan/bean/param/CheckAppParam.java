/*
 * Groups a token-pair request with the nested response types that go with it; AppResponse holds
 * AppConfig and AppProxyInfo as sub-objects, which stay null unless assigned. Every class here
 * implements Serializable, and Java serialization of an AppResponse also needs its field types to
 * be serializable, so a new field's type must be serializable too.
 */
package com.xk.span.zutuan.bean.param;

import java.io.Serializable;

public class CheckAppParam implements Serializable {

    public static class AppRequest implements Serializable {
        public String UserToken;
        public String Token;

        /**
         * Takes token before userToken, the reverse of the field declaration order, so swapping
         * the two arguments at a call site compiles silently.
         */
        public AppRequest(String token, String userToken) {
            Token = token;
            UserToken = userToken;
        }
    }

    public static class AppResponse implements Serializable {
        public int AppType;
        public int IsDefault;
        public String ApkUpdateUrl;
        public String Remark;
        public AppConfig ConfigInfo;
        public String Message;
        /**
         * Is null until assigned, so readers must check it before iterating or indexing.
         */
        public String[] HotKey;
        public String ActivitySTime; // 活动开始时间
        public String ActivityETime; // 活动结束时间
        public String ElmPid;
        public String NewUserCourse;
        public AppProxyInfo ProxyInfo;
        public int IsRunTk;
        public String H5Domain;
        public String VideoUrl;
        public String VideoPic;
        public String SXYUrl;
        public String AuthFaqUrl;
    }

    public static class AppProxyInfo implements Serializable {
        public int ProxyType;
        public int NeedInvite;
        public String RateShowName;
    }

    public static class AppConfig implements Serializable {
        public String Token;
        public String UserToken;
        public int TkId;
        public String PId;
        public String QQ;
        public String WeiXin;
        public String TodayName;
        public String StarName;
        public String KefuRemark;
        public String InviteCode;
    }
}
