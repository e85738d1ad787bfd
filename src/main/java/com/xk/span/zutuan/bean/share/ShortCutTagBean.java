package com.xk.span.zutuan.bean.share;

/**
 * @ClassName: ShortCutTagBean
 * @Description: 话术的tab标签
 */
public class ShortCutTagBean {
    /**
     * Several tags are joined with English commas in one string.
     */
    public String tag; //话术标签名，用英文逗号拼接
    public int selected; //是否选中,0否，1是
    public String tagValue;//关联标签ID
    public int id;//关联话术ID
    public int index;
}
