/*
 * Public fields describe one HTTP request by url, method code, header JSON, body and charset, plus
 * a result type code and result strings; nothing is sent here.
 */
package com.xk.span.zutuan.bean;

public class JsHttpBean {
    public String url;
    /**
     * Http请求方式：0POST,1GET
     */
    public int method;
    public String headerJson;
    public String bodyStr;

    /**
     * 请求成功返回类型：0字符串，1：链接，2：推荐语+链接，3：图片+链接，4：文本+链接，5：图片+文本+链接
     */
    public int type;
    /**
     * 文本
     */
    public String text;
    /**
     * 图片
     */
    public String linkWithPic;
    /**
     * 推荐语
     */
    public String linkWithContent;
    /**
     * 返回结果
     */
    public String linkWithTitle;
    public String link;
    /**
     * 请求编码方式
     */
    public String bodyCharset;
}
