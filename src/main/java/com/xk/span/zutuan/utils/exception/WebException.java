/*
 * Message-only Throwable subclass; being outside Exception, catch (Exception) will not catch it.
 */
package com.xk.span.zutuan.utils.exception;

public class WebException extends Throwable {

    public WebException(String message) {
        super(message);
    }

}
