/*
 * Carries a single int flag, IsHideOrder, which reads zero until assigned.
 */
package com.xk.span.zutuan.bean.order;

public class UserOrderHideStatus {
    public int IsHideOrder;
}
