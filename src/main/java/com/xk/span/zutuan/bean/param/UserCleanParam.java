/*
 * Holds reason, code and mobile strings; neither constructor sets Mobile, so it stays null until
 * assigned.
 */
package com.xk.span.zutuan.bean.param;

public class UserCleanParam {
    public String Reason;
    public String Code;
    public String Mobile;

    public UserCleanParam(String reason, String code) {
        Reason = reason;
        Code = code;
    }

    public UserCleanParam(String reason) {
        Reason = reason;
    }
}
