/*
 * Carries a feedback submission made of OS version text, message content and an optional list of
 * picture strings.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

public class FeedBackPostBean {
    /**
     * Leaves Pics null, so attaching pictures needs the three-argument form.
     */
    public FeedBackPostBean(String oSVersion, String content) {
        OSVersion = oSVersion;
        Content = content;
    }

    public FeedBackPostBean(String oSVersion, String content,List<String> pics) {
        OSVersion = oSVersion;
        Content = content;
        Pics = pics;
    }
    public String OSVersion;
    public String Content;
    public List<String> Pics;
}
