/*
 * Carries one int isOpen value, set by the constructor.
 */
package com.xk.span.zutuan.bean.event;

public class AppRecommendChangedEvent {
    public int isOpen;

    public AppRecommendChangedEvent(int isOpen) {
        this.isOpen = isOpen;
    }
}
