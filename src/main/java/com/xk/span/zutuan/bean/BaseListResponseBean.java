/*
 * Response wrapper that adds page size, page index and total item count.
 */
package com.xk.span.zutuan.bean;

public class BaseListResponseBean<T> extends BaseResponseBean<T> {
    public int PageSize;
    public int PageIndex;
    public int TotalCount;//总数据条数
}
