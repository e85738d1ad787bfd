/*
 * Protocol update text: a Title and its Content.
 */
package com.xk.span.zutuan.bean;

public class UpdateProtocolBean {

    public String Content;
    public String Title;
}
