/*
 * Immutable event wrapping one Int; two instances are equal when their values match.
 */
package com.xk.span.zutuan.bean.event

data class SettingChangeEvent(val int: Int)
