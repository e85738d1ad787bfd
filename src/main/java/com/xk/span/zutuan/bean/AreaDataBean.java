/*
 * Pairs a region name with its area code.
 */
package com.xk.span.zutuan.bean;

public class AreaDataBean {

    public String Region;

    public String AreaCode;

}
