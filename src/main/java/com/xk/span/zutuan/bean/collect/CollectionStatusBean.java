package com.xk.span.zutuan.bean.collect;

public class CollectionStatusBean {
    /**
     * IsCollection : 0
     */

    public int IsCollection; // IsCollection 0未收藏 1收藏;
}
