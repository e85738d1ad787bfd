/*
 * Carries two snapshots of Alipay binding data, new and old, which have identical fields, together
 * with a signature string.
 */
package com.xk.span.zutuan.bean;

public class AliAuthRequestInfoBean {

    public NewAuthInfo NewAuthInfo;
    public OldAuthInfo OldAuthInfo;
    public String Sign;

    public static class NewAuthInfo {
        /**
         * Nick starts as an empty string here but as null in OldAuthInfo.
         */
        public String Nick = "";
        public String Alipay;
        public String Avatar;
        public int AliPayAuthStatus;
        public String RealName;
    }

    public static class OldAuthInfo {
        public String Nick;
        public String Alipay;
        public String Avatar;
        public int AliPayAuthStatus;
        public String RealName;
    }


}
