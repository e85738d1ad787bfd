/*
 * A header row with no data; its view type is 99 + 4 = 103.
 */
package com.xk.span.zutuan.bean.footprint;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FootPrintLikeHeaderBean implements MultiItemEntity {



    @Override
    public int getItemType() {
        return 99 + 4;
    }


}
