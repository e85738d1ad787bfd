/*
 * Plain holder for a mini-program's user name, page path and app id.
 */
package com.xk.span.zutuan.bean;

public class WxMiniBean {
     public String UserName;
     public String Path;
     public String AppId;
}
