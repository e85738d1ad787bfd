/*
 * Checked exception built only from a message string, with no cause.
 */
package com.xk.span.zutuan.utils.exception;

public class MgHttpResponseException extends Exception {

    public MgHttpResponseException(String message) {
        super(message);
    }

}
