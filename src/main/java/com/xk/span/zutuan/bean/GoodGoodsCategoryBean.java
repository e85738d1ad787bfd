/*
 * Pairs a numeric category id with its display name.
 */
package com.xk.span.zutuan.bean;

public class GoodGoodsCategoryBean {

    public int CatId;
    public String CatName;
}
