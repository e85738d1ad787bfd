/*
 * Tab row for the income list that holds tab entries, each with a display name and a string type
 * code.
 */
package com.xk.span.zutuan.bean.income;

import java.util.List;

public class OtherProfitTab extends CommonIncomBase {
    public List<TabItem> tabs;

    public static class TabItem {
        // 平台类型：1：拼多多，2：淘宝，3：京东，4：今日惠
        public java.lang.String tabName;
        public java.lang.String tabType;

        /**
         * Stores both strings as given; tabType stays a String such as "1", not an int, so compare
         * it as text.
         */
        public TabItem(java.lang.String tabName, java.lang.String tabType) {
            this.tabName = tabName;
            this.tabType = tabType;
        }
    }
}
