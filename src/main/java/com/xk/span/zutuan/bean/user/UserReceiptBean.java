/*
 * One uploaded receipt with its server URL, times, review status, remark, amount and local file
 * path.
 */
package com.xk.span.zutuan.bean.user;

public class UserReceiptBean {

    public int Id;
    public String ReceiptUrl;
    public String CTime;
    public String UTime;
    public int Status;//审核状态 1：待审核 2：通过 -1：拒绝
    public String Remark;


    public int ReceiptAmount;
    public String filePath;//图片本地地址
}
