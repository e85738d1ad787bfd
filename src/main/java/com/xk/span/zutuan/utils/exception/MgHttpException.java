/*
 * Checked exception that always wraps a cause, with or without its own message.
 */
package com.xk.span.zutuan.utils.exception;

public class MgHttpException extends Exception {

    public MgHttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public MgHttpException(Throwable cause) {
        super(cause);
    }

}
