/*
 * Home list entry of TYPE_LIMIT_BUY_TOP holding a list of tab descriptions, which starts empty.
 */
package com.xk.span.zutuan.model.home;

import java.util.ArrayList;
import java.util.List;

public class LimitBuyTopItem extends HomeListItem {

    public LimitBuyTopItem() {
        super(TYPE_LIMIT_BUY_TOP);
    }

    public static class LimitBuyTabInfo{
        public int tabIndex;
        /**
         * An int flag rather than a boolean.
         */
        public int isSelected;
        public String state;
        public String time;
        public String simpleTime;
    }
    public List<LimitBuyTabInfo> tabInfos = new ArrayList<>();
}
