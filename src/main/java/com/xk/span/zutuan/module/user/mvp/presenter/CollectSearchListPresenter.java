/*
 * Pages through the user's collection list, filtered by an item name, and feeds the results to a
 * CollectSearchIView. getCollectList calls the user API with the stored user token and the current
 * page, and wraps each returned entry in a GoodsItem. The subscriber then either shows the empty
 * or no-more state, or appends the page to mDatas and advances pageNum. Load more stays disabled
 * from construction until the first non-empty page. A pull refresh resets pageNum to 1.
 * itemClickNum separately reports a click count and ignores the answer.
 */
package com.xk.span.zutuan.module.user.mvp.presenter;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.collect.CollectionListBean;
import com.xk.span.zutuan.bean.collect.CollectionListInfo;
import com.xk.span.zutuan.bean.collect.GoodsItem;
import com.xk.span.zutuan.bean.extension.GoodsListItem;
import com.xk.span.zutuan.bean.goods.GoodsClickCountBean;
import com.xk.span.zutuan.module.user.mvp.view.CollectSearchIView;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class CollectSearchListPresenter extends BasePresenter<CollectSearchIView> {

    /**
     * Next page to request. It starts at 1 and rises by one only after a page with items arrives,
     * so a failed or empty load asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Items gathered across pages; the same list instance is handed to setData each time.
     */
    public List<GoodsListItem> mDatas = new ArrayList<>();

    public CollectSearchListPresenter(CollectSearchIView collectListIView) {
        super(collectListIView);
        mView.disableLoadMore();
    }

    /**
     * When StringUtils.isNull accepts itemName, the call ends with refreshFailed and sends no
     * request.
     */
    public void getCollectList(String itemName, int pageSize, boolean isPullRefresh) {
        if (StringUtils.isNull(itemName)) {
            mView.refreshFailed();
            return;
        }
        if (isPullRefresh) {
            pageNum = 1;
        }
        Api.getUserApi().getCollectionList(MGUserUtils.getUserToken(), pageNum, pageSize, itemName)
                .map(new Function<CollectionListBean, CollectionListInfo>() {
                    @Override
                    public CollectionListInfo apply(CollectionListBean data) throws Exception {
                        List<String> ids = new ArrayList<>();
                        List<GoodsListItem> goodsList = new ArrayList<>();
                        if (data != null && ListUtils.notEmpty(data.List)) {
                            for (CollectionListBean.CollectionBean bean : data.List) {
                                ids.add(bean.ItemId);
                                GoodsItem item = new GoodsItem();
                                item.goodsInfo = bean;
                                goodsList.add(item);
                            }
                        }
                        // A page is the last one when it is empty or shorter than the server's
                        // PageSize. With PageSize 20, 20 items leave more to load, while 7 items
                        // mark the end.
                        boolean isHasNoMoreData = (ListUtils.isEmpty(goodsList) || goodsList.size() < data.PageSize);
                        // pageNum is read here before the subscriber increments it, so the
                        // first-page flag is true only for a page requested as page 1.
                        return new CollectionListInfo(pageNum == 1, ListUtils.isEmpty(goodsList), isHasNoMoreData, goodsList.size(), ids, goodsList);
                    }
                })
                .compose(RxUtil.<CollectionListInfo>rxScheduler())
                .subscribe(new ProgressSubscriber<CollectionListInfo>() {
                    @Override
                    public void onSuccess(CollectionListInfo data) {
                        // An empty result on refresh shows the empty view. On load more it only
                        // marks that no more data remains and keeps the items already shown.
                        if (data == null || ListUtils.isEmpty(data.collectGoodsList)) {
                            if (isPullRefresh) {
                                mView.showEmptyView();
                            } else {
                                mView.setNoMoreData(true);
                            }
                        } else {
                            mView.enableLoadmore();
                            pageNum++;
                            mView.showContentView();
                            mView.setNoMoreData(false);
                            // mDatas is cleared only here, after a refresh has returned items, so
                            // a failed or empty refresh leaves it untouched.
                            if (isPullRefresh) {
                                mDatas.clear();
                            }
                            mDatas.addAll(data.collectGoodsList);
                            mView.setData(mDatas);
                        }
                        mView.refreshSuccess();
                        mView.loadMoreSuccess();
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // An error on refresh swaps in the exception view, while an error during
                        // load more just stops further paging.
                        if (isPullRefresh) {
                            mView.showExceptionView();
                            mView.refreshFailed();
                        } else {
                            mView.setNoMoreData(true);
                            mView.loadMoreFaid();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if (isPullRefresh) {
                            mView.showNetErrorView();
                            mView.refreshFailed();
                        } else {
                            mView.setNoMoreData(true);
                            mView.loadMoreFaid();
                        }
                    }
                });
    }


    /**
     * 统计商品列表点击次数
     */
    public void itemClickNum(int platform, String type, String id) {
        // The count is posted without follow-up: both callbacks are empty, so neither success nor
        // failure changes the view.
        Api.getGoodsJsonApi().postGoodsClickCount(new GoodsClickCountBean(platform, type, id + ""))
                .compose(RxUtil.<String>rxScheduler())
                .subscribe(new ProgressSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                    }
                });
    }

}
