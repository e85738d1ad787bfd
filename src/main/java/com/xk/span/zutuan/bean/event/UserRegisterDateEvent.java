/*
 * Carries one register date string; the no-arg constructor leaves it null.
 */
package com.xk.span.zutuan.bean.event;

public class UserRegisterDateEvent {
    public String userRegisterDate;

    public UserRegisterDateEvent() {
    }

    public UserRegisterDateEvent(String userRegisterDate) {
        this.userRegisterDate = userRegisterDate;
    }
}
