/*
 * Immutable event carrying tab, inventeCode, token and befid together as one value.
 */
package com.xk.span.zutuan.bean.event

data class RegisterVefityEvent(val tab: Int, val inventeCode: String, val token: String, val befid: Int)
