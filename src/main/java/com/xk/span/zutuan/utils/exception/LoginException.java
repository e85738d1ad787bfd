/*
 * Checked exception that is always built with a cause, optionally with a message.
 */
package com.xk.span.zutuan.utils.exception;

public class LoginException extends Exception {

    public LoginException(String message, Throwable cause) {
        super(message, cause);
    }

    public LoginException(Throwable cause) {
        super(cause);
    }

}
