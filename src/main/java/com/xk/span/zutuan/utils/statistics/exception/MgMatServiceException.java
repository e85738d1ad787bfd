/*
 * Checked exception built from a message or from a wrapped cause, which getCause then returns.
 */
package com.xk.span.zutuan.utils.statistics.exception;

public class MgMatServiceException extends Exception {

    public MgMatServiceException(String message) {
        super(message);
    }

    public MgMatServiceException(Throwable throwable) {
        super(throwable);
    }
}
