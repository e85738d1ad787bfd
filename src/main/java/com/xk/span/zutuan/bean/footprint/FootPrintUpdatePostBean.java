/*
 * Request body that names one item by ItemId and its Platform code, both set at construction.
 */
package com.xk.span.zutuan.bean.footprint;

public class FootPrintUpdatePostBean {

    public String ItemId;
    public int Platform;

    public FootPrintUpdatePostBean(String ItemId, int Platform) {
        this.ItemId = ItemId;
        this.Platform = Platform;
    }
}
