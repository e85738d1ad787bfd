/*
 * Carries one int named i, set by the only constructor.
 */
package com.xk.span.zutuan.bean.event;

public class OrderSearchSumEvent {
    public int i;

    public OrderSearchSumEvent(int i) {

        this.i = i;
    }
}
