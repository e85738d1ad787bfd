/*
 * Checked exception that always wraps an underlying cause, optionally adding its own message text.
 */
package com.xk.span.zutuan.utils.exception;

public class MgServiceException extends Exception {

    public MgServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public MgServiceException(Throwable cause) {
        super(cause);
    }

}
