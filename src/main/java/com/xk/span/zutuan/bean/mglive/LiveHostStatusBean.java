/*
 * Host status response: a status code, message, contact field, link and two int flags.
 */
package com.xk.span.zutuan.bean.mglive;

public class LiveHostStatusBean {
    public int Status; //0：非主播 1：申请跳转页  2：申请通过跳转页  3：申请中跳转页
    public String msg;
    public String kfwx;
    public String Url;
    public int IsShow;
    public int AllowPublic;
}
