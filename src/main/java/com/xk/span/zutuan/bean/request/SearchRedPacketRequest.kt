/*
 * Request pairing KouLing and UserToken strings in mutable, non-null properties.
 */
package com.xk.span.zutuan.bean.request

data class SearchRedPacketRequest(
        var KouLing: String,
        var UserToken: String
)
