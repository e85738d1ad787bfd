/*
 * Serializable response bean: codes and messages in two casings, an order check result with icon
 * info, doubt URL, sign, mobile, an int Data value, status and alert texts, item platform and a
 * URL.
 */
package com.xk.span.zutuan.bean;

import java.io.Serializable;

/**
 * app基本数据实体
 *
 */

public class ResponseData implements Serializable {


    public int code;//0成功 -1系统繁忙
    public String msg;
    public String Msg;//提示

    public int CheckResult;//1可以下单0不可下单
    public String  CheckIconInfo;

    public String DoubtUrl;
    public String Sign;
    public String Mobile;


    public int Data;
    public int Status;
    public String Message;
    public String AlertMessage;
    /**
     * 商品来源，1005维淘客，1010折淘客
     */
    public int ItemPlatform;

    /**
     * 抽奖页URL
     */
    public String Url;
}
