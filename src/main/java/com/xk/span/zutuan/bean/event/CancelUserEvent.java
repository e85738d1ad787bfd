/*
 * Carries a code string and a token string, both set by the constructor.
 */
package com.xk.span.zutuan.bean.event;

public class CancelUserEvent {
    public String code;
    public String token;

    public CancelUserEvent(String code, String token) {
        this.code = code;
        this.token = token;
    }
}
