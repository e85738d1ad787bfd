/*
 * Immutable value holding a tab's numeric id and name, compared by value.
 */
package com.xk.span.zutuan.bean

data class TabBean(val id: Int, val name: String)
