/*
 * Integer codes for an event's type (show, click) and source (goods, card).
 */
package com.xk.span.zutuan.utils.statistics.constant;

//埋点事件类型
public interface MgMatEventConstant {
    int EVENT_TYPE_SHOW = 1;
    int EVENT_TYPE_CLICK = 2;

    //埋点事件来源
    int EVENT_SOURCE_GOODS = 1;
    int EVENT_SOURCE_CARD = 2;
}
