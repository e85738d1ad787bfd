/*
 * Records a version's name and code together with an md5 and an install path.
 */
package com.xk.span.zutuan.bean.update;

/**
 * 版本信息json
 */
public class AppVersionInfo {
    public String VersionName;
    public int VersionCode;
    public String md5;
    public String installPath;

}
