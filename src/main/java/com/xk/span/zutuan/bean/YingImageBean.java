/*
 * Image response with a status code, an error message and a list of string results.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

/**
 * yin图片响应数据
 */
public class YingImageBean {

    /**
     * code : 200
     * errMsg : success
     */

    public int code;
    public String errMsg;
    public List<String> data;
}
