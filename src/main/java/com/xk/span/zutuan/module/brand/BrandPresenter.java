/*
 * Loads the brand page's data for a BrandFragment: a banner list and a paged list of special-sale
 * brands, each fetched through Api, switched onto threads by RxUtil.rxScheduler and handed to
 * mView from ProgressSubscriber callbacks. In both requests the type argument picks between two
 * server codes. The first page (pageIndex 1) also decides which whole-page state the view shows:
 * content, empty, network error or exception. Later pages only end the load, with 1 for success or
 * -1 for failure.
 */
package com.xk.span.zutuan.module.brand;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.BaseListResponseBean;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.special.SpecialRecommendBean;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandPresenter extends BasePresenter<BrandFragment> {


    public BrandPresenter(BrandFragment brandFragment) {
        super(brandFragment);
    }


    /**
     * 从接口获取轮播图
     */
    public void getBanner(int type) {
        // Type 0x01 maps to area code 43 and any other value to 18; for example, type 2 requests
        // area 18.
        int areaCode = type == 0x01 ? 43 : 18;
        Api.getGoodsJsonApi()
                .getBanner(areaCode, AndroidUtils.getAppVersion())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ArrayList<CommonBannerAdJumpBean>>(this) {
                    @Override
                    public void onSuccess(ArrayList<CommonBannerAdJumpBean> bannerList) {
                        mView.setBannerData(bannerList);
                    }
                });
    }


    /**
     * 获取特卖品牌
     */
    public void getSpecialBrand(int type, int positionId, int pageIndex) {

        // Uses the same type rule, so type 0x01 gives source 2 and anything else gives 1. The page
        // size sent below is fixed at 10.
        int sourceId = type == 0x01 ? 2 : 1;

        Api.getMgItemApi()
                .getSpecialBrand(positionId, sourceId, pageIndex, 10)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<BaseListResponseBean<List<SpecialRecommendBean>>>() {
                    @Override
                    public void onSuccess(BaseListResponseBean<List<SpecialRecommendBean>> weBrandInfoBeanListBaseResponseBean) {

                        // A null body counts as a failure and returns before the list is touched.
                        if (weBrandInfoBeanListBaseResponseBean == null) {
                            mView.showExceptionView();
                            return;
                        }

                        mView.setListData(pageIndex == 1, weBrandInfoBeanListBaseResponseBean.Data);

                        // Only the first page switches between the empty and content views, so an
                        // empty later page leaves the current list on screen.
                        if (pageIndex == 1) {
                            if (ListUtils.isEmpty(weBrandInfoBeanListBaseResponseBean.Data)) {
                                mView.showEmptyView();
                            } else {
                                mView.showContentView();
                            }
                        }

                        // The failure handlers pass -1 instead of 1.
                        mView.finishRefreshAndLoad(1);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        // On later pages the loaded list stays visible, and only the load
                        // indicator is ended with -1.
                        if (pageIndex == 1) {
                            mView.showNetErrorView();
                        }
                        mView.finishRefreshAndLoad(-1);
                    }

                    @Override
                    protected void onException(Throwable t, int code) {
                        if (pageIndex == 1) {
                            mView.showExceptionView();
                        }
                        mView.finishRefreshAndLoad(-1);
                    }
                });
    }
}
