/*
 * Holds one page of local-life items and a flag saying whether another page follows.
 */
package com.xk.span.zutuan.bean.local;

import java.util.List;

public class PageInfo {
    public boolean hasNext;
    public List<LocaLifeDataBase> list;
}
