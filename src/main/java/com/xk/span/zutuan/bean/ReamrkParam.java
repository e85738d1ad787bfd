/*
 * Pairs a public integer id with a remark string, both set by the constructor.
 */
package com.xk.span.zutuan.bean;

public class ReamrkParam {

    public int Id;

    public String Remark;


    public ReamrkParam(int Id, String Remark) {
        this.Id = Id;
        this.Remark = Remark;
    }

}
