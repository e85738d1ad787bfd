/*
 * Checked exception carrying a message, a cause, or both; it adds nothing beyond the standard
 * Exception constructors.
 */
package com.xk.span.zutuan.utils.exception;

public class AppClipboardException extends Exception {

    public AppClipboardException(String message) {
        super(message);
    }

    public AppClipboardException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppClipboardException(Throwable cause) {
        super(cause);
    }

}
