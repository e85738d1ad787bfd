package com.xk.span.zutuan.bean;

/**
 * 苏宁购买链接（易购）
 */
public class SunningBuyUrlBean {
    public String Url;

    /**
     * According to the comment, 1 and 3 are the known link kinds.
     */
    public int JumpType;  // 1赚钱宝类型链接 3 吹牛类型链接
}
