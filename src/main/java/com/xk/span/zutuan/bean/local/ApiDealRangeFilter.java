/*
 * Range filter that holds a type code and an upper and lower bound.
 */
package com.xk.span.zutuan.bean.local;

/**
 * 范围筛选条件（如"口味""环境"评分）
 */

public class ApiDealRangeFilter {
    public int filterType;// 2:口味评分，3：环境评分
    public long upper;
    public long lower;

    /**
     * Takes the upper bound before the lower; nothing checks that lower is at most upper.
     */
    public ApiDealRangeFilter(int type, long upperValue, long lowerValue) {
        this.filterType = type;
        this.upper = upperValue;
        this.lower = lowerValue;
    }
}
