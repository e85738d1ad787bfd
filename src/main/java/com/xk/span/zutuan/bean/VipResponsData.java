/*
 * Conversion reply with a status code, a message, a plain Url and a SchemaUrl.
 */
package com.xk.span.zutuan.bean;

/**
 * 转换返回数据
 */
public class VipResponsData {

    public int Code;
    public String Msg;
    public String Url;
    public String SchemaUrl;
    public String GoodId;//商品id 仅供首页详情页面使用，不在调用层抽取


}
