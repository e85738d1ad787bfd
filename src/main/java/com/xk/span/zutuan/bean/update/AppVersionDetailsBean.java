/*
 * Version-check reply with a version code and display string, jump type and URL, download link,
 * and upgrade and popup texts.
 */
package com.xk.span.zutuan.bean.update;

/**
 * 版本信息json
 */
public class AppVersionDetailsBean {

    public int VersionCode;
    public String VersionStr;
    public int JumpType;
    public String JumpUrl;
    public String DownloadUrl;
    public String UpgradeContent;
    public String PopupContent;

}
