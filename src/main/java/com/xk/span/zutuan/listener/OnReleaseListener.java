/*
 * Argument-free callback for releasing resources held by the implementer.
 */
package com.xk.span.zutuan.listener;

public interface OnReleaseListener {

    void onReleaseResources();

}
