/*
 * Serializable material entry holding a cover, a content string and a numeric type code.
 */
package com.xk.span.zutuan.bean;

import java.io.Serializable;

public class MaterialList implements Serializable {
    public String Cover;
    public String Content;
    /**
     * 类型（1视频,2图片,3号外淘客视频,4拉新二维码,5手机交流型二维码）
     */
    public int Type;
}
