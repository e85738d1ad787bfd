package com.xk.span.zutuan.bean;

/**
 * Code is a string, so comparing with a status must use string equality, as in "200".
 */
public class JdBuyBean {
    /**
     * Code : 200
     * RequestId : 00c7a230-eef5-4f9d-ae84-8a18f523d715
     * ShortURL : u.jd.com/CSfY6Z
     */
    public String Code;
    public String RequestId;
    public String ShortURL;
}
