/*
 * Holds a web detail response with a version, an api name, a list of ret strings, and a data block
 * whose itemProperties and anchors are loosely typed.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

public class GoodsDetailsWebData {

    public DataBean data;
    public String v;
    public String api;
    public List<String> ret;

    public static class DataBean {
        public String pcDescContent;
        public String sellerId;
        public Object itemProperties;
        public List<?> anchors;
    }
}
