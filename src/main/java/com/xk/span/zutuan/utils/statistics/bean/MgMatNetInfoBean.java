/*
 * Holds a network type and an IP; until assigned they stay 0 and null.
 */
package com.xk.span.zutuan.utils.statistics.bean;

/**
 * 网络参数
 *
 */
public class MgMatNetInfoBean {
    public int networkType; // 网络类型

    public String ip; // ip地址
}
