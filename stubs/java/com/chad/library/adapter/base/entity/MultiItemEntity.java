/* Stand-in for BaseRecyclerViewAdapterHelper 2.x, which is not served at the version the app uses:
 * an item that tells BaseMultiItemQuickAdapter which of its layouts to use. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
