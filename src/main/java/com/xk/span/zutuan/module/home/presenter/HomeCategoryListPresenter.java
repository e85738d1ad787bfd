/*
 * Loads a category's goods page by page for the category list fragment and filters card types
 * before the view sees them. On success the bean goes to the view and the refresh ends; on failure
 * showError either shows an error page or rolls back the page number. The sub-category icon
 * request runs alongside the first unfiltered page and fails quietly. Every callback checks mView
 * first, because the view may be gone when a response arrives.
 */
package com.xk.span.zutuan.module.home.presenter;

import android.app.Activity;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.home.HomeCategoryInfoBean;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.module.home.HomeCategoryListFragment;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

/**
 * 首页-分类-列表
 */
public class HomeCategoryListPresenter extends BasePresenter<HomeCategoryListFragment> {

    /**
     * Number of items per page sent to the server.
     */
    private static final int PAGE_SIZE = 20;

    public HomeCategoryListPresenter(HomeCategoryListFragment mView) {
        super(mView);
    }

    /**
     * Page 1 of an unfiltered load also fetches the sub-category icons shown above the list. A
     * filter change shows a loading dialog over the list instead of the page's own loading state.
     */
    public void getHomeCategoryListData(int categoryId, int secondCategoryId, int orderBy, int orderByType,
                                        final int pageIndex, Activity activity, boolean isFilter) {
        if (pageIndex == 1 && !isFilter) {
            getCategoryData(categoryId);
        }
        ProgressSubscriber<HomeRecommendGoodsBean> subscriber = new ProgressSubscriber<HomeRecommendGoodsBean>(this, activity, isFilter) {
            @Override
            public void onSuccess(HomeRecommendGoodsBean bean) {
                if (mView == null) {
                    return;
                }
                // The view receives the data before finishRefresh, so the list is already filled
                // when the refresh indicator stops.
                mView.setListGoodsData(bean);
                mView.finishRefresh();
            }

            @Override
            protected void onNetWorkException(NoNetworkException e) {
                // true selects the no-network page when the first page fails.
                showError(pageIndex, true);
            }

            @Override
            protected void onException(Throwable e, int errorCode) {
                showError(pageIndex, false);
            }
        };
        Api.getMgItemApi().getHomeCategoryGoodsList(categoryId, secondCategoryId, orderBy, orderByType, pageIndex, PAGE_SIZE)
                .map(bean -> {
                    // Filtering runs in the stream before delivery, so the bean that reaches
                    // onSuccess is already filtered.
                    RecommendHelp.filterCardData(bean.Data);
                    return bean;
                })
                .compose(RxUtil.<HomeRecommendGoodsBean>rxScheduler())
                .subscribe(subscriber);
    }

    /**
     * A failed first page shows the error page and lets the next visit load again; a failed later
     * page steps the page number back so load-more retries it.
     */
    private void showError(int pageIndex, boolean isNetError) {
        if (mView == null) {
            return;
        }
        if (pageIndex == 1) {
            if (isNetError) {
                mView.showNetErrorView();
            } else {
                mView.showExceptionView();
            }
            mView.setFirstLoadFinish(false);
        } else {
            mView.changePageNum();
        }
        // Runs in both branches, so the refresh or load-more indicator always stops after an
        // error.
        mView.finishRefresh();
    }

    /**
     * 二级分类图标，失败时不显示
     */
    private void getCategoryData(int categoryId) {
        Api.getMgItemApi().getHomeCategoryIcon(categoryId)
                .compose(RxUtil.<HomeCategoryInfoBean>rxScheduler())
                .subscribe(new ProgressSubscriber<HomeCategoryInfoBean>(this) {
                    @Override
                    public void onSuccess(HomeCategoryInfoBean bean) {
                        // A null bean is skipped, as well as a detached view.
                        if (mView != null && bean != null) {
                            mView.setCategoryData(bean);
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                    }
                });
    }
}
