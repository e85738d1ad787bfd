/*
 * Immutable request holding one string, with value-based equality and copy.
 */
package com.xk.span.zutuan.bean.request

data class OrderRequest(
        //订单编号
        val OrderNumber: String
)
