/*
 * Response saying whether a patch exists, kept as a string, plus its download URL.
 */
package com.xk.span.zutuan.bean;

/**获取热修复包DownloadUrl参数*/
public class PatchDownBean {

    public String HasPatch;
    public String DownloadUrl;
}
