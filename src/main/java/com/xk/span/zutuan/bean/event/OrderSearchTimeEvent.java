/*
 * Carries one time string, set by the only constructor.
 */
package com.xk.span.zutuan.bean.event;

public class OrderSearchTimeEvent {
    public String  time;

    public OrderSearchTimeEvent(String time) {
        this.time = time;
    }
}
