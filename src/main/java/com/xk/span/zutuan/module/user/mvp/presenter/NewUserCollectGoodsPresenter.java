/*
 * Runs a paged favorites list that falls through to a paged hot-sale list, and keeps the selection
 * used for batch deletion. requestListData requests the next page of whichever list
 * currentLoadListType names. The responses go to collectListData or hotSaleListData. Those advance
 * pageNum, switch the list type and push items to the view. loadCollectGoodsIds and checkIdList
 * hold the loaded and checked favorite ids, and they drive the select-all button and the count
 * label. Deleting confirms in a dialog, posts the checked ids, and on success reloads favorites
 * from page 1.
 */
package com.xk.span.zutuan.module.user.mvp.presenter;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.collect.CollectionDelBean;
import com.xk.span.zutuan.bean.collect.CollectionListBean;
import com.xk.span.zutuan.bean.collect.CollectionListInfo;
import com.xk.span.zutuan.bean.collect.GoodsItem;
import com.xk.span.zutuan.bean.collect.HotSaleGoodsItemNew;
import com.xk.span.zutuan.bean.collect.HotSaleGoodsListBean;
import com.xk.span.zutuan.bean.extension.EmptyGoodsHeaderItem;
import com.xk.span.zutuan.bean.extension.GoodsListItem;
import com.xk.span.zutuan.bean.goods.GoodsClickCountBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.common.ui.dialog.MgAlertDialog;
import com.xk.span.zutuan.module.user.mvp.view.UserCollectView;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class NewUserCollectGoodsPresenter extends BasePresenter<UserCollectView> {
    /**
     * collectListData and hotSaleListData switch this after each response, so the next
     * requestListData call continues whichever list is currently being paged.
     */
    private int currentLoadListType = 0; //0:collect list   1:hotSale
    /**
     * Next page to request for the current list; it is reset to 1 whenever paging switches to the
     * other list.
     */
    private int pageNum = 1;
    private List<String> loadCollectGoodsIds = new ArrayList<>();  //当前加载到的收藏列表
    private ArrayList<String> checkIdList = new ArrayList<>();  //当前收藏列表中勾选的item id
    /**
     * True only while updateSelectAllLayoutUI calls setSelectAllChecked, so a checked-change
     * listener can use isAllCheckButtonAuto to tell a programmatic change from a user tap.
     */
    private boolean allCheckButtonAuto = false;  //是否自动修改全选按钮的状态

    public NewUserCollectGoodsPresenter(UserCollectView view) {
        super(view);
    }

    /**
     * 获取收藏列表
     */
    public void getGoodsCollectList(int currentCheckedPlatformType, int page, int managerStaus, boolean isCheckAll) {
        // With no attached view, no request is sent and nothing is updated.
        if (mView == null) return;

        ProgressSubscriber subscriber;
        Api.getUserApi().getCollectionList(MGUserUtils.getUserToken(), page, currentCheckedPlatformType, "").map(new Function<CollectionListBean, CollectionListInfo>() {
            @Override
            public CollectionListInfo apply(CollectionListBean collectionListBean) throws Exception {
                List<String> ids = new ArrayList<>();
                List<GoodsListItem> collectGoodsList = new ArrayList<>();
                // A null response or an empty List produces empty id and item lists, which the
                // checks below treat as an empty page.
                if (collectionListBean != null && ListUtils.notEmpty(collectionListBean.List)) {
                    for (CollectionListBean.CollectionBean collectionBean : collectionListBean.List) {
                        ids.add(collectionBean.ItemId); //收藏的id列表
                        GoodsItem goodsItem = new GoodsItem();
                        goodsItem.goodsInfo = collectionBean;
                        collectGoodsList.add(goodsItem);
                    }
                }
                boolean noMoreData;
                // An empty page returns before PageSize is read. Otherwise a short page ends
                // paging: with PageSize 20, 7 items gives noMoreData true, while 20 items gives
                // false and the next page is requested later.
                if (ListUtils.isEmpty(collectGoodsList)) {
                    noMoreData = true;
                } else {
                    noMoreData = collectGoodsList.size() < collectionListBean.PageSize;
                }
                // isFirstPage is derived from page == 1, and collectListData uses it to choose
                // between replacing and appending.
                return new CollectionListInfo(page == 1, ListUtils.isEmpty(collectGoodsList), noMoreData, collectGoodsList.size(), ids, collectGoodsList);
            }
        }).compose(RxUtil.rxScheduler()).subscribe(subscriber = new ProgressSubscriber<CollectionListInfo>(page == 1 ? mView.getActivity() : null) {
            @Override
            public void onSuccess(CollectionListInfo collectGoodsList) {
                if (mView != null && mView.isActivityNotFinished()) {
                    collectListData(collectGoodsList, currentCheckedPlatformType, managerStaus, isCheckAll);
                    mView.finishRefresh();
                }
            }

            @Override
            protected void onNetWorkException(NoNetworkException e) {
                if (mView != null && mView.isActivityNotFinished()) {
                    // The full-screen error view replaces the content only on page 1; a failed
                    // later page keeps the items already shown and only stops refreshing.
                    if (page == 1) mView.showNetErrorView();
                    mView.finishRefresh();
                }
            }

            @Override
            protected void onException(Throwable e, int errorCode) {
                if (mView != null && mView.isActivityNotFinished()) {
                    if (page == 1) mView.showExceptionView();
                    mView.finishRefresh();
                }
            }
        });
    }


    /**
     * 加载收藏列表数据和热销数据
     */
    public void requestListData(int currentCheckedPlatformType, boolean isNext, int managerStaus, boolean isCheckAll) {
        // isNext restarts from page 1; otherwise the stored pageNum continues the current list.
        if (isNext) {
            pageNum = 1;
        }
        if (currentLoadListType == 0) {//加载的列表为收藏商品
            getGoodsCollectList(currentCheckedPlatformType, pageNum, managerStaus, isCheckAll);
        } else {//获取热销数据
            // Hot-sale pages requested here pass false, so their results are appended with
            // addHotSaleData.
            getHotSaleList(pageNum, currentCheckedPlatformType, false);
        }
    }

    /**
     * 获取热销list数据
     */
    private void getHotSaleList(int page, int currentCheckedPlatformType, boolean isAfterCollectList) {
        if (mView == null) return;
        // Platform 0 is sent as 1 for hot sale; each page asks for 20 items.
        Api.getMgItemApi().getHotSaleGoodsList(
                currentCheckedPlatformType == 0 ? 1 : currentCheckedPlatformType, page, 20)
                .map(new Function<HotSaleGoodsListBean, List<GoodsListItem>>() {
                    @Override
                    public List<GoodsListItem> apply(@NonNull HotSaleGoodsListBean hotSaleGoodsListBean) throws Exception {
                        List<GoodsListItem> hotSaleGoodsList = new ArrayList<>();
                        if (hotSaleGoodsListBean != null) {
                            // Each element of Data is cast to HomeCardGoodsBean and wrapped in a
                            // hot-sale list item.
                            for (HomeCardGoodsBean goodsBean : (List<HomeCardGoodsBean>) (List) hotSaleGoodsListBean.Data) {
                                HotSaleGoodsItemNew hotSaleGoodsItemNew = new HotSaleGoodsItemNew();
                                hotSaleGoodsItemNew.goodsInfo = goodsBean;
                                hotSaleGoodsList.add(hotSaleGoodsItemNew);
                            }
                        }
                        return hotSaleGoodsList;
                    }
                }).compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<List<GoodsListItem>>(isAfterCollectList ? mView.getActivity() : null) {
                    @Override
                    public void onSuccess(@NonNull List<GoodsListItem> hotSaleGoodsListBean) {
                        if (mView != null && mView.isActivityNotFinished()) {
                            if (hotSaleGoodsListBean != null) {
                                hotSaleListData(ListUtils.isEmpty(hotSaleGoodsListBean), hotSaleGoodsListBean, isAfterCollectList);
                            } else {
                                // A null result is handled the same as an empty one.
                                hotSaleListData(true, null, isAfterCollectList);
                            }
                            mView.finishRefresh();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if (mView != null && mView.isActivityNotFinished()) {
                            // Errors only stop the refresh; pageNum and the list type are
                            // untouched, so the next load retries the same page.
                            mView.finishRefresh();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        if (mView != null && mView.isActivityNotFinished()) {
                            mView.finishRefresh();
                        }
                    }
                });
    }

    //记录type
    public void setCurrentLoadListType(int currentLoadListType) {
        this.currentLoadListType = currentLoadListType;
    }

    /**
     * 修改勾选收藏状态
     */
    public void changeCheckedId(boolean isChecked, String id) {
        // add does not check for an id already present, and remove drops only the first matching
        // occurrence.
        if (isChecked) {
            checkIdList.add(id);
        } else {
            checkIdList.remove(id);
        }
        updateSelectAllLayoutUI();
    }

    /**
     * ListItem 修改事件修改全选按钮布局
     */
    public void updateSelectAllLayoutUI() {
        allCheckButtonAuto = true;
        // Only the counts are compared: with 5 favorites loaded and 5 checked, the button becomes
        // checked; with 4 of 5 checked, it is unchecked.
        if (checkIdList.size() == loadCollectGoodsIds.size()) {
            mView.setSelectAllChecked(true);
        } else {
            mView.setSelectAllChecked(false);
        }
        allCheckButtonAuto = false;
        // The label gets checked and loaded counts, for example (3, 10).
        mView.setSelctNum(checkIdList.size(), loadCollectGoodsIds.size());
    }

    public boolean isAllCheckButtonAuto() {
        return allCheckButtonAuto;
    }

    /**
     * 获取勾选收藏商品的id集合
     */
    public List<String> getCheckIdList() {
        // Returns the field itself, so callers that change it change the presenter's selection.
        return checkIdList;
    }

    //获取已加载收藏的数量
    public int getAllCount() {
        return loadCollectGoodsIds.size();
    }

    public List<String> getAllCollectGoodsIds() {
        return loadCollectGoodsIds;
    }

    /**
     * 处理请求收藏列表返回的数据
     */
    public void collectListData(CollectionListInfo collectGoodsList, int currentCheckedPlatformType, int managerStaus, boolean isCheckAll) {
        // A first page replaces the view's favorites, and a later page appends to them.
        if (collectGoodsList.isFirstPage) {
            if (collectGoodsList.isEmpty) {  //收藏列表为空，加载热销
                pageNum = 1;
                currentLoadListType = 1;
                mView.showCompleteLaout(true);
                mView.setManagerButtonVisible(false);
                checkIdList.clear();
                loadCollectGoodsIds.clear();
                // The empty-state header is added to the empty item list, so the view receives a
                // list holding only that header.
                collectGoodsList.collectGoodsList.add(new EmptyGoodsHeaderItem());  //空列表提示
                mView.setHotSaleHead(false);
                // true makes the hot-sale result replace the hot-sale list rather than append to
                // it.
                getHotSaleList(pageNum, currentCheckedPlatformType, true);
            } else {
                // The increment is undone below if this was also the last page.
                pageNum++;
                currentLoadListType = 0;
                mView.setManagerButtonVisible(true);
                if (collectGoodsList.noNextPage) {  //无下一页，加载热销
                    pageNum = 1;
                    currentLoadListType = 1;
                    mView.setHotSaleHead(true);
                    // noNextPage is true inside this branch, so the argument is false and hot-sale
                    // results are appended.
                    getHotSaleList(pageNum, currentCheckedPlatformType, !collectGoodsList.noNextPage);
                }
                // On a first page the loaded ids are replaced, not merged, because the list
                // restarts.
                loadCollectGoodsIds.clear();  //清空历史已加载的收藏商品id
                loadCollectGoodsIds.addAll(collectGoodsList.collectGoodsIdList);  //获取新的id
                // In edit mode (managerStaus 1) with select-all on, every loaded id becomes
                // checked. Otherwise retainAll drops checked ids that are no longer among the
                // loaded ones.
                if (managerStaus == 1 && isCheckAll) {  //编辑模式下全选
                    checkIdList.clear();
                    checkIdList.addAll(loadCollectGoodsIds);  //获取新的id
                } else {
                    checkIdList.retainAll(loadCollectGoodsIds);  //删除历史id
                }
                updateSelectAllLayoutUI();
            }
            mView.setNewCollectGoodsData(collectGoodsList.isEmpty, collectGoodsList.collectGoodsList);
            mView.showContentView();
        } else {
            // A later page that comes back empty switches to hot sale and shows the hot-sale
            // header.
            if (collectGoodsList.isEmpty) {  //收藏列表为空，加载热销
                pageNum = 1;
                currentLoadListType = 1;
                mView.setHotSaleHead(true);
                getHotSaleList(pageNum, currentCheckedPlatformType, false);
            } else {
                pageNum++;
                currentLoadListType = 0;

                if (collectGoodsList.noNextPage) {  //无下一页，加载热销
                    pageNum = 1;
                    currentLoadListType = 1;
                    mView.setHotSaleHead(true);
                    getHotSaleList(pageNum, currentCheckedPlatformType, false);
                }
                // Later pages append ids. In edit mode with select-all on, the new ids are checked
                // too, so the counts stay equal.
                loadCollectGoodsIds.addAll(collectGoodsList.collectGoodsIdList);
                if (managerStaus == 1 && isCheckAll) {
                    checkIdList.addAll(collectGoodsList.collectGoodsIdList);
                }
                // Only the count label is refreshed here; the select-all button keeps its state.
                mView.setSelctNum(checkIdList.size(), loadCollectGoodsIds.size());
            }
            mView.addCollectGoodsData(collectGoodsList.collectGoodsList);
        }
        // Reset after each favorites page; only an empty hot-sale page sets it to true.
        mView.setNoMoreData(false);
    }

    /**
     * 处理返回热销列表数据
     */
    public void hotSaleListData(boolean isEmpty, List<GoodsListItem> goodsBeanList, boolean isAfterCollectList) {
        // The hot-sale title is hidden when the page is empty.
        mView.setShowHotSaleTitle(!isEmpty);
        if (isEmpty) {
            // An empty hot-sale page ends loading and sets the type back to favorites at page 1
            // for the next request.
            pageNum = 1;
            currentLoadListType = 0;
            mView.setNoMoreData(true);  //暂无更多
        } else {
            pageNum++;
            currentLoadListType = 1;
            if (isAfterCollectList) {
                mView.setHotSaleData(goodsBeanList);
            } else {
                mView.addHotSaleData(goodsBeanList);
            }
        }
    }

    public void delCheckedCollectGoods(int currentCheckedPlatformType, int managerStaus) {
        // With nothing checked, only a toast is shown and no dialog opens.
        if (checkIdList.size() <= 0) {
            ToastUtils.showToast("您还没有选中收藏哦~");
        } else {
            MgAlertDialog.createAlertDialog(mView.getActivity(), "提示", "是否确认删除选中收藏？", "确认删除", "我再想想", dialog -> {
                // checkIdList itself is passed as the ids to delete; CollectDelSuccess clears it
                // once the server reports success.
                delSelectedGoods(checkIdList, currentCheckedPlatformType, managerStaus);
                dialog.dismiss();
            }, dialog -> dialog.dismiss()).setLeftButtonColor("#B7B7B7", "#D8D8D8").show();
        }
    }

    /**
     * 删除收藏的商品
     */
    private void delSelectedGoods(ArrayList<String> ids, int plat, int managerStaus) {
        if (ids == null) return;
        if (mView == null) return;
        Api.getUserApi().postCollectionDel(
                new CollectionDelBean(ids)
        ).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>(mView.getActivity()) {
            @Override
            public void onSuccess(ResponseData responseData) {
                if (!mView.isActivityNotFinished()) return;
                // CheckResult 1 reloads favorites from page 1. The server's message is toasted
                // whether or not the deletion succeeded.
                if (responseData.CheckResult == 1) {  // 删除成功
                    CollectDelSuccess(false, plat, true, managerStaus);
                }
                ToastUtils.showToast(responseData.Message);
            }

            @Override
            public void onException(Throwable e, int code) {
                if (!mView.isActivityNotFinished()) return;
                ToastUtils.showToast("操作失败!请重试");
            }
        });
    }

    /***
     * 再次请求收藏列表
     * @param isRemove  为true时显示完成布局
     */
    public void CollectDelSuccess(boolean isRemove, int plat, boolean isNext, int managerStaus) {
        // Clears the selection and resets to favorites page 1 before requesting. isCheckAll is
        // passed as false, so no new items are checked automatically.
        checkIdList.clear();
        if (isRemove) {
            mView.showCompleteLaout(true);
        }
        pageNum = 1;
        currentLoadListType = 0;
        requestListData(plat, isNext, managerStaus, false);
    }

    /**
     * 商品点击统计
     */
    public void itemClickNum(int type, String btype, String value) {
        // The click count is posted and both the result and any error are ignored. value + ""
        // turns a null value into the text "null".
        Api.getGoodsJsonApi().postGoodsClickCount(
                new GoodsClickCountBean(type, btype, value + "")
        ).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onException(Throwable e, int code) {
            }
        });
    }
}
