package com.xk.span.zutuan.bean;

/**
 * 分享模板 链接 (点击跳转)
 */
public class ShareModeBean {

    /**
     * Holds two links: the item page and the buy link.
     */
    public String ItemUrl;
    public String ItemBuyUrl;
}
