package com.xk.span.zutuan.bean;

/**
 * 素材tab bean
 * */

public class WxMaterialLeftTabBean {

    /**
     * Label shown on one tab; isSelect marks the tab currently chosen.
     */
    public String text;

    public boolean isSelect;//是否选中
}
