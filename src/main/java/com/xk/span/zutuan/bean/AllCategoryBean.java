/*
 * Top-level category whose second-level children sit in SecCategory. Both levels share the same
 * id, parent, name, count and icon fields, and both are Serializable so they can be passed whole.
 */
package com.xk.span.zutuan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 全部分类页  一级分类
 */
public class AllCategoryBean implements Serializable {

    public int ParentId;
    public String Name;
    public int Id;
    public int ItemSum;
    public String Icon;
    public List<SecCategoryBean> SecCategory;

    public static class SecCategoryBean implements Serializable {

        public int ParentId;
        public String Name;
        public int Id;
        public int ItemSum;
        public String Icon;
    }
}
