/*
 * Base for the home list entries: each subclass passes a TYPE_ constant to the constructor, and
 * the public type field carries it so a list consumer can tell the entries apart.
 */
package com.xk.span.zutuan.model.home;

public class HomeListItem {

    /**
     * The codes are distinct, from 1 to 11, so a new kind of entry needs a fresh value.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_ICON = 2;
    public static final int TYPE_FESTIVAL_AD = 3;
    public static final int TYPE_STAR_SKU = 4;
    public static final int TYPE_LIMIT_BUY_TOP = 5;
    public static final int TYPE_LIMIT_BUY_ITEM = 6;
    public static final int TYPE_LIMIT_BUY_DIVIDER = 7;
    public static final int TYPE_THEME_AD = 8;
    public static final int TYPE_NEW_ARRIVAL_TOP = 9;
    public static final int TYPE_NEW_ARRIVAL_SINGLE = 10;
    public static final int TYPE_NEW_ARRIVAL_DOUBLE = 11;

    public int type;

    public HomeListItem(int type) {
        this.type = type;
    }
}
