/*
 * Bundles one MT list's data as public fields that start null: page info, category wrappers, the
 * category bean and region data.
 */
package com.xk.span.zutuan.bean.local;

import com.xk.span.zutuan.bean.MTApi;

import java.util.List;

public class MTListInfo {
    public MTPageInfo mMTPageInfo;
    public List<CategoryWapperBean> mCategoryWapperBeans;
    public MTApi.MTCategoryBean mMTCategoryBean;
    public MTApi.MTRegionAndDistrict mMTRegionAndDistrict;
}
