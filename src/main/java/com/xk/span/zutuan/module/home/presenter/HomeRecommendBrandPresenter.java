/*
 * Loads brand coupon lists ten at a time for the brand fragment. Every response ends with
 * finishRefreshAndLoad, whose argument tells the view whether to keep the page index or roll it
 * back. A first-page failure also replaces the content with an error page. Each callback returns
 * early when the view is gone.
 */
package com.xk.span.zutuan.module.home.presenter;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.home.HomeRecommendBrandListBean;
import com.xk.span.zutuan.module.home.HomeRecommendBrandFragment;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐-好券(品牌)
 */
public class HomeRecommendBrandPresenter extends BasePresenter<HomeRecommendBrandFragment> {

    /**
     * Number of brands per request.
     */
    private static final int PAGE_SIZE = 10;

    public HomeRecommendBrandPresenter(HomeRecommendBrandFragment mView) {
        super(mView);
    }

    /**
     * Every path ends in finishRefreshAndLoad: 0 after a page arrived, -1 to step the page back.
     */
    public void getHomeRecommendGoods(final int pageIndex) {
        Api.getMgItemApi().getHomeRecommendBrandList(pageIndex, PAGE_SIZE)
                .compose(RxUtil.<List<HomeRecommendBrandListBean>>rxScheduler())
                .subscribe(new ProgressSubscriber<List<HomeRecommendBrandListBean>>(this) {
                    @Override
                    public void onSuccess(List<HomeRecommendBrandListBean> list) {
                        if (mView == null) {
                            return;
                        }
                        // A null list is replaced by an empty one, so the view always gets a
                        // non-null list, for example on an empty last page.
                        mView.setGoodsData(list == null ? new ArrayList<HomeRecommendBrandListBean>() : list);
                        mView.finishRefreshAndLoad(0);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if (mView == null) {
                            return;
                        }
                        // A failed later page keeps the content already shown and only steps the
                        // page number back.
                        if (pageIndex == 1) {
                            mView.showNetErrorView();
                        }
                        mView.finishRefreshAndLoad(-1);
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        if (mView == null) {
                            return;
                        }
                        if (pageIndex == 1) {
                            // Non-network errors show the general exception page instead of the
                            // network one.
                            mView.showExceptionView();
                        }
                        mView.finishRefreshAndLoad(-1);
                    }
                });
    }
}
