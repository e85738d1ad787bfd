/*
 * Presenter for the local-life screen that fetches data from remote APIs and pushes the results
 * into the attached LocalLifeActivity. One path sends a fire-and-forget log call. Another loads
 * the recommendation banners and converts them into the home-screen bean types before handing each
 * list to the view. A third path is a chain of requests: it resolves a province name to an id,
 * then a city name to an id, then loads that city's categories. Every callback reads the shared
 * mView field when it fires and returns early if it is null.
 */
package com.xk.span.zutuan.module.local.presenter;

import android.text.TextUtils;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.MTApi;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.bean.local.LocalBannerBean;
import com.xk.span.zutuan.bean.local.LocalBeanConvertBean;
import com.xk.span.zutuan.bean.local.LocallLifeBuriedPara;
import com.xk.span.zutuan.module.local.LocalLifeActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalRecommendGoodsPresenter extends BasePresenter<LocalLifeActivity> {

    /**
     * Stores the view through BasePresenter; later callbacks use it only through the mView field.
     */
    public LocalRecommendGoodsPresenter(LocalLifeActivity mView) {
        super(mView);
    }

    /**
     * Replaces the attached view. Callbacks read mView when they fire rather than when the request
     * is made, so a request already in flight delivers to whichever view is attached at that
     * moment, or is dropped if mView has been set to null.
     */
    public void setView(LocalLifeActivity mView) {
        this.mView = mView;
    }

    /**
     * Sends one log record built from the user token and app version, with Device and Type fixed
     * at 2 and 1. The response is not used: onSuccess is empty, and errors fall to
     * ProgressSubscriber's default handling.
     */
    public void setLocallifeBurried() {
        LocallLifeBuriedPara locallLifeBuriedPara = new LocallLifeBuriedPara();
        locallLifeBuriedPara.Device = 2;
        locallLifeBuriedPara.Type = 1;
        locallLifeBuriedPara.UserToken = MGUserUtils.getUserToken();
        locallLifeBuriedPara.Version = AndroidUtils.getAppVersion();
        Api.getGoodsJsonApi()
                .setLocalLifeLog(locallLifeBuriedPara)
                .compose(RxUtil.<BaseResponseBean>rxScheduler())
                .subscribe(new ProgressSubscriber<BaseResponseBean>() {
                    @Override
                    public void onSuccess(@NonNull BaseResponseBean bean) {

                    }
                });

    }

    /**
     * Requests the banner data with the app version and user token, converts the response in a map
     * step into one LocalBeanConvertBean, then gives each of its lists to the view. Each result
     * ends in exactly one of three outcomes: content shown, network-error view, or exception view.
     */
    public void getLocalLifeRecommendBanners() {
        Map<String, Object> map = new HashMap<>();
        map.put("Version", AndroidUtils.getAppVersion());
        map.put("UserToken", MGUserUtils.getUserToken());
        Api.getGoodsJsonApi()
                .getLocalLifeRecommendBanners(JsonUtils.setBannerQueryParams(map))
                .map(new Function<LocalBannerBean, LocalBeanConvertBean>() {
                    @Override
                    public LocalBeanConvertBean apply(@NonNull LocalBannerBean localBannerBean) throws Exception {
                        LocalBeanConvertBean convertBean = new LocalBeanConvertBean();
                        // A null response yields a bean whose lists are all null, and onSuccess
                        // still passes those null lists to the view.
                        if (localBannerBean == null) {
                            return convertBean;
                        }
                        List<HomeBannersBean.IconCatBean> iconCatBeans;
                        HomeBannersBean.IconCatBean iconCatBean;
                        BaseAdBean iconList;
                        BaseAdBean adBean;
                        HomeBannersBean.AcitivityBannerBean.BannerModuleListBean acitivityBean;
                        //icon categories
                        iconCatBeans = new ArrayList<>();
                        // IconCatList is always a non-null list, empty if neither icon source has
                        // entries. The other output lists stay null unless their source list is
                        // non-empty.
                        convertBean.IconCatList = new ArrayList<>();
                        // Categories from firstIconList come before those from secondIconList.
                        // Both are converted the same way: id and name are copied, and each icon
                        // becomes a BaseAdBean.
                        if (ListUtils.notEmpty(localBannerBean.firstIconList)) {
                            for (LocalBannerBean.FirstIconListBean cat : localBannerBean.firstIconList) {
                                iconCatBean = new HomeBannersBean.IconCatBean();
                                iconCatBean.id = cat.id;
                                iconCatBean.CatName = cat.catName;
                                iconCatBean.IconList = new ArrayList<>();
                                for (LocalBannerBean.FirstIconListBean.IconListBean iconListBean : cat.iconList) {
                                    iconList = new BaseAdBean(iconListBean);
                                    iconCatBean.IconList.add(iconList);
                                }
                                iconCatBeans.add(iconCatBean);
                            }
                        }
                        if (ListUtils.notEmpty(localBannerBean.secondIconList)) {
                            for (LocalBannerBean.SecondIconListBean cat : localBannerBean.secondIconList) {
                                iconCatBean = new HomeBannersBean.IconCatBean();
                                iconCatBean.id = cat.id;
                                iconCatBean.CatName = cat.catName;
                                iconCatBean.IconList = new ArrayList<>();
                                for (LocalBannerBean.SecondIconListBean.IconListBean iconListBean : cat.iconList) {
                                    iconList = new BaseAdBean(iconListBean);
                                    iconCatBean.IconList.add(iconList);
                                }
                                iconCatBeans.add(iconCatBean);
                            }
                        }
                        // Both loops write into the local iconCatBeans list, and it is copied into
                        // the result only once, here.
                        convertBean.IconCatList.addAll(iconCatBeans);
                        //firstBottomBanner
                        if (ListUtils.notEmpty(localBannerBean.firstBottomBanner)) {
                            convertBean.firstBottomBanner = new ArrayList<>();
                            for (LocalBannerBean.FirstBottomBannerBean bannerBean : localBannerBean.firstBottomBanner) {
                                adBean = new BaseAdBean(bannerBean);
                                convertBean.firstBottomBanner.add(adBean);
                            }
                        }
                        //acitivityBanner
                        if (ListUtils.notEmpty(localBannerBean.acitivityBanner)) {
                            convertBean.BannerModuleList = new ArrayList<>();
                            for (LocalBannerBean.AcitivityBannerBean bannerBean : localBannerBean.acitivityBanner) {
                                acitivityBean = new HomeBannersBean.AcitivityBannerBean.BannerModuleListBean();
                                acitivityBean.ShowType = bannerBean.showType;
                                acitivityBean.SortId = bannerBean.sortId;
                                acitivityBean.BannerList = new ArrayList<>();
                                for (LocalBannerBean.AcitivityBannerBean.BannerListBean bannerListBean : bannerBean.bannerList) {
                                    adBean = new BaseAdBean(bannerListBean);
                                    acitivityBean.BannerList.add(adBean);
                                }
                                convertBean.BannerModuleList.add(acitivityBean);
                            }
                        }
                        //secondBottomBanner
                        if (ListUtils.notEmpty(localBannerBean.secondBottomBanner)) {
                            convertBean.secondBottomBanner = new ArrayList<>();
                            for (LocalBannerBean.SecondBottomBannerBean bannerBean : localBannerBean.secondBottomBanner) {
                                // Only the first entry of secondBottomBanner is kept. After one
                                // add the list is no longer empty, so later iterations skip. For
                                // example, a source of three banners gives a one-element list.
                                if (convertBean.secondBottomBanner.isEmpty()) {
                                    adBean = new BaseAdBean(bannerBean);
                                    convertBean.secondBottomBanner.add(adBean);
                                }
                            }
                        }
                        //AD
                        if (ListUtils.notEmpty(localBannerBean.tCBannerList)) {
                            convertBean.tcBannerAd = new ArrayList<>();
                            for (LocalBannerBean.TCBannerListBean bannerBean : localBannerBean.tCBannerList) {
                                adBean = new BaseAdBean(bannerBean);
                                convertBean.tcBannerAd.add(adBean);
                            }
                        }
                        return convertBean;
                    }
                })
                .compose(RxUtil.<LocalBeanConvertBean>rxScheduler())
                .subscribe(new ProgressSubscriber<LocalBeanConvertBean>() {
                    @Override
                    public void onSuccess(@NonNull LocalBeanConvertBean bean) {
                        // The screen is switched to content and the refresh is ended before the
                        // lists are set, so even an all-null bean leaves the screen in the content
                        // state.
                        if (mView == null) return;
                        mView.showContentView();
                        mView.refreshSuccess();
                        if (bean != null) {
                            mView.setIconList(bean.IconCatList);
                            mView.setFirstBottomBanner(bean.firstBottomBanner);
                            mView.setActivityBanner(bean.BannerModuleList);
                            mView.setSecondBottomBanner(bean.secondBottomBanner);
                            mView.setADDialog(bean.tcBannerAd);
                        }

                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        // The base handling runs first, then the network-error view is shown and
                        // the refresh is ended.
                        super.onNetWorkException(e);
                        if (mView == null) return;
                        mView.showNetErrorView();
                        mView.refreshFailed();
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        // Any other failure, including an exception thrown inside the conversion
                        // step, arrives here and shows the exception view.
                        super.onException(e, errorCode);
                        if (mView == null) return;
                        mView.showExceptionView();
                        mView.refreshFailed();
                    }
                });
    }

    /**
     * Starts the province, then city, then category chain. An empty province skips every request
     * and gives the view the default category list with city id -1.
     */
    public void getProvince(final String provice, final String city) {
        // The shortcut needs an attached view. With mView null, an empty province still goes on to
        // the network request.
        if (TextUtils.isEmpty(provice) && mView != null) {
            mView.setCategoryData(resolveData(null), -1);
            return;
        }
        MTApi.Param param = new MTApi.Param();
        param.method = "get";
        param.url = "https://union.dianping.com/api/province/all";
        JSONObject object = new JSONObject();
        try {
            // Each request body carries platformId 2, and the endpoint URL and method are sent
            // through the MT proxy call rather than called directly.
            object.put("platformId", 2);
        } catch (JSONException e) {

        }
        param.data = object.toString();
        Api.getMTApi().getMTApiResult(param).map(new Function<MTApi.Response<String>, MTApi.MTProviceCityBean>() {
            @Override
            public MTApi.MTProviceCityBean apply(@NonNull MTApi.Response<String> response) throws Exception {
                // A response with null data maps to a null bean, and onSuccess treats that the
                // same as a missing msg.
                if (response.data != null) {
                    return JsonUtils.parseObject(response.data, MTApi.MTProviceCityBean.class);
                }
                return null;
            }
        }).compose(RxUtil.<MTApi.MTProviceCityBean>rxScheduler()).subscribe(new ProgressSubscriber<MTApi.MTProviceCityBean>() {
            @Override
            public void onSuccess(@NonNull MTApi.MTProviceCityBean bean) {
                if (mView == null)
                    return;
                if (bean != null && bean.msg != null) {
                    // The first map entry whose name is contained in the given province text
                    // supplies the id. A match leads to getCity with the same city text; no match
                    // ends the chain with GeocodeCategoryFaild.
                    Integer provinceId = getProviceId(bean.msg, provice);
                    if (provinceId != null) {
                        getCity(provinceId, city);
                    } else {
                        mView.GeocodeCategoryFaild();
                    }
                } else {
                    mView.GeocodeCategoryFaild();
                }
            }

            @Override
            protected void onException(Throwable e, int errorCode) {
                if (mView == null)
                    return;
                mView.setCategoryData(resolveData(null), -1);;
            }
        });
    }

    /**
     * provinceId must be non-null because it is both put into the URL path and sent as a
     * parameter. Errors here go through ProgressSubscriber's default handling and then end at
     * GeocodeCategoryFaild; no fallback list is shown.
     */
    public void getCity(final Integer provinceId, final String city) {
        MTApi.Param param = new MTApi.Param();
        param.method = "get";
        param.url = "https://union.dianping.com/api/province/{provinceId}/cities";
        // The id is placed into the URL path here and also into the request body below, so it must
        // be non-null before toString is called.
        param.url = param.url.replace("{provinceId}",provinceId.toString());
        JSONObject object = new JSONObject();
        try {
            object.put("platformId", 2);
            object.put("provinceId",provinceId);
        } catch (JSONException e) {

        }
        param.data = object.toString();
        Api.getMTApi().getMTApiResult(param).map(new Function<MTApi.Response<String>, MTApi.MTProviceCityBean>() {
            @Override
            public MTApi.MTProviceCityBean apply(@NonNull MTApi.Response<String> response) throws Exception {
                if (response.data != null) {
                    return JsonUtils.parseObject(response.data, MTApi.MTProviceCityBean.class);
                }
                return null;
            }
        }).compose(RxUtil.<MTApi.MTProviceCityBean>rxScheduler()).subscribe(new ProgressSubscriber<MTApi.MTProviceCityBean>() {
            @Override
            public void onSuccess(@NonNull MTApi.MTProviceCityBean bean) {
                if (mView == null)
                    return;
                if (bean != null && bean.msg != null) {
                    // The city text is matched the same way as the province: the first listed city
                    // name contained in it wins. Its id starts the category request.
                    Integer cityId = getCityId(bean.msg, city);
                    if (cityId != null) {
                        getCategory(cityId,"");
                    } else {
                        mView.GeocodeCategoryFaild();
                    }
                } else {
                    mView.GeocodeCategoryFaild();
                }
            }

            @Override
            protected void onException(Throwable e, int errorCode) {
                // Any error here reports a geocode failure after the base handling runs, with no
                // fallback list.
                super.onException(e, errorCode);
                if (mView == null)
                    return;
                mView.GeocodeCategoryFaild();
            }
        });
    }


    private void getCategory(final Integer cityId, String cat0Id) {
        MTApi.Param param = new MTApi.Param();
        param.method = "get";
        param.url = "https://union.dianping.com/api/city/{cityId}/categories";
        // The city id fills the path placeholder and is also sent in the body together with
        // cat0Id.
        param.url = param.url.replace("{cityId}",cityId.toString());
        JSONObject object = new JSONObject();
        try {
            object.put("platformId", 2);
            object.put("cityId",cityId);
            object.put("cat0Id",cat0Id);
        } catch (JSONException e) {

        }
        param.data = object.toString();
        Api.getMTApi().getMTApiResult(param).map(new Function<MTApi.Response<String>, MTApi.MTCategoryBean>() {
            @Override
            public MTApi.MTCategoryBean apply(@NonNull MTApi.Response<String> response) throws Exception {
                if (response.data != null) {
                    return JsonUtils.parseObject(response.data, MTApi.MTCategoryBean.class);
                }
                return null;
            }
        }).compose(RxUtil.<MTApi.MTCategoryBean>rxScheduler()).subscribe(new ProgressSubscriber<MTApi.MTCategoryBean>() {
            @Override
            public void onSuccess(@NonNull MTApi.MTCategoryBean bean) {
                if (mView == null)
                    return;
                if (bean != null && bean.msg != null) {
                    // Only a response whose msg and categories are both present reaches the view.
                    // The cityId passed along is the one resolved in getCity.
                    if (bean.msg.categories != null) {
                        mView.setCategoryData(resolveData(bean.msg.categories),cityId);
                    } else {
                        mView.GeocodeCategoryFaild();
                    }
                } else {
                    mView.GeocodeCategoryFaild();
                }
            }

            @Override
            protected void onException(Throwable e, int errorCode) {
                super.onException(e, errorCode);
                if (mView == null)
                    return;
                mView.GeocodeCategoryFaild();
            }
        });
    }

    /**
     * Builds the list the view shows. It always starts with a fixed entry of Id -201, so a null
     * map gives a one-element list.
     */
    private List<MgCatListBean> resolveData(Map<Integer, String> map) {
        MgCatListBean catListBean;

        List<MgCatListBean> catListBeans = new ArrayList<>();
        catListBean = new MgCatListBean();
        catListBean.Name = "点外卖";
        catListBean.Id = -201;
        catListBeans.add(catListBean);//默认一个点外卖
        if (map == null) return catListBeans;


        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            // Entries whose name contains the filtered text are left out entirely.
            if (entry.getValue().contains("教育培训")) {//过滤
                continue;
            }
            MgCatListBean catList = new MgCatListBean();
            catList.Name = entry.getValue();
            catList.Id = entry.getKey();
            // The entry with exactly this name is renamed and inserted at index 1, directly after
            // the fixed entry, wherever it falls in the map's iteration order. For example,
            // entries {5:"A", 8:that name} give [fixed, renamed 8, A]. If a second such entry
            // occurs, it takes index 1 and pushes the first one back.
            if (catList.Name.equals("餐饮")) {
                catList.Name = "到店吃";
                catListBeans.add(1, catList);//默认在点外卖后面插入
                continue;
            }
            // Every other entry is appended in the map's iteration order.
            catListBeans.add(catList);
        }

        return catListBeans;
    }

    /**
     * Matches by substring of the input, not equality. The province text "X Province" matches a
     * map value "X". When several values are contained in the text, the first one in iteration
     * order decides, and null is returned if none match.
     */
    private Integer getProviceId(Map<Integer, String> map, String provice) {
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (provice.contains(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Uses the same substring rule as getProviceId, applied to the city text and the city map from
     * the province's city list.
     */
    private Integer getCityId(Map<Integer, String> map, String city) {
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (city.contains(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
}
