/*
 * Request body that names a poster id and the URL to share with it.
 */
package com.xk.span.zutuan.bean.special;

public class SpecialShareHaibaoPost {

    public int PosterId;
    public String ShareUrl;

    /**
     * Both fields are set only here.
     */
    public SpecialShareHaibaoPost(int posterId, String shareUrl) {
        this.PosterId = posterId;
        this.ShareUrl = shareUrl;
    }
}
