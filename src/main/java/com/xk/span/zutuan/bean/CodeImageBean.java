/*
 * Pairs an image URL with an image file URL, both set at construction.
 */
package com.xk.span.zutuan.bean;

public class CodeImageBean {

    public String imageUrl;
    public String imageFileUrl;


    public CodeImageBean(String imageUrl, String imageFileUrl) {
        this.imageUrl = imageUrl;
        this.imageFileUrl = imageFileUrl;
    }
}
