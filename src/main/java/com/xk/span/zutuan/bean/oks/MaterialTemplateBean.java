/*
 * Template entry with a title, content, an int type and a checked flag.
 */
package com.xk.span.zutuan.bean.oks;

public class MaterialTemplateBean {

    public String title;
    public String content;
    public int type;
    public boolean checked;
}
