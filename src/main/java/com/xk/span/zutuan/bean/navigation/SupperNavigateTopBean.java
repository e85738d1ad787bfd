/*
 * Pairs a category name with its ad items. The constructor keeps the given list reference, so
 * later changes to that list show here.
 */
package com.xk.span.zutuan.bean.navigation;

import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;

import java.util.List;

public class SupperNavigateTopBean {
    public String catName;
    public List<CommonBannerAdJumpBean> itemList;

    public SupperNavigateTopBean(String catName, List<CommonBannerAdJumpBean> itemList) {
        this.catName = catName;
        this.itemList = itemList;
    }
}
