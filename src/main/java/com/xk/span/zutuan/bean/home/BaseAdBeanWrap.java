/*
 * Groups a list of long ids with a current index and a total count.
 */
package com.xk.span.zutuan.bean.home;

import java.util.List;

public class BaseAdBeanWrap {
    public List<Long> ids;
    public int currentIndex;
    public int totalCount;
}
