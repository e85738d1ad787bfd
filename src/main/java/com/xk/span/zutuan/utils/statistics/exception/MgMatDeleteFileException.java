/*
 * Checked exception holding only a message; callers must catch or declare it.
 */
package com.xk.span.zutuan.utils.statistics.exception;

public class MgMatDeleteFileException extends Exception {

    public MgMatDeleteFileException(String message) {
        super(message);
    }
}
