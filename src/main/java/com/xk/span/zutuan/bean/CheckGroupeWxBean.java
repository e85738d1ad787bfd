/*
 * Response with a result flag, a code and a message, whose data holds an auth flag and three URLs.
 */
package com.xk.span.zutuan.bean;

public class CheckGroupeWxBean {

    public boolean Result;
    public int Code;
    public String Msg;
    public DataBean Data;
    public static class DataBean {

        public int HasAuth;
        public String GroupBlockUrl;
        public String ItemBlockUrl;
        public String AddGroupUrl;
    }
}
