/*
 * Load-more row with no data; its item type comes from
 * MTListAdapter.ComboListAdapter.ITEM_TYPE_MORE, so that adapter constant decides how the row is
 * matched.
 */
package com.xk.span.zutuan.bean.local;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.module.local.adapter.MTListAdapter;

public class LocalLoadMoreBean implements MultiItemEntity {


    @Override
    public int getItemType() {
        return MTListAdapter.ComboListAdapter.ITEM_TYPE_MORE;
    }
}
