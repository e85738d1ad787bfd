/*
 * A list entry for a special. It carries jump data from CommonBannerAdJumpBean and an item type
 * that a multi-type adapter reads through MultiItemEntity to pick a row layout.
 */
package com.xk.span.zutuan.bean.special;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;

public class SpecialListBean extends CommonBannerAdJumpBean implements MultiItemEntity {

    public int SpecialId;
    public String StartTime;
    public int SaleCount;
    public int SpecialStatus;//0：审核中
    public String EndTime;
    public int ItemSum;
    public int Sort;
    public String StripeImage;

    /**
     * Starts at 99, so an entry never passed to setItemType reports 99.
     */
    private int itemType = 99;//默认 99限时抢购


    /**
     * Overrides the default for this entry only.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


}
