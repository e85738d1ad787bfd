/*
 * Carries one int type value, set by the constructor.
 */
package com.xk.span.zutuan.bean.event;

public class GuideEvent {
    public int type;

    public GuideEvent(int type) {

        this.type = type;
    }
}
