/*
 * Loads one page of goods for a second-level category, PAGE_SIZE at a time, with the chosen sort
 * field and direction. RecommendHelp.filterCardData cleans the card list inside the stream. The
 * filtered bean then goes to the activity's setGoodsListData.
 */
package com.xk.span.zutuan.module.home.presenter;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.module.home.HomeSecondCategoryListActivity;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

/**
 * 二级分类列表
 */
public class HomeSecondCategoryListPresenter extends BasePresenter<HomeSecondCategoryListActivity> {

    private static final int PAGE_SIZE = 20;

    public HomeSecondCategoryListPresenter(HomeSecondCategoryListActivity mView) {
        super(mView);
    }

    /**
     * Ends in finishRefreshAndLoad: 0 after a page arrived or a failed first page (which shows the
     * error page), -1 to step a failed later page back.
     */
    public void getHomeSecondCategoryListData(int categoryId, int secondCategoryId, int orderBy, int orderByType, final int pageIndex) {
        // filterCardData runs in map, inside the stream, so the activity only ever receives the
        // filtered list.
        Api.getMgItemApi().getHomeCategoryGoodsList(categoryId, secondCategoryId, orderBy, orderByType, pageIndex, PAGE_SIZE)
                .map(bean -> {
                    RecommendHelp.filterCardData(bean.Data);
                    return bean;
                })
                .compose(RxUtil.<HomeRecommendGoodsBean>rxScheduler())
                .subscribe(new ProgressSubscriber<HomeRecommendGoodsBean>(this) {
                    @Override
                    public void onSuccess(HomeRecommendGoodsBean bean) {
                        if (mView == null) {
                            return;
                        }
                        mView.setGoodsListData(bean);
                        mView.finishRefreshAndLoad(0);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if (mView == null) {
                            return;
                        }
                        // Example: a failed page 1 shows the error page and sends 0, while a
                        // failed page 3 only sends -1 and leaves the list shown.
                        if (pageIndex == 1) {
                            mView.showNetErrorView();
                        }
                        mView.finishRefreshAndLoad(pageIndex == 1 ? 0 : -1);
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        if (mView == null) {
                            return;
                        }
                        if (pageIndex == 1) {
                            mView.showExceptionView();
                        }
                        // A failure other than a network one follows the same page 1 and later
                        // page split.
                        mView.finishRefreshAndLoad(pageIndex == 1 ? 0 : -1);
                    }
                });
    }
}
