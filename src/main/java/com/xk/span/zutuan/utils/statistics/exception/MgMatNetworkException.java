/*
 * Checked exception carrying just a message string, which getMessage returns to handlers.
 */
package com.xk.span.zutuan.utils.statistics.exception;

public class MgMatNetworkException extends Exception {

    public MgMatNetworkException(String message) {
        super(message);
    }

}
