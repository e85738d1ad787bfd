/*
 * Checked exception with a single message constructor and no fields of its own.
 */
package com.xk.span.zutuan.utils.statistics.exception;

public class MgMatResultException extends Exception {

    public MgMatResultException(String message) {
        super(message);
    }
}
