/*
 * Carries a buy link and a kouLing string as plain public fields.
 */
package com.xk.span.zutuan.model.goods;

/**
 * 交给上层处理不同类型的分享链接
 */

public class GoodsShareUrlParams {
    public String buyUrl;
    public String kouLing;


}
