/*
 * Throwable carrying crash text; since it extends Throwable, catch (Exception) misses it.
 */
package com.xk.span.zutuan.utils.exception;

public class CrashException extends Throwable {

    public CrashException(String crashInfo) {
        super(crashInfo);
    }

}
