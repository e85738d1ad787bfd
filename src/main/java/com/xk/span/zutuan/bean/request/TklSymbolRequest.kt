/*
 * Request wrapping a single mutable TklSymbol string, compared by value.
 */
package com.xk.span.zutuan.bean.request

data class TklSymbolRequest(
        var TklSymbol: String
)
