/*
 * Holds money values as longs, an update time, a link and a list of reason strings.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

public class UserReasonBean {

    public String UTime;
    public String Url;
    public long Money;
    public long NowMpredict;
    public long LastMpredict;
    public List<String> ReasonList;
}
