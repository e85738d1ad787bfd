/*
 * Loads deal search results for a city one page at a time and builds the filter groups that the
 * results screen shows, reporting to the view through mView. getMTListInfo fetches the category
 * and region lists together and turns them into up to four groups keyed by sortType: 2 for
 * category, 3 for location, 4 for sort order and 5 for deal type. Each group gets a default
 * selection, the groups are handed to the view, and getMTListInfo then calls getDealList with
 * them. The view changes selections in that same list through updateSelectData and
 * updateFilterData, and getDealList reads the selected leaf of each group to build its request
 * body. filterShops groups the returned records per shop, and pageIndex carries the next page
 * number across calls.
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
import com.xk.span.zutuan.module.local.LocalMeiTuanSearchResultFragment;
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
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalMeituanSearchResultPresenter extends BasePresenter<LocalMeiTuanSearchResultFragment> {
    /**
     * Next page number, sent as "page". A refreshing getDealList resets it to 1, and it goes up by
     * one after each response that yields a list, so a failed load asks for the same page again.
     */
    private int pageIndex = 1;

    public LocalMeituanSearchResultPresenter(LocalMeiTuanSearchResultFragment fragment) {
        super(fragment);
    }

    /**
     * Finds the group whose sortType matches and returns its selected leaf through getLabelItem.
     * Returns null when the list, the group or a selection is missing. For example, the default
     * location group yields its selected radius child with labelId "50000", not the parent above
     * it.
     */
    private CategoryLabelBean getCategory(List<CategoryWapperBean> list, int sortType) {
        if (list == null) {
            return null;
        }

        for (CategoryWapperBean item : list) {
            if (item.sortType == sortType) {
                return getLabelItem(item.mCategoryLabelBeans);
            }
        }
        return null;
    }

    /**
     * Walks down the selection path. It takes the first selected entry and returns it when it has
     * no children; otherwise it repeats on those children. A selected parent whose children are
     * all unselected therefore gives null, not the parent.
     */
    private CategoryLabelBean getLabelItem(List<CategoryLabelBean> list) {
        if (list == null)
            return null;
        for (CategoryLabelBean item : list) {
            if (item.isSelect) {
                if (ListUtils.isEmpty(item.secondCategroies)) {
                    return item;
                } else {
                    return getLabelItem(item.secondCategroies);
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getCategory, but returns the group's whole first-level list, which the update
     * methods then change in place.
     */
    private List<CategoryLabelBean> getCategoryList(List<CategoryWapperBean> list, int sortType) {
        if (list == null) {
            return null;
        }

        for (CategoryWapperBean item : list) {
            if (item.sortType == sortType) {
                return item.mCategoryLabelBeans;
            }
        }
        return null;
    }

    /**
     * Selects first-level index position in the group given by key. Second-level index secondPosition is applied only
     * under the selected parent; secondPosition of -1 leaves all second-level flags as they were.
     */
    public void updateSelectData(List<CategoryWapperBean> list, int key, int position, int secondPosition) {
        List<CategoryLabelBean> cats = getCategoryList(list, key);
        // A missing or empty group leaves every selection unchanged.
        if (ListUtils.isEmpty(cats))
            return;
        for (int index = 0; index < cats.size(); index++) {
            cats.get(index).isSelect = position == index;
            // Parents other than position also have all their children cleared whenever
            // secondPosition is not -1. For example, position 1 with secondPosition 2 leaves only
            // child 2 of entry 1 selected in the whole group.
            if (ListUtils.notEmpty(cats.get(index).secondCategroies) && secondPosition != -1) {
                for (int j = 0; j < cats.get(index).secondCategroies.size(); j++) {
                    cats.get(index).secondCategroies.get(j).isSelect = position == index && j == secondPosition;
                }
            }
        }

    }

    /**
     * Selects the entry whose labelId matches, or none if nothing matches. Every entry gets a
     * CategoryExtra, so later reads of the price need no null check. The price range is stored
     * only on the matched entry, and other entries keep their earlier ranges. getDealList later
     * reads these prices from the selected deal-type entry.
     */
    public void updateFilterData(List<CategoryWapperBean> list, int key, String labelId, int priceLow, int priceHigh) {
        List<CategoryLabelBean> cats = getCategoryList(list, key);
        if (ListUtils.isEmpty(cats))
            return;
        for (int index = 0; index < cats.size(); index++) {
            cats.get(index).isSelect = TextUtils.equals(labelId, cats.get(index).labelId);
            if (cats.get(index).mCategoryExtra == null)
                cats.get(index).mCategoryExtra = new CategoryLabelBean.CategoryExtra();
            if (TextUtils.equals(labelId, cats.get(index).labelId)) {
                cats.get(index).mCategoryExtra.priceHigh = priceHigh;
                cats.get(index).mCategoryExtra.priceLow = priceLow;
            }
        }
    }

    /**
     * Builds one search request from the current selections and loads a page of deals into the
     * view; it returns at once without a city id. isRefresh restarts at page 1 and lets the empty,
     * network-error and exception views replace the content; otherwise results are appended.
     * location is read whenever the location group has no selection or a radius entry (labelType
     * 0) is chosen, so it must be non-null in those cases.
     */
    public void getDealList(Integer cityId, Integer categroyId0, List<CategoryWapperBean> list, Location location, final boolean isRefresh, String keyWords) {
        if (cityId == null)
            return;
        if (isRefresh)
            pageIndex = 1;
        MTApi.Param param = new MTApi.Param();
        param.method = "post";
        param.url = "https://union.dianping.com/api/search/deals";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platformId", 2);
            jsonObject.put("utmSource", "");
            if (StringUtils.isNotNull(keyWords))
                jsonObject.put("keyWords", keyWords);
            jsonObject.put("utmMedium", "MG_BDSH_" + MGUserUtils.getInviteCode());
            jsonObject.put("cat0Id", categroyId0);
            // Group 2 holds categories; the selected leaf's labelId is sent as an int cat1Id.
            CategoryLabelBean cat1Select = getCategory(list, 2);
            if (cat1Select != null && StringUtils.isNotNull(cat1Select.labelId))
                jsonObject.put("cat1Id", StringUtils.toInt(cat1Select.labelId));
            // Group 5 gives the deal type. A price range is attached whenever the selected entry
            // has a CategoryExtra, which only updateFilterData creates.
            CategoryLabelBean dealType = getCategory(list, 5);
            if (dealType != null && StringUtils.isNotNull(dealType.labelId))
                jsonObject.put("dealType", dealType.labelId);
            if (dealType != null && dealType.mCategoryExtra != null) {
                JSONArray filterJson = new JSONArray();
                // Prices are scaled by 100, and an upper bound of zero means no upper limit. Low
                // 20 with high 50 gives (1, 5000, 2000), while low 20 with high 0 gives (1,
                // Long.MAX_VALUE, 2000). The upper bound is passed before the lower one.
                filterJson.add( new ApiDealRangeFilter(1, dealType.mCategoryExtra.priceHigh == 0 ? Long.MAX_VALUE: dealType.mCategoryExtra.priceHigh *100L,dealType.mCategoryExtra.priceLow * 100L));
                jsonObject.put("filters", filterJson);
            }
            // Group 4 gives the sort order; its labelId is converted to an int sortType.
            CategoryLabelBean sortTypeSelect = getCategory(list, 4);
            if (sortTypeSelect != null && StringUtils.isNotNull(sortTypeSelect.labelId))
                jsonObject.put("sortType", StringUtils.toInt(sortTypeSelect.labelId));
            JSONObject geoJson = new JSONObject();
            CategoryLabelBean geoSelect = getCategory(list, 3);
            // labelType 0 entries carry a radius as labelId and use the device position. labelType
            // 1 (hot region) and labelType 2 (region under a district) send the region id, plus
            // the district id held in parentId. With nothing selected, the radius falls back to
            // 500000. Any other labelType leaves geo empty.
            if (geoSelect == null || geoSelect.labelType == 0) {
                geoJson.put("radii", geoSelect == null ? 500000 : StringUtils.toInt(geoSelect.labelId));
                geoJson.put("lng", location.getLongitude());
                geoJson.put("lat", location.getLatitude());
            } else if (geoSelect.labelType == 1 || geoSelect.labelType == 2) {
                geoJson.put("cityId", cityId);
                geoJson.put("regionId", StringUtils.toInt(geoSelect.labelId));
                geoJson.put("districtId", StringUtils.toInt(geoSelect.parentId));
            }
            jsonObject.put("geo", geoJson);
            // pageIndex only advances in onSuccess, so a load-more must wait for the previous
            // response or it will ask for the same page.
            jsonObject.put("page", pageIndex);

            jsonObject.put("size", 100);
        } catch (JSONException e) {

        }
        param.data = JsonUtils.toJSONString(jsonObject);
       // Parses the raw response into MTPageInfo and regroups its records per shop. A response
       // that does not parse shows the server's "msg" text as a toast instead.
       Api.getMTApi().getMTApiResult(param).compose(RxUtil.<MTApi.Response<String>>rxScheduler()).map(new Function<MTApi.Response<String>, PageInfo>() {
            @Override
            public PageInfo apply(@NonNull MTApi.Response<String> stringResponse) throws Exception {
                MTPageInfo info = null;
                if (stringResponse.data != null)
                    info = JsonUtils.parseObject(stringResponse.data, MTPageInfo.class);
                if (info == null) {
                    ToastUtils.showToast(JsonUtils.getString(stringResponse.data, "msg"));
                    return null;
                } else {
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.list = filterShops(info.msg.records, isRefresh);
                    // hasNext is true whenever the page carried any record, so paging stops only
                    // once a page comes back with none, even if fewer than the requested 100
                    // arrived.
                    pageInfo.hasNext = ListUtils.isEmpty(info.msg.records) ? false : true;
                    return pageInfo;
                }
            }
        }).subscribe(new ProgressSubscriber<PageInfo>() {
            @Override
            public void onSuccess(@NonNull PageInfo s) {
                // Nothing is shown once mView has been cleared, for example through setView(null).
                if (mView == null) return;
                if (s != null && s.list != null) {
                    // Only a refresh switches between the empty and content views; a load-more
                    // that returns nothing just appends an empty list.
                    if (isRefresh) {
                        if (ListUtils.isEmpty(s.list)) {
                            mView.showEmptyView();
                        } else {
                            mView.showContentView();
                        }
                    }

                    // isRefresh is passed on so the view can choose between replacing and
                    // appending.
                    mView.setListData(isRefresh, s.list, s.hasNext);
                    // Advanced only here, so the next load-more requests the page after the one
                    // just shown.
                    pageIndex++;
                    mView.finishRefreshAndLoad();

                } else {
                    mView.finishRefreshAndLoad();
                }
            }


            @Override
            protected void onNetWorkException(NoNetworkException e) {
                if (mView != null) {
                    if (isRefresh) {
                        mView.showNetErrorView();
                    }
                    mView.finishRefreshAndLoad();
                }
            }

            @Override
            protected void onException(Throwable e, int code) {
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
     * Fetches and parses the category list for one city. The {cityId} placeholder in the URL is
     * replaced by the id, so cityId must be non-null here.
     */
    public void getCategory(Integer cityId, Integer categroyId0) {
        MTApi.Param param = new MTApi.Param();
        param.method = "get";
        param.url = "https://union.dianping.com/api/city/{cityId}/categories";
        param.url = param.url.replace("{cityId}", cityId.toString());
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("platformId", 2);
            jsonObject.put("cityId", cityId);
            jsonObject.put("cat0Id", categroyId0);
        } catch (org.json.JSONException e) {

        }
        param.data = jsonObject.toString();
        Api.getMTApi().getMTApiResult(param).map(new Function<MTApi.Response<String>, MTApi.MTCategoryBean>() {
            @Override
            public MTApi.MTCategoryBean apply(@NonNull MTApi.Response<String> stringResponse) throws Exception {
                return stringResponse.data != null ? JsonUtils.parseObject(stringResponse.data, MTApi.MTCategoryBean.class) : null;
            }
        }).compose(RxUtil.<MTApi.MTCategoryBean>rxScheduler()).subscribe(new ProgressSubscriber<MTApi.MTCategoryBean>() {
            @Override
            public void onSuccess(@NonNull MTApi.MTCategoryBean s) {
                if (mView == null) return;
                if (s != null && s.msg != null) {
                    Map<Integer,String> map = s.msg.categories;
                }
            }
        });

    }

    /**
     * Starts a screen load. Categories and regions for the city are requested in parallel and
     * combined into the filter groups, which are shown first. getDealList is then called with
     * those groups, so the first page is fetched with the default selections. Returns at once
     * without a city id.
     */
    public void getMTListInfo(final Integer cityId, final Integer categroyId0, final Location location, final boolean isRefresh, final String key) {
        if (cityId == null)
            return;
        MTApi.Param param = new MTApi.Param();
        param.method = "get";
        param.url = "https://union.dianping.com/api/city/{cityId}/categories";
        param.url = param.url.replace("{cityId}", cityId.toString());
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("platformId", 2);
            jsonObject.put("cityId", cityId);
            jsonObject.put("cat0Id", categroyId0);
        } catch (org.json.JSONException e) {

        }
        param.data = jsonObject.toString();
        Observable<MTApi.Response<String>> obs1 =
                Api.getMTApi().getMTApiResult(param);


        MTApi.Param param2 = new MTApi.Param();
        param2.method = "get";
        param2.url = "https://union.dianping.com/api/mt/city/{cityId}/regions";
        param2.url = param2.url.replace("{cityId}", cityId.toString());
        org.json.JSONObject jsonObject2 = new org.json.JSONObject();
        try {
            jsonObject2.put("cityId", cityId);
            jsonObject2.put("includeHot", true);

        } catch (org.json.JSONException e) {

        }
        param2.data = jsonObject2.toString();
        Observable<MTApi.Response<String>> obs2 = Api.getMTApi().getMTApiResult(param2);
        // zip pairs one category response with one region response and emits only when both have
        // arrived. An error from either one ends the zip in onException, and no deals are loaded.
        Observable.zip(obs1, obs2, new BiFunction<MTApi.Response<String>, MTApi.Response<String>, MTListInfo>() {
            @NonNull
            @Override
            public MTListInfo apply(@NonNull MTApi.Response<String> categoryResponse, @NonNull MTApi.Response<String> regionResponse) throws Exception {
                MTListInfo listInfo = new MTListInfo();
                if (categoryResponse.data != null)
                    listInfo.mMTCategoryBean = JsonUtils.parseObject(categoryResponse.data, MTApi.MTCategoryBean.class);
                if (regionResponse.data != null)
                    listInfo.mMTRegionAndDistrict = JsonUtils.parseObject(regionResponse.data, MTApi.MTRegionAndDistrict.class);
                // Either parsed bean may be null here; getMTFilterList still produces the
                // location, sort and deal-type groups, just without the category group or any
                // regions.
                listInfo.mCategoryWapperBeans = getMTFilterList(listInfo);
                return listInfo;
            }
        }).compose(RxUtil.<MTListInfo>rxScheduler()).subscribe(new ProgressSubscriber<MTListInfo>() {
            @Override
            public void onSuccess(@NonNull MTListInfo s) {
                if (mView == null) return;
                if (ListUtils.notEmpty(s.mCategoryWapperBeans)) {
                    mView.setCategory(s.mCategoryWapperBeans);
                    // With the default selections, this first request uses radius 50000 around
                    // location, sortType 1 and no price filters, since no CategoryExtra exists
                    // yet.
                    getDealList(cityId, categroyId0, s.mCategoryWapperBeans, location, isRefresh, key);
                }
            }

            @Override
            protected void onNetWorkException(NoNetworkException e) {
                if (mView != null) {
                    if (isRefresh) {
                        mView.showNetErrorView();
                    }
                    mView.finishRefreshAndLoad();
                }
            }

            @Override
            protected void onException(Throwable e, int code) {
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
     * Reverse lookup from a region id to the district that contains it, comparing ids as strings.
     * The first district whose region map holds the id wins. Returns "" when the map is null or no
     * district holds the id.
     */
    private String getDistrictId(String regionId, Map<Integer, Map<Integer, String>> districtToRegionMaps) {
        if (districtToRegionMaps == null)
            return "";
        for (Map.Entry<Integer, Map<Integer, String>> item : districtToRegionMaps.entrySet()) {
            for (Map.Entry<Integer, String> regionItem : item.getValue().entrySet()) {
                if (TextUtils.equals(regionItem.getKey().toString(), regionId)) {
                    return item.getKey().toString();
                }
            }
        }
        return "";
    }

    /**
     * Builds the filter groups in display order: categories (sortType 2, only when the category
     * response parsed), location (3, always), sort order (4) and deal type (5). Each group starts
     * with its first entry selected. The location group also starts with its first radius child
     * selected, so every group has a selection before the user touches anything.
     */
    private List<CategoryWapperBean> getMTFilterList(MTListInfo mtListInfo) {
        List<CategoryWapperBean> list = new ArrayList<>();
        CategoryWapperBean wapperBean = null;
        if (mtListInfo.mMTCategoryBean != null && mtListInfo.mMTCategoryBean.msg != null && mtListInfo.mMTCategoryBean.msg.categories != null) {
            wapperBean = new CategoryWapperBean();
            wapperBean.isTagSelect = true;
            wapperBean.showSecondCategory = false;
            wapperBean.sortType = 2;
            wapperBean.mCategoryLabelBeans = new ArrayList<>();
            CategoryLabelBean labelBean = new CategoryLabelBean();
            labelBean.labelId = "";
            labelBean.label = "全部";
            labelBean.isSelect = true;
            wapperBean.mCategoryLabelBeans.add(labelBean);
            // One entry per category id, in the map's iteration order, after the fixed first
            // entry.
            for (Map.Entry<Integer, String> item : mtListInfo.mMTCategoryBean.msg.categories.entrySet()) {
                CategoryLabelBean labelBean2 = new CategoryLabelBean();
                labelBean2.labelId = String.valueOf(item.getKey());
                labelBean2.label = item.getValue();
                labelBean2.isSelect = false;
                wapperBean.mCategoryLabelBeans.add(labelBean2);

            }
            list.add(wapperBean);
        }
        wapperBean = new CategoryWapperBean();
        wapperBean.isTagSelect = false;
        wapperBean.showSecondCategory = true;
        wapperBean.sortType = 3;
        wapperBean.mCategoryLabelBeans = new ArrayList<>();

        // Radius parent. Its children carry the radius as labelId with labelType 0, which
        // getDealList sends as "radii". The first child, selected by default, uses 50000.
        CategoryLabelBean labelBeanGEO = new CategoryLabelBean();
        labelBeanGEO.labelId = "附近";
        labelBeanGEO.label = "附近";
        labelBeanGEO.isSelect = true;
        labelBeanGEO.secondCategroies = new ArrayList<>();
        CategoryLabelBean keyLabel = new CategoryLabelBean();
        keyLabel.label = "附近";
        keyLabel.labelId = "50000";
        keyLabel.isSelect = true;
        keyLabel.labelType = 0;
        keyLabel.parentId = labelBeanGEO.labelId;
        labelBeanGEO.secondCategroies.add(keyLabel);
        keyLabel = new CategoryLabelBean();
        keyLabel.label = "500m";
        keyLabel.labelId = "500";
        keyLabel.labelType = 0;
        keyLabel.isSelect = false;
        keyLabel.parentId = labelBeanGEO.labelId;
        labelBeanGEO.secondCategroies.add(keyLabel);
        keyLabel = new CategoryLabelBean();
        keyLabel.label = "1km";
        keyLabel.labelId = "1000";
        keyLabel.labelType = 0;
        keyLabel.isSelect = false;
        keyLabel.parentId = labelBeanGEO.labelId;
        labelBeanGEO.secondCategroies.add(keyLabel);
        keyLabel = new CategoryLabelBean();
        keyLabel.label = "3km";
        keyLabel.labelId = "3000";
        keyLabel.labelType = 0;
        keyLabel.parentId = labelBeanGEO.labelId;
        keyLabel.isSelect = false;
        labelBeanGEO.secondCategroies.add(keyLabel);
        keyLabel = new CategoryLabelBean();
        keyLabel.label = "5km";
        keyLabel.labelType = 0;
        keyLabel.labelId = "5000";
        keyLabel.parentId = labelBeanGEO.labelId;
        keyLabel.isSelect = false;
        labelBeanGEO.secondCategroies.add(keyLabel);
        wapperBean.mCategoryLabelBeans.add(labelBeanGEO);
        //热门商圈
        if(mtListInfo.mMTRegionAndDistrict != null && mtListInfo.mMTRegionAndDistrict.msg != null && mtListInfo.mMTRegionAndDistrict.msg.hotRegionInfos != null && mtListInfo.mMTRegionAndDistrict.msg.districtToRegionMaps != null){
            // Hot-region parent. Its children are labelType 1, with the region id as labelId and,
            // as parentId, the district found by getDistrictId, because getDealList sends parentId
            // as districtId.
            CategoryLabelBean hotRegionLabel = new CategoryLabelBean();
            hotRegionLabel.labelId = "热门商圈";
            hotRegionLabel.label = "热门商圈";
            hotRegionLabel.isSelect  = false;
            hotRegionLabel.secondCategroies = new ArrayList<>();
            for (Map.Entry<Integer, String> item : mtListInfo.mMTRegionAndDistrict.msg.hotRegionInfos.entrySet()) {
                CategoryLabelBean labelBean2 = new CategoryLabelBean();
                labelBean2.labelId = String.valueOf(item.getKey());
                labelBean2.label = item.getValue();
                labelBean2.isSelect = false;
                labelBean2.labelType = 1;
                labelBean2.parentId = getDistrictId(labelBean2.labelId, mtListInfo.mMTRegionAndDistrict.msg.districtToRegionMaps);
                hotRegionLabel.secondCategroies.add(labelBean2);
            }
            wapperBean.mCategoryLabelBeans.add(hotRegionLabel);
        }

        // One parent per district, with its regions as labelType 2 children whose parentId is the
        // district id. Districts with no region map are skipped entirely.
        if(mtListInfo.mMTRegionAndDistrict != null && mtListInfo.mMTRegionAndDistrict.msg != null && mtListInfo.mMTRegionAndDistrict.msg.districtInfos != null && mtListInfo.mMTRegionAndDistrict.msg.districtToRegionMaps != null) {
            for (Map.Entry<Integer, String> item : mtListInfo.mMTRegionAndDistrict.msg.districtInfos.entrySet()) {
                CategoryLabelBean labelBean2 = new CategoryLabelBean();
                labelBean2.isSelect = false;
                labelBean2.label = item.getValue();
                labelBean2.labelId = String.valueOf(item.getKey());
                labelBean2.secondCategroies = new ArrayList<>();
                Map<Integer, String> regions = mtListInfo.mMTRegionAndDistrict.msg.districtToRegionMaps.get(StringUtils.toInt(labelBean2.labelId));
                if (regions == null)
                    continue;
                for (Map.Entry<Integer, String> regionItem : regions.entrySet()) {
                    CategoryLabelBean regionlabelBean = new CategoryLabelBean();
                    regionlabelBean.labelId = String.valueOf(regionItem.getKey());
                    regionlabelBean.label = regionItem.getValue();
                    regionlabelBean.parentId = labelBean2.labelId;
                    regionlabelBean.labelType = 2;
                    regionlabelBean.isSelect = false;
                    labelBean2.secondCategroies.add(regionlabelBean);
                }
                wapperBean.mCategoryLabelBeans.add(labelBean2);
            }
        }

        list.add(wapperBean);

        // Sort-order group; getDealList sends the selected labelId as an int sortType.
        wapperBean = new CategoryWapperBean();
        wapperBean.isTagSelect = false;
        wapperBean.showSecondCategory = false;
        wapperBean.sortType = 4;
        wapperBean.mCategoryLabelBeans = new ArrayList<>();
        CategoryLabelBean labelBean = new CategoryLabelBean();
        labelBean.labelId = "1";
        labelBean.label = "离我最近";
        labelBean.isSelect = true;
        wapperBean.mCategoryLabelBeans.add(labelBean);

        labelBean = new CategoryLabelBean();
        labelBean.labelId = null;
        labelBean.label = "智能排序";
        labelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(labelBean);

        labelBean = new CategoryLabelBean();
        labelBean.labelId = "11";
        labelBean.label = "优惠最大";
        labelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(labelBean);

        labelBean = new CategoryLabelBean();
        labelBean.labelId = "8";
        labelBean.label = "价格排序";
        labelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(labelBean);

        labelBean = new CategoryLabelBean();
        labelBean.labelId = "15";
        labelBean.label = "好评优先";
        labelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(labelBean);
        list.add(wapperBean);

        // Deal-type group. The selected entry's labelId is sent as dealType, and that entry also
        // carries the price range set by updateFilterData.
        wapperBean = new CategoryWapperBean();
        wapperBean.isTagSelect = false;
        wapperBean.showSecondCategory = false;
        wapperBean.sortType = 5;
        wapperBean.mCategoryLabelBeans = new ArrayList<>();
        labelBean = new CategoryLabelBean();
        labelBean.label = "全部优惠";
        labelBean.labelId = "";
        labelBean.isSelect = true;
        wapperBean.mCategoryLabelBeans.add(labelBean);
        labelBean = new CategoryLabelBean();
        labelBean.label = "套餐";
        labelBean.labelId = "1";
        labelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(labelBean);
        labelBean = new CategoryLabelBean();
        labelBean.label = "代金券";
        labelBean.labelId = "2";
        labelBean.isSelect = false;
        wapperBean.mCategoryLabelBeans.add(labelBean);
        list.add(wapperBean);
        return list;
    }

    /**
     * Fetches the city's region data, including hot regions. cityId is substituted into the URL
     * path, so it must be non-null.
     */
    public void getRegionAndDistrict(Integer cityId) {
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
        Api.getMTApi().getMTApiResult(param).map(new Function<MTApi.Response<String>, MTApi.MTRegionAndDistrict>() {
            @Override
            public MTApi.MTRegionAndDistrict apply(@NonNull MTApi.Response<String> stringResponse) throws Exception {
                return stringResponse.data != null ? JsonUtils.parseObject(stringResponse.data, MTApi.MTRegionAndDistrict.class) : null;
            }
        }).compose(RxUtil.<MTApi.MTRegionAndDistrict>rxScheduler()).subscribe(new ProgressSubscriber<MTApi.MTRegionAndDistrict>() {
            @Override
            public void onSuccess(@NonNull MTApi.MTRegionAndDistrict s) {
                if (mView == null) return;
                if (s != null) {
                    MTApi.MtCityRegionVO mtCityRegionVO = s.msg;
                }
            }
        });

    }

    /**
     * Groups a page of deal records into one wrapper per shop, keyed by shopUuid in a
     * LinkedHashMap so that shops keep the order of their first record. Records without shopInfo
     * are dropped. For each shop, deal type 2 items go to quanBaseInfoList and the rest to
     * dealBaseInfoList, each with its couponInfo attached. It also collects distinct feedback
     * tags, keeps the highest commissionRatio seen and fills shopImg from a later record while it
     * is still empty.
     */
    private List<LocaLifeDataBase> filterShops(List<MTPageInfo.MsgBean.RecordsBean> shops, boolean isRefresh) {
        Map<String, MTListWrapperBean> data = new LinkedHashMap<>();
        for (MTPageInfo.MsgBean.RecordsBean record : shops) {
            if (record.shopInfo == null)
                continue;
            if (!data.containsKey(record.shopInfo.shopUuid)) {
                // First record for a shop: its wrapper takes this record's shopInfo, picture and
                // commission as starting values.
                MTPageInfo.MsgBean.WrapperShopBean dataRecordsBean = new MTPageInfo.MsgBean.WrapperShopBean();
                dataRecordsBean.dealBaseInfoList = new ArrayList<>();
                dataRecordsBean.quanBaseInfoList = new ArrayList<>();
                dataRecordsBean.feedBackTags = new ArrayList<>();
                dataRecordsBean.shopInfo = record.shopInfo;
                if (StringUtils.isNotNull(record.dealDetail.feedbackTag)) {
                    dataRecordsBean.feedBackTags.add(record.dealDetail.feedbackTag);
                }
                if (record.couponInfo != null)
                    dataRecordsBean.commissionRatioHigh = record.couponInfo.commissionRatio;
                record.dealBaseInfo.couponInfo = record.couponInfo;
                if (record.dealBaseInfo.dealType == 2) {
                    dataRecordsBean.quanBaseInfoList.add(record.dealBaseInfo);
                } else {
                    dataRecordsBean.dealBaseInfoList.add(record.dealBaseInfo);
                }
                MTListWrapperBean bean = new MTListWrapperBean();
                bean.mRecordsBean = dataRecordsBean;
                bean.mRecordsBean.shopImg = record.dealBaseInfo.defaultPic;
                data.put(record.shopInfo.shopUuid, bean);
            } else {
                MTListWrapperBean bean = data.get(record.shopInfo.shopUuid);
                // Later records add a tag only if it is not already present, and raise
                // commissionRatioHigh only when their ratio is larger.
                if (StringUtils.isNotNull(record.dealDetail.feedbackTag) && !isContain(bean.mRecordsBean.feedBackTags, record.dealDetail.feedbackTag)) {
                    bean.mRecordsBean.feedBackTags.add(record.dealDetail.feedbackTag);
                }
                if (record.couponInfo != null)
                    if (record.couponInfo.commissionRatio > bean.mRecordsBean.commissionRatioHigh)
                        bean.mRecordsBean.commissionRatioHigh = record.couponInfo.commissionRatio;
                if (StringUtils.isNull(bean.mRecordsBean.shopImg)) {
                    bean.mRecordsBean.shopImg = record.dealBaseInfo.defaultPic;
                }
                if (record.dealBaseInfo != null) {
                    // As with the first record, each later deal carries its own couponInfo before
                    // being filed by dealType.
                    record.dealBaseInfo.couponInfo = record.couponInfo;
                    if (record.dealBaseInfo.dealType == 2) {
                        bean.mRecordsBean.quanBaseInfoList.add(record.dealBaseInfo);
                    } else {
                        bean.mRecordsBean.dealBaseInfoList.add(record.dealBaseInfo);
                    }
                }
            }

        }
        List<LocaLifeDataBase> list = new ArrayList<>();
        // On a refresh, or when nothing is shown yet, the grouped shops are returned unchanged.
        if(mView == null || ListUtils.isEmpty(mView.getDatas()) || isRefresh){
            list.addAll(data.values());
            return list;
        }
        // merge deals of shops already shown among the last few items of the list
        int len = 5;
        // At most the last 5 shown items are checked. With 12 items shown, indices 11 down to 7
        // are checked; with 3 shown, indices 2 down to 0.
        if(mView.getDatas().size() < 5){
            len =  mView.getDatas().size();
        }
        int i = 0;
        for( i = mView.getDatas().size() - 1; i >= mView.getDatas().size() - len; i--){
            // The cast assumes every shown item is an MTListWrapperBean. A matched shop gets the
            // new deal and coupon lists appended to the object already shown, then is removed from
            // the new page so it does not appear twice. Its tags, commission and picture are not
            // merged.
            MTListWrapperBean shown = (MTListWrapperBean) mView.getDatas().get(i);
            if(shown.mRecordsBean.shopInfo != null && data.containsKey(shown.mRecordsBean.shopInfo.shopUuid)){
                MTListWrapperBean item = data.get(shown.mRecordsBean.shopInfo.shopUuid);
                shown.mRecordsBean.dealBaseInfoList.addAll(item.mRecordsBean.dealBaseInfoList);
                shown.mRecordsBean.quanBaseInfoList.addAll(item.mRecordsBean.quanBaseInfoList);
                data.remove(shown.mRecordsBean.shopInfo.shopUuid);
            }
        }
        list.addAll(data.values());
        return list;

    }

    /**
     * Linear search using TextUtils.equals, so a null tag matches a null entry.
     */
    private boolean isContain(List<String> feedBackTags, String feedbackTag) {
        for (String item : feedBackTags) {
            if (TextUtils.equals(item, feedbackTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the view that callbacks report to; each callback here checks mView for null before
     * using it.
     */
    public void setView(LocalMeiTuanSearchResultFragment view) {
        this.mView = view;
    }
}
