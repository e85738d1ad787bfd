/* Stand-in for FlycoTabLayout's OnTabSelectListener, which is not served: a tap on another tab
 * calls onTabSelect, a tap on the current tab onTabReselect. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
