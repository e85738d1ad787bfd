/*
 * Reply with the IsOpen switch state and its explanation text.
 */
package com.xk.span.zutuan.bean.user;

public class RecommendedBean {

    public int IsOpen; //0关闭 1开启
    public String RecommendExplain;
}
