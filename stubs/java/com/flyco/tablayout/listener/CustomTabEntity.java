/* Stand-in for FlycoTabLayout's CustomTabEntity, which is not served: one tab of a CommonTabLayout
 * (title, and the icons for the selected and unselected state; 0 = no icon). */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
