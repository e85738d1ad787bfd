/*
 * Callback for an auth code click, answered with a boolean.
 */
package com.xk.span.zutuan.module.user.interfaces;

public interface OnGetAuthCodeListener {
    boolean onClickAuthCode();
}
