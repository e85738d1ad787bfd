/*
 * Builds the filter menus for a local-deals screen, fetches pages of deals from a remote search
 * service, and pushes the results to the fragment view. getMTListInfo requests a city's categories
 * and regions together and turns them into filter groups with getMTFilterList. It hands those
 * groups to the view and then starts getDealList with them. The view changes selections through
 * updateSelectData and updateFilterData, which set isSelect flags inside those same group lists.
 * getDealList reads the selected leaves back through getCategory to build the search body, and
 * filterShops folds the returned records into one row per shop. The pageIndex field carries paging
 * state from one call to the next.
 */
package com.xk.span.zutuan.module.local.presenter;

import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.MTApi;
import com.xk.span.zutuan.bean.local.ApiDealRangeFilter;
import com.xk.span.zutuan.bean.local.CategoryLabelBean;
import com.xk.span.zutuan.bean.local.CategoryWapperBean;
import com.xk.span.zutuan.bean.local.LocaLifeDataBase;
import com.xk.span.zutuan.bean.local.MTListInfo;
import com.xk.span.zutuan.bean.local.MTListWrapperBean;
import com.xk.span.zutuan.bean.local.MTPageInfo;
import com.xk.span.zutuan.bean.local.PageInfo;
import com.xk.span.zutuan.module.local.LocalMeiTuanFragment;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalMeituanPresenter extends BasePresenter<LocalMeiTuanFragment> {

    /**
     * Holds the next page number to request. getDealList resets it to 1 on refresh, and it is
     * incremented only in onSuccess when a non-null list arrives. A failed request therefore
     * leaves it unchanged, so the next load-more asks for the same page again.
     */
    private int pageIndex = 1;

    public LocalMeituanPresenter(LocalMeiTuanFragment view) {
        super(view);
    }

    // 获取筛选项
    private CategoryLabelBean getCategory(List<CategoryWapperBean> categoryWapperBeans, int type) {
        // Finds the first group whose sortType equals type and returns that group's selected leaf
        // through getLabelItem. It returns null for a null list, a missing group or no selection.
        // Example: for group 3 with "附近" selected and its "1km" child selected, the result is the
        // "1km" label, not its parent.
        if (categoryWapperBeans == null) return null;
        for (CategoryWapperBean categoryWapperBean : categoryWapperBeans) {
            if (categoryWapperBean.sortType == type) {
                return getLabelItem(categoryWapperBean.mCategoryLabelBeans);
            }
        }
        return null;
    }

    /**
     * Searches depth-first and stops at the first label with isSelect set. That label is returned
     * if it has no children; otherwise the search continues among its children only. If a selected
     * parent has children but none of them is selected, the result is null rather than the parent,
     * and getDealList then sends nothing for that group.
     */
    private CategoryLabelBean getLabelItem(List<CategoryLabelBean> categoryLabelBeans) {
        if (categoryLabelBeans == null) return null;
        for (CategoryLabelBean categoryLabelBean : categoryLabelBeans) {
            if (categoryLabelBean.isSelect) {
                return ListUtils.isEmpty(categoryLabelBean.secondCategroies) ? categoryLabelBean : getLabelItem(categoryLabelBean.secondCategroies);
            }
        }
        return null;
    }

    // 获取列表
    private List<CategoryLabelBean> getCategoryList(List<CategoryWapperBean> categoryWapperBeans, int type) {
        // Returns the group's own label list, not a new list, so the updates below change the
        // groups the view and getDealList share.
        if (categoryWapperBeans == null) return null;
        for (CategoryWapperBean categoryWapperBean : categoryWapperBeans) {
            if (categoryWapperBean.sortType == type) {
                return categoryWapperBean.mCategoryLabelBeans;
            }
        }
        return null;
    }

    // 设置筛选项选择值
    public void updateSelectData(List<CategoryWapperBean> categoryWapperBeans, int type, int position, int secondPosition) {
        // Makes the label at position the only selected top-level label in the group. Second-level
        // flags change only when secondPosition is not -1. In that case, only child secondPosition
        // under the chosen parent stays selected, and the children of every other parent are
        // cleared. With -1, children keep their old flags. Example: position 1 and secondPosition
        // 2 in the area group select "热门商圈" and its third hot region, and clear "附近" and its
        // radius entries. An out-of-range position leaves no label selected at that level.
        List<CategoryLabelBean> categoryLabelBeans = getCategoryList(categoryWapperBeans, type);
        if (ListUtils.isEmpty(categoryLabelBeans)) return;

        for (int i = 0; i < categoryLabelBeans.size(); i++) {
            // 选择的是否是当前item
            categoryLabelBeans.get(i).isSelect = position == i;
            if (ListUtils.notEmpty(categoryLabelBeans.get(i).secondCategroies) && secondPosition != -1) { // 有二级标签
                for (int j = 0; j < categoryLabelBeans.get(i).secondCategroies.size(); j++) {
                    categoryLabelBeans.get(i).secondCategroies.get(j).isSelect = position == i && j == secondPosition;
                }
            }
        }
    }

    /**
     * Selects the label whose labelId equals labelId and clears the others. TextUtils.equals is
     * null-safe, so a null labelId matches a label with a null id. Only the matching label
     * receives the price range. Non-matching labels keep whatever range they held before.
     * getDealList reads this range from the selected label of deal-type group 5.
     */
    public void updateFilterData(List<CategoryWapperBean> categoryWapperBeans, int type, String labelId, int priceLow, int priceHigh) {
        List<CategoryLabelBean> categoryLabelBeans = getCategoryList(categoryWapperBeans, type);
        if (ListUtils.isEmpty(categoryLabelBeans)) return;
        for (int i = 0; i < categoryLabelBeans.size(); i++) {
            // 选择的是否是当前item
            categoryLabelBeans.get(i).isSelect = TextUtils.equals(labelId, categoryLabelBeans.get(i).labelId);
            // Gives every label a CategoryExtra, so after any call here the selected label passes
            // the price-range check in getDealList.
            if (categoryLabelBeans.get(i).mCategoryExtra == null) {
                categoryLabelBeans.get(i).mCategoryExtra = new CategoryLabelBean.CategoryExtra();
            }
            if (TextUtils.equals(labelId, categoryLabelBeans.get(i).labelId)) {
                categoryLabelBeans.get(i).mCategoryExtra.priceHigh = priceHigh;
                categoryLabelBeans.get(i).mCategoryExtra.priceLow = priceLow;
            }
        }
    }

    // 获取商品列表
    public void getDealList(final Integer cityId, Integer cat0Id, List<CategoryWapperBean> categoryWapperBeans, final Location location, final boolean isRefresh) {
        // With no city id, nothing is requested and the view is not told to finish refreshing. A
        // refresh restarts at page 1, while load-more keeps the current pageIndex.
        if (cityId == null) return;
        if (isRefresh) {
            pageIndex = 1;
        }
        MTApi.Param param = new MTApi.Param();
        param.method = "post";
        param.url = "https://union.dianping.com/api/search/deals";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platformId", 2);
            jsonObject.put("utmSource", "");
            // utmMedium carries the current user's invite code after a fixed prefix.
            jsonObject.put("utmMedium", "MG_BDSH_" + MGUserUtils.getInviteCode());
            jsonObject.put("cat0Id", cat0Id);

            // 品类
            CategoryLabelBean categoryLabelBean = getCategory(categoryWapperBeans, 2);
            if (categoryLabelBean != null && StringUtils.isNotNull(categoryLabelBean.labelId)) {
                jsonObject.put("cat1Id", StringUtils.toInt(categoryLabelBean.labelId));
            }

            // 商品类型
            CategoryLabelBean dealTypeItem = getCategory(categoryWapperBeans, 5);
            if (dealTypeItem != null && StringUtils.isNotNull(dealTypeItem.labelId)) {
                jsonObject.put("dealType", dealTypeItem.labelId);
            }
            // 价格区间
            if (dealTypeItem != null && dealTypeItem.mCategoryExtra != null) {
                JSONArray jsonArray = new JSONArray();
                ApiDealRangeFilter range = new ApiDealRangeFilter(1,
                        dealTypeItem.mCategoryExtra.priceHigh == 0 ? Long.MAX_VALUE : dealTypeItem.mCategoryExtra.priceHigh * 100L,
                        dealTypeItem.mCategoryExtra.priceLow * 100L);
                jsonArray.add(range);
                jsonObject.put("filters", jsonArray);
            }
            // 排序类型
            CategoryLabelBean sortTypeItem = getCategory(categoryWapperBeans, 4);
            if (sortTypeItem != null && StringUtils.isNotNull(sortTypeItem.labelId)) {
                jsonObject.put("sortType", StringUtils.toInt(sortTypeItem.labelId));
            }

            JSONObject geo = new JSONObject();
            // 区域
            CategoryLabelBean geoCategoryLabel = getCategory(categoryWapperBeans, 3);
            if (geoCategoryLabel == null || geoCategoryLabel.labelType==0) { // 附近
                geo.put("radii", geoCategoryLabel == null ? 500000 : StringUtils.toInt(geoCategoryLabel.labelId));
                geo.put("lng", location.getLongitude()); //经度
                geo.put("lat", location.getLatitude());//纬度
            } else if (geoCategoryLabel.labelType == 1 || geoCategoryLabel.labelType == 2) {
                geo.put("cityId", cityId);
                geo.put("regionId", StringUtils.toInt(geoCategoryLabel.labelId));
                geo.put("districtId", StringUtils.toInt(geoCategoryLabel.parentId));
            }

            jsonObject.put("geo", geo);
            // The current pageIndex is sent, and at most 100 records are asked for per page.
            jsonObject.put("page", pageIndex);
            jsonObject.put("size", 100);

        } catch (JSONException e) {
        }

        // The JSON body travels as a string in param.data, next to the method and url set above.
        param.data = JsonUtils.toJSONString(jsonObject);
        Api.getMTApi().getMTApiResult(param)
                .compose(RxUtil.<MTApi.Response<String>>rxScheduler())
                .map(new Function<MTApi.Response<String>, PageInfo>() {
                    @Override
                    public PageInfo apply(@io.reactivex.annotations.NonNull MTApi.Response<String> response) throws Exception {
                        // An absent body, or one that parses to null, shows the body's "msg" field
                        // as a toast and yields null instead of a page.
                        MTPageInfo bean = null;
                        if (response.data != null) {
                            bean = JsonUtils.parseObject(response.data, MTPageInfo.class);
                        }
                        if (bean == null) {
                            ToastUtils.showToast(JsonUtils.getString(response.data, "msg"));
                            return null;
                        }
                        PageInfo pageInfo = new PageInfo();
                        // hasNext is true whenever this page had any records. This holds even when
                        // filterShops merged all of them into rows already shown and returned an
                        // empty list.
                        pageInfo.list = filterShops(bean.msg.records, isRefresh);
                        pageInfo.hasNext = !ListUtils.isEmpty(bean.msg.records);
                        return pageInfo;
                    }
                })
                .subscribe(new ProgressSubscriber<PageInfo>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull PageInfo pageInfo) {
                        // The view may be gone by the time the response arrives. On refresh, an
                        // empty list swaps in the empty view, and pageIndex moves forward only on
                        // this path.
                        if (mView == null) return;
                        if (pageInfo != null && pageInfo.list != null) {
                            if (isRefresh) {
                                if (ListUtils.isEmpty(pageInfo.list)) {
                                    mView.showEmptyView();
                                } else {
                                    mView.showContentView();
                                }
                            }
                            mView.setListData(isRefresh, pageInfo.list, pageInfo.hasNext);
                            pageIndex++;
                            mView.finishRefreshAndLoad();
                        } else {
                            mView.finishRefreshAndLoad();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException exception) {
                        if (mView != null) {
                            if (isRefresh) {
                                mView.showNetErrorView();
                            }
                            mView.finishRefreshAndLoad();
                        }
                    }

                    @Override
                    protected void onException(Throwable t, int code) {
                        if (mView != null) {
                            if (isRefresh) {
                                mView.showExceptionView();
                            }
                            mView.finishRefreshAndLoad();
                        }
                    }
                });
    }

    /**
     * Builds both requests for the city, runs them together, and starts the first deal search once
     * the filter groups exist. A null cityId stops here, and nothing is shown or finished on the
     * view.
     */
    public void getMTListInfo(final Integer cityId, final Integer cat0Id, final Location location, final boolean isRefresh) {
        if (cityId == null) return;
        Observable<MTApi.Response<String>> mCategoryObservable, mRegionObservable;
        MTApi.Param param = new MTApi.Param();
        param.method = "get";
        param.url = "https://union.dianping.com/api/city/{cityId}/categories";
        // The city id fills the path placeholder and is also repeated in the data body.
        param.url = param.url.replace("{cityId}", cityId.toString());
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("platformId", 2);
            jsonObject.put("cityId", cityId);
            jsonObject.put("cat0Id", cat0Id);
        } catch (org.json.JSONException e) {
        }
        param.data = jsonObject.toString();
        mCategoryObservable = Api.getMTApi().getMTApiResult(param);

        // A fresh Param is built so the category request keeps its own method, url and data.
        param = new MTApi.Param();
        param.method = "get";
        param.url = "https://union.dianping.com/api/mt/city/{cityId}/regions";
        param.url = param.url.replace("{cityId}", cityId.toString());
        jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("cityId", cityId);
            jsonObject.put("includeHot", true);
        } catch (org.json.JSONException e) {
        }
        param.data = jsonObject.toString();
        mRegionObservable = Api.getMTApi().getMTApiResult(param);

        // zip emits one MTListInfo only after both responses arrive, and a failure in either goes
        // to the error callbacks below. Either body may be null. The category group is then
        // skipped, or the area group keeps only the radius entries.
        Observable.zip(mCategoryObservable, mRegionObservable, new BiFunction<MTApi.Response<String>, MTApi.Response<String>, MTListInfo>() {
            @io.reactivex.annotations.NonNull
            @Override
            public MTListInfo apply(@io.reactivex.annotations.NonNull MTApi.Response<String> categoryResponse, @io.reactivex.annotations.NonNull MTApi.Response<String> regionResponse) throws Exception {
                MTListInfo listInfo = new MTListInfo();
                if (categoryResponse.data != null) {
                    listInfo.mMTCategoryBean = JsonUtils.parseObject(categoryResponse.data, MTApi.MTCategoryBean.class);
                }
                if (regionResponse.data != null) {
                    listInfo.mMTRegionAndDistrict = JsonUtils.parseObject(regionResponse.data, MTApi.MTRegionAndDistrict.class);
                }
                listInfo.mCategoryWapperBeans = getMTFilterList(listInfo);
                return listInfo;
            }
        }).compose(RxUtil.<MTListInfo>rxScheduler())
                .subscribe(new ProgressSubscriber<MTListInfo>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull MTListInfo mtListInfo) {
                        if (mView == null) return;
                        // getMTFilterList always adds the area, sort and deal-type groups, so this
                        // list always has at least three entries. The deal search therefore starts
                        // after every successful fetch.
                        if (ListUtils.notEmpty(mtListInfo.mCategoryWapperBeans)) {
                            mView.setCategory(mtListInfo.mCategoryWapperBeans);
                            getDealList(cityId, cat0Id, mtListInfo.mCategoryWapperBeans, location, isRefresh);
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException exception) {
                        if (mView != null) {
                            if (isRefresh) {
                                mView.showNetErrorView();
                            }
                            mView.finishRefreshAndLoad();
                        }
                    }

                    @Override
                    protected void onException(Throwable t, int code) {
                        if (mView != null) {
                            if (isRefresh) {
                                mView.showExceptionView();
                            }
                            mView.finishRefreshAndLoad();
                        }
                    }
                });
    }

    /**
     * Performs a reverse lookup: it scans every district's region map for a region key whose
     * string form equals regionId, and returns that district's key as a string. Example: for {10:
     * {101: "A"}} and "101", the result is "10". It returns "" when the maps are null or no region
     * matches. The scan covers all regions and runs once per hot region.
     */
    private String getDistrictId(String regionId, Map<Integer, Map<Integer, String>> districtToRegionMaps) {
        if (districtToRegionMaps == null) return "";
        for (Map.Entry<Integer, Map<Integer, String>> entry : districtToRegionMaps.entrySet()) {
            for (Map.Entry<Integer, String> entry1 : entry.getValue().entrySet()) {
                if (TextUtils.equals(entry1.getKey().toString(), regionId)) {
                    return entry.getKey().toString();
                }
            }
        }
        return "";
    }

    /**
     * Builds the filter groups in a fixed order: category (2, only when category data exists),
     * area (3), sort (4) and deal type (5). Each group starts with its first label selected. A
     * first search thus uses all categories, the first radius entry, the "离我最近" sort (sortType 1)
     * and no deal type.
     */
    private List<CategoryWapperBean> getMTFilterList(MTListInfo mtListInfo) {
        List<CategoryWapperBean> list = new ArrayList<>();
        // 品类
        if (mtListInfo.mMTCategoryBean != null && mtListInfo.mMTCategoryBean.msg != null && mtListInfo.mMTCategoryBean.msg.categories != null) {
            CategoryWapperBean categoryWapperBean = new CategoryWapperBean();
            categoryWapperBean.isTagSelect = true;
            categoryWapperBean.showSecondCategory = false;
            categoryWapperBean.sortType = 2;
            categoryWapperBean.mCategoryLabelBeans = new ArrayList<>();
            CategoryLabelBean categoryLabelBean = new CategoryLabelBean();
            categoryLabelBean.labelId = "";
            categoryLabelBean.label = "全部";
            categoryLabelBean.isSelect = true;
            categoryWapperBean.mCategoryLabelBeans.add(categoryLabelBean);
            for (Map.Entry<Integer, String> entry : mtListInfo.mMTCategoryBean.msg.categories.entrySet()) {
                categoryLabelBean = new CategoryLabelBean();
                categoryLabelBean.labelId = String.valueOf(entry.getKey());
                categoryLabelBean.label = entry.getValue();
                categoryLabelBean.isSelect = false;
                categoryWapperBean.mCategoryLabelBeans.add(categoryLabelBean);
            }
            list.add(categoryWapperBean);
        }

        // 区域
        CategoryWapperBean areaCategoryWapperBean = new CategoryWapperBean();
        areaCategoryWapperBean.isTagSelect = false;
        areaCategoryWapperBean.showSecondCategory = true;
        areaCategoryWapperBean.sortType = 3;
        areaCategoryWapperBean.mCategoryLabelBeans = new ArrayList<>();
        // The radius entries sit under one parent. Their labelIds are parsed to int by getDealList
        // as radii: 50000, 500, 1000, 3000 and 5000. Only the first entry starts selected. Their
        // parentId is unused because the coordinate path ignores it.
        CategoryLabelBean levenleAreaItem = new CategoryLabelBean();
        levenleAreaItem.labelId = "附近";
        levenleAreaItem.label = "附近";
        levenleAreaItem.isSelect = true;
        levenleAreaItem.secondCategroies = new ArrayList<>();
        CategoryLabelBean levenleCategorySecondItem = new CategoryLabelBean();
        levenleCategorySecondItem.label = "附近";
        levenleCategorySecondItem.labelId = "50000";
        levenleCategorySecondItem.isSelect = true;
        levenleCategorySecondItem.labelType = 0;
        levenleCategorySecondItem.parentId = levenleAreaItem.labelId;
        levenleAreaItem.secondCategroies.add(levenleCategorySecondItem);
        levenleCategorySecondItem = new CategoryLabelBean();
        levenleCategorySecondItem.label = "500m";
        levenleCategorySecondItem.labelId = "500";
        levenleCategorySecondItem.labelType = 0;
        levenleCategorySecondItem.isSelect = false;
        levenleCategorySecondItem.parentId = levenleAreaItem.labelId;
        levenleAreaItem.secondCategroies.add(levenleCategorySecondItem);
        levenleCategorySecondItem = new CategoryLabelBean();
        levenleCategorySecondItem.label = "1km";
        levenleCategorySecondItem.labelId = "1000";
        levenleCategorySecondItem.labelType = 0;
        levenleCategorySecondItem.isSelect = false;
        levenleCategorySecondItem.parentId = levenleAreaItem.labelId;
        levenleAreaItem.secondCategroies.add(levenleCategorySecondItem);
        levenleCategorySecondItem = new CategoryLabelBean();
        levenleCategorySecondItem.label = "3km";
        levenleCategorySecondItem.labelId = "3000";
        levenleCategorySecondItem.labelType = 0;
        levenleCategorySecondItem.parentId = levenleAreaItem.labelId;
        levenleCategorySecondItem.isSelect = false;
        levenleAreaItem.secondCategroies.add(levenleCategorySecondItem);
        levenleCategorySecondItem = new CategoryLabelBean();
        levenleCategorySecondItem.label = "5km";
        levenleCategorySecondItem.labelType = 0;
        levenleCategorySecondItem.labelId = "5000";
        levenleCategorySecondItem.parentId = levenleAreaItem.labelId;
        levenleCategorySecondItem.isSelect = false;
        levenleAreaItem.secondCategroies.add(levenleCategorySecondItem);

        areaCategoryWapperBean.mCategoryLabelBeans.add(levenleAreaItem);

        // The hot-region parent is added only when both the hot-region map and the
        // district-to-region map are present. Each hot region gets labelType 1, and its district
        // comes from getDistrictId, which yields "" when the region belongs to no district.
        if (mtListInfo.mMTRegionAndDistrict != null && mtListInfo.mMTRegionAndDistrict.msg != null
                && mtListInfo.mMTRegionAndDistrict.msg.hotRegionInfos != null && mtListInfo.mMTRegionAndDistrict.msg.districtToRegionMaps != null) {
            CategoryLabelBean categoryLabelBean = new CategoryLabelBean();
            categoryLabelBean.labelId = "热门商圈";
            categoryLabelBean.label = "热门商圈";
            categoryLabelBean.isSelect = false;
            categoryLabelBean.secondCategroies = new ArrayList<>();
            for (Map.Entry<Integer, String> entry : mtListInfo.mMTRegionAndDistrict.msg.hotRegionInfos.entrySet()) {
                CategoryLabelBean categoryLabelBean1 = new CategoryLabelBean();
                categoryLabelBean1.labelId = String.valueOf(entry.getKey());
                categoryLabelBean1.label = entry.getValue();
                categoryLabelBean1.isSelect = false;
                categoryLabelBean1.labelType = 1;
                categoryLabelBean1.parentId = getDistrictId(categoryLabelBean1.labelId, mtListInfo.mMTRegionAndDistrict.msg.districtToRegionMaps);
                categoryLabelBean.secondCategroies.add(categoryLabelBean1);
            }
            areaCategoryWapperBean.mCategoryLabelBeans.add(categoryLabelBean);
        }

        // Adds one parent per district with its regions as labelType 2 children, each child's
        // parentId being the district id. A district without a region map is skipped before being
        // added, so it never appears in the menu.
        if (mtListInfo.mMTRegionAndDistrict != null && mtListInfo.mMTRegionAndDistrict.msg != null
                && mtListInfo.mMTRegionAndDistrict.msg.districtInfos != null && mtListInfo.mMTRegionAndDistrict.msg.districtToRegionMaps != null) {
            for (Map.Entry<Integer, String> entry : mtListInfo.mMTRegionAndDistrict.msg.districtInfos.entrySet()) {
                CategoryLabelBean categoryLabelBean = new CategoryLabelBean();
                categoryLabelBean.isSelect = false;
                categoryLabelBean.label = entry.getValue();
                categoryLabelBean.labelId = String.valueOf(entry.getKey());
                categoryLabelBean.secondCategroies = new ArrayList<>();
                // The maps are keyed by Integer, so the string id is turned back into an int for
                // the lookup.
                Map<Integer, String> regionMap = mtListInfo.mMTRegionAndDistrict.msg.districtToRegionMaps.get(StringUtils.toInt(categoryLabelBean.labelId));
                if (regionMap == null) {
                    continue;
                }
                for (Map.Entry<Integer, String> regionEntry : regionMap.entrySet()) {
                    CategoryLabelBean categoryLabelBean1 = new CategoryLabelBean();
                    categoryLabelBean1.labelId = String.valueOf(regionEntry.getKey());
                    categoryLabelBean1.label = regionEntry.getValue();
                    categoryLabelBean1.parentId = categoryLabelBean.labelId;
                    categoryLabelBean1.labelType = 2;
                    categoryLabelBean1.isSelect = false;
                    categoryLabelBean.secondCategroies.add(categoryLabelBean1);
                }
                areaCategoryWapperBean.mCategoryLabelBeans.add(categoryLabelBean);
            }
        }
        list.add(areaCategoryWapperBean);

        // 智能排序
        CategoryWapperBean sortTypeCategoryWapperBean = new CategoryWapperBean();
        sortTypeCategoryWapperBean.isTagSelect = false;
        sortTypeCategoryWapperBean.showSecondCategory = false;
        sortTypeCategoryWapperBean.sortType = 4;
        sortTypeCategoryWapperBean.mCategoryLabelBeans = new ArrayList<>();
        CategoryLabelBean sortTypeCategoryLabelBean = new CategoryLabelBean();
        sortTypeCategoryLabelBean.labelId = "1";
        sortTypeCategoryLabelBean.label = "离我最近";
        sortTypeCategoryLabelBean.isSelect = true;
        sortTypeCategoryWapperBean.mCategoryLabelBeans.add(sortTypeCategoryLabelBean);

        sortTypeCategoryLabelBean = new CategoryLabelBean();
        sortTypeCategoryLabelBean.labelId = null;
        sortTypeCategoryLabelBean.label = "智能排序";
        sortTypeCategoryLabelBean.isSelect = false;
        sortTypeCategoryWapperBean.mCategoryLabelBeans.add(sortTypeCategoryLabelBean);

        sortTypeCategoryLabelBean = new CategoryLabelBean();
        sortTypeCategoryLabelBean.labelId = "11";
        sortTypeCategoryLabelBean.label = "优惠最大";
        sortTypeCategoryLabelBean.isSelect = false;
        sortTypeCategoryWapperBean.mCategoryLabelBeans.add(sortTypeCategoryLabelBean);

        sortTypeCategoryLabelBean = new CategoryLabelBean();
        sortTypeCategoryLabelBean.labelId = "8";
        sortTypeCategoryLabelBean.label = "价格排序";
        sortTypeCategoryLabelBean.isSelect = false;
        sortTypeCategoryWapperBean.mCategoryLabelBeans.add(sortTypeCategoryLabelBean);

        sortTypeCategoryLabelBean = new CategoryLabelBean();
        sortTypeCategoryLabelBean.labelId = "15";
        sortTypeCategoryLabelBean.label = "好评优先";
        sortTypeCategoryLabelBean.isSelect = false;
        sortTypeCategoryWapperBean.mCategoryLabelBeans.add(sortTypeCategoryLabelBean);
        list.add(sortTypeCategoryWapperBean);

        // 优惠类型
        CategoryWapperBean dealTypeCategoryWapperBean = new CategoryWapperBean();
        dealTypeCategoryWapperBean.isTagSelect = false;
        dealTypeCategoryWapperBean.showSecondCategory = false;
        dealTypeCategoryWapperBean.sortType = 5;
        dealTypeCategoryWapperBean.mCategoryLabelBeans = new ArrayList<>();
        // 默认全部
        CategoryLabelBean dealTypeCategoryLabelBean = new CategoryLabelBean();
        dealTypeCategoryLabelBean.label = "全部优惠";
        dealTypeCategoryLabelBean.labelId = "";
        dealTypeCategoryLabelBean.isSelect = true;
        dealTypeCategoryWapperBean.mCategoryLabelBeans.add(dealTypeCategoryLabelBean);
        dealTypeCategoryLabelBean = new CategoryLabelBean();
        dealTypeCategoryLabelBean.label = "套餐";
        dealTypeCategoryLabelBean.labelId = "1";
        dealTypeCategoryLabelBean.isSelect = false;
        dealTypeCategoryWapperBean.mCategoryLabelBeans.add(dealTypeCategoryLabelBean);
        dealTypeCategoryLabelBean = new CategoryLabelBean();
        dealTypeCategoryLabelBean.label = "代金券";
        dealTypeCategoryLabelBean.labelId = "2";
        dealTypeCategoryLabelBean.isSelect = false;
        dealTypeCategoryWapperBean.mCategoryLabelBeans.add(dealTypeCategoryLabelBean);
        list.add(dealTypeCategoryWapperBean);

        return list;
    }

    // 获取商圈 及 区域
    public void getRegionAndDistrict(Integer cityId) {
        // Unlike getMTListInfo, there is no null guard here, so cityId must be non-null because
        // toString is called on it. This method builds the same region request as getMTListInfo.
        // No error callbacks are overridden on the subscriber below.
        MTApi.Param param = new MTApi.Param();
        param.method = "get";
        param.url = "https://union.dianping.com/api/mt/city/{cityId}/regions";
        param.url = param.url.replace("{cityId}", cityId.toString());
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("cityId", cityId);
            jsonObject.put("includeHot", true);
        } catch (org.json.JSONException e) {
        }
        param.data = jsonObject.toString();
        Api.getMTApi().getMTApiResult(param)
                .map(new Function<MTApi.Response<String>, MTApi.MTRegionAndDistrict>() {

                    @Override
                    public MTApi.MTRegionAndDistrict apply(@io.reactivex.annotations.NonNull MTApi.Response<String> response) throws Exception {
                        MTApi.MTRegionAndDistrict regionAndDistrict = null;
                        if (response.data != null) {
                            regionAndDistrict = JsonUtils.parseObject(response.data, MTApi.MTRegionAndDistrict.class);
                        }
                        return regionAndDistrict;
                    }
                })
                .compose(RxUtil.<MTApi.MTRegionAndDistrict>rxScheduler())
                .subscribe(new ProgressSubscriber<MTApi.MTRegionAndDistrict>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull MTApi.MTRegionAndDistrict o) {
                        if (mView == null) return;
                        if (o != null) {
                            MTApi.MtCityRegionVO regionAndDistrict = o.msg;
                        }
                    }

                });

    }

    /**
     * Groups records by shopUuid in first-seen order through a LinkedHashMap, producing one
     * MTListWrapperBean per shop. Each row gathers the distinct non-empty feedback tags, the
     * highest commissionRatio among records with coupon info, and the first non-empty image. Deals
     * are split into coupons (dealType 2) and others, and each deal carries its own record's
     * couponInfo. Records without shopInfo are dropped. Example: records A1, B1, A2 give rows [A,
     * B], with A holding two deals.
     */
    private List<LocaLifeDataBase> filterShops(List<MTPageInfo.MsgBean.RecordsBean> records, boolean isRefresh) {
        Map<String, MTListWrapperBean> feedbackTagMap = new LinkedHashMap<>();
        for (MTPageInfo.MsgBean.RecordsBean item : records) {
            if (item.shopInfo == null) continue;
            if (!feedbackTagMap.containsKey(item.shopInfo.shopUuid)) {
                MTPageInfo.MsgBean.WrapperShopBean mRecordsBean = new MTPageInfo.MsgBean.WrapperShopBean();
                mRecordsBean.dealBaseInfoList = new ArrayList<>();
                mRecordsBean.quanBaseInfoList = new ArrayList<>();
                mRecordsBean.feedBackTags = new ArrayList<>();
                mRecordsBean.shopInfo = item.shopInfo;
                if (StringUtils.isNotNull(item.dealDetail.feedbackTag)) {
                    mRecordsBean.feedBackTags.add(item.dealDetail.feedbackTag);
                }

                if (item.couponInfo != null) {
                    // With no coupon info on a shop's first record, the high stays at the new
                    // bean's initial value until a later record with a higher ratio arrives.
                    mRecordsBean.commissionRatioHigh = item.couponInfo.commissionRatio;
                }

                item.dealBaseInfo.couponInfo = item.couponInfo;
                if (item.dealBaseInfo.dealType == 2) { // 抵用券
                    mRecordsBean.quanBaseInfoList.add(item.dealBaseInfo);
                } else {
                    mRecordsBean.dealBaseInfoList.add(item.dealBaseInfo);
                }
                MTListWrapperBean mb = new MTListWrapperBean();
                mb.mRecordsBean = mRecordsBean;
                mb.mRecordsBean.shopImg = item.dealBaseInfo.defaultPic;
                feedbackTagMap.put(item.shopInfo.shopUuid, mb);

            } else {
                MTListWrapperBean mb = feedbackTagMap.get(item.shopInfo.shopUuid);
                if (StringUtils.isNotNull(item.dealDetail.feedbackTag) &&
                        !isContain(mb.mRecordsBean.feedBackTags, item.dealDetail.feedbackTag)) {
                    mb.mRecordsBean.feedBackTags.add(item.dealDetail.feedbackTag);
                }

                if (item.couponInfo != null && item.couponInfo.commissionRatio > mb.mRecordsBean.commissionRatioHigh) {
                    mb.mRecordsBean.commissionRatioHigh = item.couponInfo.commissionRatio;
                }

                // Fills the image from a later deal only when the earlier records left it empty.
                if (StringUtils.isNull(mb.mRecordsBean.shopImg)) {
                    mb.mRecordsBean.shopImg = item.dealBaseInfo.defaultPic;
                }
                if (item.dealBaseInfo != null) {
                    item.dealBaseInfo.couponInfo = item.couponInfo;
                    if (item.dealBaseInfo.dealType == 2) { // 抵用券
                        mb.mRecordsBean.quanBaseInfoList.add(item.dealBaseInfo);
                    } else {
                        mb.mRecordsBean.dealBaseInfoList.add(item.dealBaseInfo);
                    }
                }
            }
        }

        // On refresh, with no view, or when nothing is shown yet, every grouped shop is returned
        // as a new row. Otherwise the last up to five rows on screen are checked. A shop from this
        // page already among them gets its deals and coupons appended to that row and is dropped
        // from the result, so a shop split across a page boundary shows as one row. Only the deal
        // lists merge; the existing row keeps its tags, commission and image.
        List<LocaLifeDataBase> resultList = new ArrayList<>();
        if (mView == null || ListUtils.isEmpty(mView.getDatas()) || isRefresh) {
            resultList.addAll(feedbackTagMap.values());
            return resultList;
        } else {
            // Caps the check at five rows. Example: with 12 rows shown, indices 11 down to 7 are
            // examined; with 3 rows, all three are examined.
            int startIndex = mView.getDatas().size() < 5 ? mView.getDatas().size() : 5;
            for (int i = mView.getDatas().size() - 1; i >= mView.getDatas().size() - startIndex; i--) {
                // Shown rows are cast to MTListWrapperBean, so the view's data must hold only that
                // type when load-more runs.
                if (((MTListWrapperBean) mView.getDatas().get(i)).mRecordsBean.shopInfo == null) continue;
                if (feedbackTagMap.containsKey(((MTListWrapperBean) mView.getDatas().get(i)).mRecordsBean.shopInfo.shopUuid)) {
                    MTListWrapperBean localItem = feedbackTagMap.get(((MTListWrapperBean) mView.getDatas().get(i)).mRecordsBean.shopInfo.shopUuid);
                    ((MTListWrapperBean) mView.getDatas().get(i)).mRecordsBean.dealBaseInfoList.addAll(localItem.mRecordsBean.dealBaseInfoList);
                    ((MTListWrapperBean) mView.getDatas().get(i)).mRecordsBean.quanBaseInfoList.addAll(localItem.mRecordsBean.quanBaseInfoList);
                    feedbackTagMap.remove(((MTListWrapperBean) mView.getDatas().get(i)).mRecordsBean.shopInfo.shopUuid);
                }
            }
        }
        resultList.addAll(feedbackTagMap.values());
        return resultList;
    }


    /**
     * Checks the tags with null-safe TextUtils.equals by a linear scan. filterShops uses it to
     * keep each feedback tag once per shop.
     */
    private boolean isContain(List<String> feedBackTags, String feedbackTag) {
        for (String str : feedBackTags) {
            if (TextUtils.equals(str, feedbackTag)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Replaces the view that the callbacks update. Each callback in this class returns early or
     * does nothing when mView is null.
     */
    public void setView(LocalMeiTuanFragment localMeiTuanFragment) {
        this.mView = localMeiTuanFragment;
    }
}
