/*
 * Home list entry of TYPE_ICON holding a list of MainIcons.IconData.
 */
package com.xk.span.zutuan.model.home;

import java.util.List;

import model.MainIcons;

public class HomeIconsItem extends HomeListItem {

    public List<MainIcons.IconData> iconDataList;

    public HomeIconsItem() {
        super(TYPE_ICON);
    }
}
