/*
 * Holds a picture URL with int width and height; no ratio is computed.
 */
package com.xk.span.zutuan.bean;

public class ImgInfoBean {
    /**
     * PicUrl : http://gw.alicdn.com/tfscom/i3/770000583003-0-ultron.jpg_Q90.jpg
     * Width : 750
     * Height : 269
     */
    /**
     * 图片位置
     */
    public String PicUrl;
    public int Width;
    public int Height;
}
