package com.xk.span.zutuan.bean.oks;

public class DailyShareCategoryBean {
    /**
     * Id : 3
     * Name : 男装
     * ParId : 0
     * Type : 1
     * Sort : 2
     */

    public int Id;
    public String Name;
    public int ParId;
    public int Type;
    public int Sort;
    /**
     * Local selection state, false by default, not part of the server's reply.
     */
    public boolean isSelect = false;
}
