/*
 * Carries one int index, set by the constructor.
 */
package com.xk.span.zutuan.bean.event;

public class PopTextClickEvent {
    public int index;

    public PopTextClickEvent(int index) {
        this.index = index;
    }
}
