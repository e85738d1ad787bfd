/*
 * Response with a schema URL, item title, profit, promotion rate, content and video URL, code and
 * message.
 */
package com.xk.span.zutuan.bean;

public class PddBuyBean {
    public String SchemaUrl;
    public String itemTitle;
    public String profit;
    public int PredictPromotionRate;
    public String PredictPromotionContent;
    public String PredictPromotionVideoUrl;
    public int code;
    public String msg;
}
