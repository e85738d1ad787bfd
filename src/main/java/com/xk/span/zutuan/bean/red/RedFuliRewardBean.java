/*
 * Response holding a result code, a message text and a tab url.
 */
package com.xk.span.zutuan.bean.red;

public class RedFuliRewardBean {
    public String Message;
    public int CheckResult;
    public String TabUrl ;
}
