/*
 * Holds one int CoursePushId; the no-arg constructor leaves it at zero.
 */
package com.xk.span.zutuan.bean.event;

public class CoursePushParam {
    public int CoursePushId;

    public CoursePushParam(int coursePushId) {
        CoursePushId = coursePushId;
    }

    public CoursePushParam() {
    }
}
