/*
 * Wrapper for a list of URL strings held in the Android field.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

public class BlackUrlsBean {

    public List<String> Android;
}
