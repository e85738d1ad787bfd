/*
 * Plain holder of kouLing text, an int earning value, a buy URL and a share type.
 */
package com.xk.span.zutuan.bean.share;

/**
 * @ClassName: ShareShortUrlParams
 */
public class ShareShortUrlParams {
    public String kouLing ;
    public int goodsMakeMoney ;
    public String buyUrl ;
    public int appShareType ;
}
