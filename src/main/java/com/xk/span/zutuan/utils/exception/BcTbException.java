/*
 * Checked exception whose message-only constructor puts StringUtils.handlerString of the MD5 of
 * MGUserUtils.getUserMobile() and a space before the text; the cause-taking constructors leave
 * messages unchanged.
 */
package com.xk.span.zutuan.utils.exception;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.StringUtils;

public class BcTbException extends Exception {

    public BcTbException(String message) {
        super(StringUtils.handlerString(MD5Utils.getMD5(MGUserUtils.getUserMobile())) + " " + message);
    }

    public BcTbException(String message, Throwable cause) {
        super(message, cause);
    }

    public BcTbException(Throwable cause) {
        super(cause);
    }

}
