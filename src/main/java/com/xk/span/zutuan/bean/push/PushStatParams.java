/*
 * Request body that pairs the click time of a push, as text, with its integer task id.
 */
package com.xk.span.zutuan.bean.push;

public class PushStatParams {
    /**
     * ClickTime : 2018-06-05 20:23:17
     * TaskId : 10010399556
     */
    public String ClickTime;
    public int TaskId;

    public PushStatParams(String clickTime, int taskId) {
        ClickTime = clickTime;
        TaskId = taskId;
    }
}
