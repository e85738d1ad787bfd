/*
 * Result of an image upload: the Url plus its Height and Width.
 */
package com.xk.span.zutuan.bean;

public class UploadImageBean {
    public String Url;
    public int Height;
    public int Width;
}
