/*
 * Class with no fields; receivers can only react to its type.
 */
package com.xk.span.zutuan.bean.event;

public class MgCardInterestGet {
}
