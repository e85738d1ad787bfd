/*
 * Loads one page of the recommend live list, PAGE_SIZE cards at a time, for
 * HomeRecommendLivesFragment. No user token is sent. Each reply goes to setGoodsData, and failures
 * end the loading state in the view.
 */
package com.xk.span.zutuan.module.home.presenter;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.module.home.HomeRecommendLivesFragment;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;

/**
 * 首页推荐-直播好物
 */
public class HomeRecommendLivesPresenter extends BasePresenter<HomeRecommendLivesFragment> {

    private static final int PAGE_SIZE = 20;

    public HomeRecommendLivesPresenter(HomeRecommendLivesFragment mView) {
        super(mView);
    }

    /**
     * Every path ends in finishRefreshAndLoad, which clears the fragment's loading flag.
     */
    public void getHomeRecommendGoods(final int pageIndex) {
        // Only the page index and size are sent; the request carries no user token.
        Api.getMgItemApi().getHomeRecommendLiveList(pageIndex, PAGE_SIZE)
                .compose(RxUtil.<HomeRecommendGoodsBean>rxScheduler())
                .subscribe(new ProgressSubscriber<HomeRecommendGoodsBean>(this) {
                    @Override
                    public void onSuccess(HomeRecommendGoodsBean bean) {
                        if (mView == null) {
                            return;
                        }
                        // A null list becomes empty so setGoodsData always gets a list, even for a
                        // page with no cards.
                        if (bean.Data == null) {
                            bean.Data = new ArrayList<>();
                        }
                        mView.setGoodsData(bean);
                        mView.finishRefreshAndLoad(0);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if (mView == null) {
                            return;
                        }
                        // Only a failed page 1 replaces the list with an error page; a failed
                        // later page keeps what is shown.
                        if (pageIndex == 1) {
                            mView.showNetErrorView();
                        }
                        // -1 tells the fragment that the load failed, whichever page it was.
                        mView.finishRefreshAndLoad(-1);
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        if (mView == null) {
                            return;
                        }
                        if (pageIndex == 1) {
                            mView.showExceptionView();
                        }
                        mView.finishRefreshAndLoad(-1);
                    }
                });
    }
}
