/*
 * Checks DataUtils.formatMoneyStr, which turns cents into yuan text: trailing zeros dropped,
 * negatives shown as dashes unless asked otherwise, and a ¥ sign on request.
 */
package com.xk.span.zutuan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Cents to yuan, as prices and incomes are shown. */
public class DataUtilsTest {

    @Test
    public void centsBecomeYuanWithoutTrailingZeros() {
        // 1230 cents is 12.30 yuan, shown as 12.3.
        assertEquals("12.3", DataUtils.formatMoneyStr(1230));
        assertEquals("1", DataUtils.formatMoneyStr(100));
        assertEquals("0.5", DataUtils.formatMoneyStr(50));
        assertEquals("0.05", DataUtils.formatMoneyStr(5));
        assertEquals("¥0", DataUtils.formatMoneyStr(0, true));
    }

    @Test
    public void negativeAmountsShowDashesUnlessRaw() {
        assertEquals("--", DataUtils.formatMoneyStr(-5));
        assertEquals("¥-5", DataUtils.formatMoneyStr(-5, true, true));
    }
}
