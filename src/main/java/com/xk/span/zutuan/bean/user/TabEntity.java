/*
 * Feeds the title and icons to the tab layout through the CustomTabEntity getters. showDot is not
 * part of that interface, so code that shows the dot must read the public field itself.
 */
package com.xk.span.zutuan.bean.user;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * CommonTabLayout 的标签：标题、选中/未选中图标(0 为无图标)，以及是否显示小红点
 */
public class TabEntity implements CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int unSelectedIcon;
    public boolean showDot;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon, boolean showDot) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
        this.showDot = showDot;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
