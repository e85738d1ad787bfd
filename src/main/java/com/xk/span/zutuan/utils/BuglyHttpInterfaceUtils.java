/*
 * Turns a failed network call into one of the app's exception types and hands it to BuglyUtils for
 * reporting. updateBugly picks the type, and getUrl adds the request URL to HTTP errors.
 */
package com.xk.span.zutuan.utils;

import com.xk.span.zutuan.utils.exception.CrashException;
import com.xk.span.zutuan.utils.exception.MgHttpException;
import com.xk.span.zutuan.utils.exception.MgHttpResponseException;
import com.xk.span.zutuan.utils.exception.MgServiceException;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 接口异常上报 Bugly：按错误种类包装成 utils.exception 下的异常再上报
 */
public class BuglyHttpInterfaceUtils {

    /**
     * HTTP 601 (business error) becomes MgHttpResponseException, any other HTTP status
     * MgServiceException, transport failures MgHttpException; a CrashException from onSuccess is
     * sent as it is. Reported only when the Bugly notice was accepted, so no dialog pops up here.
     */
    public static void updateBugly(Throwable e) {
        if (e == null) {
            return;
        }
        Throwable report;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The message joins the request URL, status code and status message; the URL part is
            // empty when the exception carries no response.
            String info = "url：" + getUrl(httpException.response()) + " code：" + httpException.code()
                    + " msg：" + httpException.message();
            if (httpException.code() == 601) {
                report = new MgHttpResponseException(info);
            } else {
                report = new MgServiceException(info, e);
            }
        } else if (e instanceof IOException) {
            report = new MgHttpException(e);
        } else if (e instanceof CrashException) {
            report = e;
        } else {
            // Any other throwable keeps its own message and is attached as the cause.
            report = new MgHttpException(e.getMessage(), e);
        }
        BuglyUtils.postCatchedException(report, true);
    }

    private static String getUrl(Response<?> response) {
        if (response == null) {
            return "";
        }
        // The URL comes from the raw request, so query parameters are included in the report.
        return response.raw().request().url().toString();
    }
}
