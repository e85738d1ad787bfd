/*
 * Response pairing IpInfo text with an integer IsShowPdd flag.
 */
package com.xk.span.zutuan.bean.search;

public class SearchIpInfo {
    public String IpInfo;
    public int IsShowPdd;
}
