/*
 * Immutable request grouping ten PascalCase fields, six Strings and four Ints, compared by value;
 * WbShortUrl is an Int.
 */
package com.xk.span.zutuan.bean.request

data class SuningPgRequest(
        val ItemId: String,
        val SupplierCode: String,
        val InviteCode: String,
        val ClickType: Int,
        val WbShortUrl: Int,
        val PgUrl: String,
        val QuanUrl: String,
        val Version: String,
        val PlanId: Int,
        val BuyUseType: Int
)
