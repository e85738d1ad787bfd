/*
 * Carries one int category value, set when the object is built.
 */
package com.xk.span.zutuan.bean.event;

public class CategoryEvent {
    public int category;

    public CategoryEvent(int category) {

        this.category = category;
    }


}
