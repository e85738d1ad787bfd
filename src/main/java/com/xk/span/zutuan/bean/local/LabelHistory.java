/*
 * Records one label string and whether it is selected; the no-argument constructor leaves label
 * null and isSelect false.
 */
package com.xk.span.zutuan.bean.local;

public class LabelHistory {
    public boolean isSelect;
    public String label;

    public LabelHistory() {
    }

    public LabelHistory(String label, boolean isSelect) {
        this.label = label;
        this.isSelect = isSelect;

    }
}
