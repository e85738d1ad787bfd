/*
 * Beta upgrade offer. hasNew and isForced are true only when HasNew or MustUpgrade equals 1, and
 * the getters expose the version, description and download link.
 */
package com.xk.span.zutuan.bean;

public class BetaInviteBean {


    /**
     * HasNew : 1
     * BetaVersion : 8.2.1
     * MustUpgrade : 1
     * DecriptionText : 1、增加新功能<br>2、修复一些bug
     * DownloadUrl : 123
     */

    public int HasNew;
    public String BetaVersion;
    public int MustUpgrade;
    /**
     * The field name DecriptionText matches the sample payload above, and getDescriptionText
     * returns it.
     */
    public String DecriptionText;
    public String DownloadUrl;

    public boolean hasNew() {
        return HasNew == 1;
    }

    public boolean isForced() {
        return MustUpgrade == 1;
    }

    public String getDescriptionText() {
        return DecriptionText;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public String getVersionName() {
        return BetaVersion;
    }
}
