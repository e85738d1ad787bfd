/*
 * A Serializable pair of an int Type code and its Content text.
 */
package com.xk.span.zutuan.bean.goods;

import java.io.Serializable;

/**
 * 详情图标
 */
public class TagBean implements Serializable {

    /**
     * Type : 2
     * Content : 货到付款
     */

    public int Type;
    public String Content;
}
