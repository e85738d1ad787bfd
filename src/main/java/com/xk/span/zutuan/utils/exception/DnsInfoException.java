/*
 * Checked exception that only carries a message string.
 */
package com.xk.span.zutuan.utils.exception;

/**
 * DNS信息错误的时候
 */
public class DnsInfoException extends Exception {

    public DnsInfoException(String message) {
        super(message);
    }
}
