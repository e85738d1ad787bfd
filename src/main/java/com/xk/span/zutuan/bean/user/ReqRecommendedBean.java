/*
 * Request body that sends one IsOpen value, set through the constructor.
 */
package com.xk.span.zutuan.bean.user;

public class ReqRecommendedBean {

    public int IsOpen; //0关闭 1开启

    public ReqRecommendedBean(int isOpen) {
        IsOpen = isOpen;
    }
}
