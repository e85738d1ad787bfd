/*
 * A list row that carries one time string. getItemType returns 100 + 2 = 102, which differs from
 * the goods, empty and like rows in this package.
 */
package com.xk.span.zutuan.bean.footprint;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 足迹日期实体类
 */
public class FootPrintDateBean implements MultiItemEntity {

    public String time;

    public FootPrintDateBean(String time) {
        this.time = time;
    }

    @Override
    public int getItemType() {
        return 100 + 2;
    }
}
