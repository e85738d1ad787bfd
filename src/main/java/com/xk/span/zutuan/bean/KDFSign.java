/*
 * Carries one public Sign string; nothing here creates or checks it.
 */
package com.xk.span.zutuan.bean;

public class KDFSign {
    public String Sign;
}
