/*
 * Checked exception whose message constructor puts MGUserUtils.getUserMobile() and ": Error Info
 * => " before the text; the no-argument form has no message.
 */
package com.xk.span.zutuan.utils.exception;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;

public class SplashOpenException extends Exception {

    public SplashOpenException() {
        super();
    }

    public SplashOpenException(String message) {
        super(MGUserUtils.getUserMobile() + ": Error Info => " + message);
    }

}
