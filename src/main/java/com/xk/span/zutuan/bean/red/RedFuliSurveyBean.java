/*
 * Response with two integer show flags and a tab url.
 */
package com.xk.span.zutuan.bean.red;

public class RedFuliSurveyBean {

    public int ShowHongBao;
    public int ShowTab;
    public String TabUrl;
}
