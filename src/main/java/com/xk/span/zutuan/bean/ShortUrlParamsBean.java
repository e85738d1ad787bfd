package com.xk.span.zutuan.bean;

import java.util.Map;

public class ShortUrlParamsBean {

    public String Url;//长链接
    public String UrlParamKey;//长链接中存在要解析的key
    public String RegexStr;//正则
    public String HttpMethod;//请求方式
    public Map<String,String> Headers;  //请求头
    public Map<String,String> OtherParams; //其他参数
    /**
     * Stored as a string, not an int: "1" means parse with RegexStr and "0" means skip it.
     */
    public String NeedRegexJx;//是否需要解析 0不需要，1需要

}
