/*
 * Carries one int Id, which is zero until assigned, and has only the default constructor.
 */
package com.xk.span.zutuan.bean.param;

public class UpdateProtocolParam {
    public int Id;
}
