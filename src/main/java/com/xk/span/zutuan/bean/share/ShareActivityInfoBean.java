/*
 * The outer class has no fields; its nested ActivitySharePostBean pairs an int share type with a
 * share URL.
 */
package com.xk.span.zutuan.bean.share;

public class ShareActivityInfoBean {

    public static class ActivitySharePostBean {

        public int ShareType;
        public String ShareUrl;

        public ActivitySharePostBean(int shareType, String shareUrl) {
            ShareType = shareType;
            ShareUrl = shareUrl;
        }
    }
}
