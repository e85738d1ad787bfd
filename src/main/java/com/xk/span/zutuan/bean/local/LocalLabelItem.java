/*
 * Label row for the local-life detail list that holds only a title.
 */
package com.xk.span.zutuan.bean.local;

public class LocalLabelItem extends LocalLifeDetailBase {
    public String title;

    public LocalLabelItem (String title){
        this.title = title;
    }
    /**
     * Returns 0, the same value as VIEW_TYPE_ITEM_TIME in the base class.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
