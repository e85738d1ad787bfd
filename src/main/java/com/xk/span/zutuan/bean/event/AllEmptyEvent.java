/*
 * Class with no fields; only its type carries information.
 */
package com.xk.span.zutuan.bean.event;

public class AllEmptyEvent {
}
