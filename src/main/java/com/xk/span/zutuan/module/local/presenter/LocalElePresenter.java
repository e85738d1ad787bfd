/*
 * Builds and runs the Ele.me featured-shop request and keeps the filter selection inside the
 * category wrappers that the fragment passes in. Selection lives in the isSelect flags of the
 * CategoryLabelBean lists. updateSelectData and updateFilterData set these flags, and getCategory
 * reads them back to fill sort_type (wrapper with sortType 0) and filter_first_categories
 * (sortType 1). Paging uses session_id: a refresh clears it, each successful response replaces it,
 * and an empty value marks a first page. Every view call is guarded by a null check on mView.
 */
package com.xk.span.zutuan.module.local.presenter;

import android.location.Location;
import android.text.TextUtils;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.EleApi;
import com.xk.span.zutuan.bean.local.CategoryLabelBean;
import com.xk.span.zutuan.bean.local.CategoryWapperBean;
import com.xk.span.zutuan.bean.local.EleListWrapperBean;
import com.xk.span.zutuan.bean.local.LocaLifeDataBase;
import com.xk.span.zutuan.module.local.LocalEleFragment;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des 同城数据业务类
 */
public class LocalElePresenter extends BasePresenter<LocalEleFragment> {
    /**
     * Holds the paging cursor from the last successful response. An empty value means the next
     * request is a first page. The field starts as null, not empty.
     */
    private String session_id;

    public LocalElePresenter(LocalEleFragment view) {
        super(view);
    }

    /**
     * Returns the labelId of the first selected label in any wrapper whose sortType equals index.
     * It gives an empty string when data is null or no label is selected.
     */
    private String getCategory(List<CategoryWapperBean> data, int index) {
        if (data == null) return "";
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).sortType == index) {
                for (int j = 0; j < data.get(i).mCategoryLabelBeans.size(); j++) {
                    if (data.get(i).mCategoryLabelBeans.get(j).isSelect) {
                        return data.get(i).mCategoryLabelBeans.get(j).labelId;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the label list of the first wrapper with the given sortType. It gives null when data
     * is null or no wrapper matches.
     */
    private List<CategoryLabelBean> getCategoryList(List<CategoryWapperBean> data, int index) {
        if (data == null) return null;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).sortType == index) {
                return data.get(i).mCategoryLabelBeans;
            }
        }
        return null;
    }

    /**
     * Makes label index2 the only selected label in the list of sort type index. When index3 is
     * not -1, it also clears every second-level flag and selects only child index3 under label
     * index2. For example, index2=1 and index3=2 select label 1 and its child 2. With index3=-1,
     * the second-level flags are left untouched.
     */
    public void updateSelectData(List<CategoryWapperBean> data, int index, int index2, int index3 ) {
        List<CategoryLabelBean> categoryLabelBeans = getCategoryList(data, index);
        if(ListUtils.isEmpty(categoryLabelBeans)){
            return;
        }
        for (int i = 0; i < categoryLabelBeans.size(); i++) {
            categoryLabelBeans.get(i).isSelect = false;
            if (index2 == i) {
                categoryLabelBeans.get(i).isSelect = true;
            }
            //二级分类
            if (ListUtils.notEmpty(categoryLabelBeans.get(i).secondCategroies) && index3 != -1) {
                for (int j = 0; j < categoryLabelBeans.get(i).secondCategroies.size(); j++) {
                    categoryLabelBeans.get(i).secondCategroies.get(j).isSelect = false;
                    if (index2 == i && index3 == j) {
                        categoryLabelBeans.get(i).secondCategroies.get(j).isSelect = true;
                    }
                }
            }
        }
    }

    /**
     * Selects the label whose labelId equals id and stores the price range on that label only.
     * Every label gets a CategoryExtra if it has none, and the other labels keep their earlier
     * prices. With a null id, only labels whose labelId is also null match.
     */
    public void updateFilterData(List<CategoryWapperBean> data, int index, String id, int priceLow, int priceHigh) {
        List<CategoryLabelBean> categoryLabelBeans = getCategoryList(data, index);
        if(ListUtils.isEmpty(categoryLabelBeans)){
            return;
        }
        for (int i = 0; i < categoryLabelBeans.size(); i++) {
            categoryLabelBeans.get(i).isSelect = false;
            if (TextUtils.equals(id, categoryLabelBeans.get(i).labelId)) {
                categoryLabelBeans.get(i).isSelect = true;
            }
            if (categoryLabelBeans.get(i).mCategoryExtra == null)
                categoryLabelBeans.get(i).mCategoryExtra = new CategoryLabelBean.CategoryExtra();
            if (TextUtils.equals(id, categoryLabelBeans.get(i).labelId)) {
                categoryLabelBeans.get(i).mCategoryExtra.priceHigh = priceHigh;
                categoryLabelBeans.get(i).mCategoryExtra.priceLow = priceLow;
            }
        }
    }

    /**
     * 获取饿了么精选商品列表
     */
    public void getEleRecommendShop(final String method, final Location location, final List<CategoryWapperBean> data, final boolean isRefresh) {
        // Without a location no request is made. The list is set to a single TYPE_LOCAL_LOCATION
        // item and marked as a first page.
        if (location == null) {
            if (mView != null) {
                mView.showContentView();
                List<LocaLifeDataBase> wrapperList = new ArrayList<>();
                wrapperList.add(new LocaLifeDataBase(LocaLifeDataBase.TYPE_LOCAL_LOCATION));
                mView.setListData(true, wrapperList);
                mView.finishRefreshAndLoad();
            }
            return;
        }
        final EleApi.Param mParam = new EleApi.Param();
        // Clearing the cursor makes this a first-page request, which onSuccess detects through the
        // empty session_id.
        if (isRefresh) {
            session_id = "";
        }
        mParam.method = method;
        EleApi.EleParam eleParam = new EleApi.EleParam();
        eleParam.latitude = String.valueOf(location.getLatitude());  //当前纬度
        eleParam.longitude = String.valueOf(location.getLongitude());//当前经度
        // On a load-more call this is the cursor from the last success. Before any refresh or
        // response, it is null.
        eleParam.session_id = session_id;
        eleParam.pid = PidDataUtils.getElmPid();
        eleParam.sid = MGUserUtils.getInviteCode();
        String sort_type = getCategory(data, 0);
        // An empty sort selection falls back to normal.
        eleParam.sort_type = StringUtils.isNull(sort_type) ? "normal" : sort_type;
        eleParam.filter_first_categories = getCategory(data, 1);
        Map<String, Object> param = new HashMap<>();
        // The query is nested JSON: eleParam is serialized to a string under query_request, and
        // that map is serialized again into mParam.data.
        param.put("query_request", JsonUtils.toJSONString(eleParam));
        mParam.data = JsonUtils.mapToJson(param);
        Api.getEleApi().getEleApiResult(mParam)
                .map(new Function<String, EleApi.EleReponse>() {
                    @Override
                    public EleApi.EleReponse apply(@NonNull String s) throws Exception {
                        // Parses the data field of the envelope. Each record is then wrapped in an
                        // EleListWrapperBean so the list can be passed to setListData.
                        String data = JsonUtils.getString(s, "data");
                        EleApi.EleReponse eleReponse = JsonUtils.parseObject(data, EleApi.EleReponse.class);
                        if (eleReponse != null && eleReponse.data != null
                                && eleReponse.data.records != null) {
                            eleReponse.data.recordsWrapper = new ArrayList<>();
                            for (EleApi.EleReponse.DataBean.EleShopItemBean record : eleReponse.data.records) {
                                EleListWrapperBean eleListWrapperBean = new EleListWrapperBean();
                                eleListWrapperBean.mEleShopItemBean = record;
                                eleReponse.data.recordsWrapper.add(eleListWrapperBean);
                            }
                        }
                        // When parsing yields no data, an empty response is created if needed, and
                        // its message is taken from error_response.sub_msg. This way onSuccess
                        // receives an object that carries the server's reason.
                        if (eleReponse == null || eleReponse.data == null) {
                            if (eleReponse == null) {
                                eleReponse = new EleApi.EleReponse();
                            }
                            String error_response = JsonUtils.getString(data, "error_response");
                            eleReponse.message = JsonUtils.getString(error_response, "sub_msg");
                        }
                        return eleReponse;
                    }
                })
                .compose(RxUtil.<EleApi.EleReponse>rxScheduler())
                .subscribe(new ProgressSubscriber<EleApi.EleReponse>() {
                    @Override
                    public void onSuccess(@NonNull EleApi.EleReponse o) {
                        if (mView == null) {
                            return;
                        }
                        // When there is no data, the server message is shown if present and the
                        // refresh/load state ends, but the list is not changed.
                        if (o == null || o.data == null) {
                            if (o != null && StringUtils.isNotNull(o.message)) {
                                ToastUtils.showToast(o.message);
                            }
                            mView.finishRefreshAndLoad();
                        } else {
                            // session_id still holds the value sent with this request, so an empty
                            // value means a first page. The list is passed with true, and the
                            // empty or content state is chosen. Later pages skip that switch.
                            mView.setListData(TextUtils.equals(session_id, ""), o.data.recordsWrapper);
                            if (TextUtils.equals(session_id, "")) {
                                if (ListUtils.isEmpty(o.data.recordsWrapper)) {
                                    mView.showEmptyView();
                                } else {
                                    mView.showContentView();
                                }
                            }
                            // Stores the cursor for the next load-more call.
                            session_id = o.data.session_id;
                            mView.finishRefreshAndLoad();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException networkException) {
                        super.onNetWorkException(networkException);
                        if (mView != null) {
                            mView.finishRefreshAndLoad();
                            mView.showNetErrorView();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorType) {
                        super.onException(e, errorType);
                        if (mView != null) {
                            mView.finishRefreshAndLoad();
                            mView.showExceptionView();
                        }
                    }
                });
    }

    /**
     * Callbacks check mView for null, so setting it to null stops later view updates from pending
     * requests.
     */
    public void setView(LocalEleFragment view) {
        mView = view;
    }
}
