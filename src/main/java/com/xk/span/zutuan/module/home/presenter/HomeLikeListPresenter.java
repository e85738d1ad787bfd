/*
 * Fetches a page of guess-like goods for the home like-list fragment from one of two endpoints and
 * sends both through the same request pipeline. request filters the card list, applies the RxUtil
 * schedulers and gives the view either the data or a status page, doing nothing if the view is
 * gone. The caller chooses the endpoint and tracks the page index; the presenter holds no paging
 * state.
 */
package com.xk.span.zutuan.module.home.presenter;

import android.content.Context;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.module.home.HomeLikeListFragment;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;

/**
 * 首页猜你喜欢
 * The personalised guess-like list, or the general recommend list when the user has turned
 * personalised recommendation off.
 */
public class HomeLikeListPresenter extends BasePresenter<HomeLikeListFragment> {

    private static final int PAGE_SIZE = 20;

    private RecommendHelp recommendHelp;

    public HomeLikeListPresenter(HomeLikeListFragment mView, RecommendHelp recommendHelp) {
        super(mView);
        this.recommendHelp = recommendHelp;
    }

    /**
     * 推荐商品(关闭个性化推荐时)
     *
     * @param isNet unused by the list, which shows its own loading state
     */
    public void getHomeRecommendGoods(boolean isNet, int pageIndex) {
        // The user token and app version are sent with the request; pageIndex and PAGE_SIZE come
        // straight from the caller.
        request(Api.getMgItemApi().getHomeRecommendGoods(MGUserUtils.getUserToken(), pageIndex, PAGE_SIZE, AndroidUtils.getAppVersion()));
    }

    /**
     * 猜你喜欢，按设备标识推荐
     */
    public void getHomeLikeGoods(Context context, int pageIndex) {
        // The device is identified by its IMEI and utdid, read from the given context.
        request(Api.getMgItemApi().getHomeLikeGoods(2, AndroidUtils.getIMEI(context), AndroidUtils.getUtdid(context), pageIndex, PAGE_SIZE));
    }

    private void request(Observable<HomeRecommendGoodsBean> source) {
        // Filtering happens in map before delivery, so both endpoints hand the view the same
        // filtered data.
        source.map(bean -> {
            RecommendHelp.filterCardData(bean.Data);
            return bean;
        }).compose(RxUtil.<HomeRecommendGoodsBean>rxScheduler())
                .subscribe(new ProgressSubscriber<HomeRecommendGoodsBean>(this) {
                    @Override
                    public void onSuccess(HomeRecommendGoodsBean bean) {
                        if (mView != null) {
                            mView.setGoodsListData(bean);
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if (mView != null) {
                            // true asks for the no-network page, and the false below asks for the
                            // general error page; the page index is not checked, so a failing
                            // later page also shows it.
                            mView.showStatusPage(true);
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        if (mView != null) {
                            mView.showStatusPage(false);
                        }
                    }
                });
    }
}
