/*
 * Message-only Throwable subclass, so catch (Exception) clauses do not intercept it.
 */
package com.xk.span.zutuan.utils.exception;

public class PddAuthException extends Throwable {

    public PddAuthException(String message) {
        super(message);
    }

}
