/*
 * Barrage item: a display name tagged with an int type.
 */
package com.xk.span.zutuan.bean;

public class BarrageBean {
    public String name;
    public int type;

    public BarrageBean(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
