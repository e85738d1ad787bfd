package com.xk.span.zutuan.bean;

public class ResponseCodeBean{

    /**
     * code : 0
     * msg : ok
     * Status : 1|0 : 1正常0登录失效
     */

    public int code;
    public String msg;
    /**
     * 1 means the session is valid, 0 means login has expired.
     */
    public int Status;

}
