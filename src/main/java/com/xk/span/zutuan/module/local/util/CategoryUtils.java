/*
 * Builds, on each call, a fresh two-element list of filter groups: index 0 is a group of category
 * tags and index 1 is a group of sort options. Each group is a CategoryWapperBean that holds its
 * CategoryLabelBean entries in display order. In each group only the first entry starts with
 * isSelect true. Callers that read the groups by position rely on this order.
 */
package com.xk.span.zutuan.module.local.util;

import com.xk.span.zutuan.bean.local.CategoryLabelBean;
import com.xk.span.zutuan.bean.local.CategoryWapperBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryUtils {

    /**
     * Every bean is created new here, so a caller can flip isSelect on the returned entries
     * without changing what the next call returns.
     */
    public static List<CategoryWapperBean> getCategorys() {
        List<CategoryWapperBean> mCategory = new ArrayList<>();
        // category tags
        CategoryWapperBean wapperBean = new CategoryWapperBean();
        wapperBean.mCategoryLabelBeans = new ArrayList<>();
        CategoryLabelBean categoryLabelBean = new CategoryLabelBean();
        categoryLabelBean.label = "全部分类";
        // The catch-all first entry gets an empty labelId instead of a numeric string, and it is
        // the one selected at start. Code that reads the selected id sees "" until another tag is
        // picked.
        categoryLabelBean.labelId = "";
        categoryLabelBean.isSelect = true;
        wapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        // A new bean must be created before each entry's fields are set, because the list holds
        // references. Reusing the previous bean would overwrite the entry already added.
        categoryLabelBean = new CategoryLabelBean();
        categoryLabelBean.label = "快餐便当";
        categoryLabelBean.labelId = "207";
        categoryLabelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        categoryLabelBean = new CategoryLabelBean();
        categoryLabelBean.label = "小吃宵夜";
        categoryLabelBean.labelId = "233";
        categoryLabelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        categoryLabelBean = new CategoryLabelBean();
        categoryLabelBean.label = "甜品饮品";
        categoryLabelBean.labelId = "239";
        categoryLabelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        categoryLabelBean = new CategoryLabelBean();
        categoryLabelBean.label = "全球美食";
        categoryLabelBean.labelId = "260";
        categoryLabelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        categoryLabelBean = new CategoryLabelBean();
        categoryLabelBean.label = "香锅火锅";
        categoryLabelBean.labelId = "1242";
        categoryLabelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        categoryLabelBean = new CategoryLabelBean();
        categoryLabelBean.label = "特色菜系";
        categoryLabelBean.labelId = "220";
        categoryLabelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        // These three flags set this group apart from the sort group built below, which uses
        // isTagSelect false and sortType 0. showSecondCategory is false in both groups.
        wapperBean.isTagSelect = true;
        wapperBean.sortType = 1;
        wapperBean.showSecondCategory = false;
        mCategory.add(wapperBean);

        // sort options
        wapperBean = new CategoryWapperBean();
        wapperBean.mCategoryLabelBeans = new ArrayList<>();
        categoryLabelBean = new CategoryLabelBean();
        categoryLabelBean.label = "默认";
        // Sort entries use text keys as ids rather than numbers. "normal" is the default and is
        // selected at start.
        categoryLabelBean.labelId = "normal";
        categoryLabelBean.isSelect = true;
        wapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        categoryLabelBean = new CategoryLabelBean();
        categoryLabelBean.label = "离我最近";
        categoryLabelBean.labelId = "distance";
        categoryLabelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        categoryLabelBean = new CategoryLabelBean();
        categoryLabelBean.label = "佣金最高";
        categoryLabelBean.labelId = "commission";
        categoryLabelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        categoryLabelBean = new CategoryLabelBean();
        categoryLabelBean.label = "销量最高";
        categoryLabelBean.labelId = "monthlySale";
        categoryLabelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        categoryLabelBean = new CategoryLabelBean();
        categoryLabelBean.label = "优惠最大";
        categoryLabelBean.labelId = "couponAmount";
        categoryLabelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        // The order of the additions below fixes the sort group at index 1 of the result.
        wapperBean.isTagSelect = false;
        wapperBean.sortType = 0;
        wapperBean.showSecondCategory = false;
        mCategory.add(wapperBean);

        return mCategory;
    }
}
