/*
 * Loads one group's messages page by page through the item API and keeps a de-duplicated, growing
 * list on the view. The pageNum field is shared between calls: a pull refresh resets it to 1 and
 * each non-empty response advances it, so load-more calls move forward one page at a time. Each
 * received page is appended to tkGroupItems, copied into filtrationGroupList without duplicates,
 * and the whole list is handed to refreshList. Empty or failed responses switch the view to empty,
 * error or no-more-data state, depending on whether the call was a refresh or a load-more.
 */
package com.xk.span.zutuan.module.oks.presenter;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.TkGroupItemBean;
import com.xk.span.zutuan.module.oks.view.OksView;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class OksSingleWxGroupListPresenter extends BasePresenter<OksView> {
    /**
     * Next page to request. It starts at 1 and advances only after a page comes back with data, so
     * an empty or failed load-more asks for the same page next time.
     */
    private int pageNum=1;
    List<TkGroupItemBean.DataBean> filtrationGroupList = new ArrayList<>();
    private List<TkGroupItemBean.DataBean> tkGroupItems = new ArrayList<TkGroupItemBean.DataBean>();

    public OksSingleWxGroupListPresenter(OksView mView) {
        super(mView);
    }

    public void getMessageByGroupId(String groupId, final boolean isPullRefresh) {
        if (isPullRefresh) {
            pageNum = 1;
        }
        Api.getMgItemApi().getTkGroupMsgList(groupId,pageNum, AndroidUtils.getAppVersion(),1)
                .compose(RxUtil.<TkGroupItemBean>rxScheduler())
                .subscribe(new ProgressSubscriber<TkGroupItemBean>() {
                    @Override
                    public void onSuccess(TkGroupItemBean systemMessageBean) {
                        if (systemMessageBean!=null && !ListUtils.isEmpty(systemMessageBean.Data)) {
                            pageNum++;
                            mView.showContentView();
                            mView.setNoMoreData(false);
                            // Old lists are cleared only after the refresh has returned data, so a
                            // refresh that fails or comes back empty keeps the previous items in
                            // memory.
                            if (isPullRefresh){
                                tkGroupItems.clear();
                                filtrationGroupList.clear();
                            }
                            filtratonGruopList(systemMessageBean.Data);
                        } else {
                            if (isPullRefresh) {
                                mView.showEmptyView();
                            } else {
                                mView.setNoMoreData(true);
                            }
                        }

                        // Both end calls run in either mode, which stops whichever refresh or
                        // load-more indicator is active.
                        mView.refreshSuccess();
                        mView.loadMoreSuccess();

                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        if (isPullRefresh) {
                            mView.showExceptionView();
                            mView.refreshFailed();
                        }else {
                            mView.setNoMoreData(true);
                            mView.loadMoreFaid();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if (isPullRefresh) {
                            mView.showNetErrorView();
                            mView.refreshFailed();
                        }else {
                            mView.setNoMoreData(true);
                            mView.loadMoreFaid();
                        }
                    }
                });
    }

    private void filtratonGruopList(List<TkGroupItemBean.DataBean> Data) {
        tkGroupItems.addAll(Data);
        // Walks the whole accumulated list, not just the new page, and adds only items that
        // contains (the bean's equals) has not already found, so an item repeated across pages
        // shows once.
        for (TkGroupItemBean.DataBean tkGroupItem : tkGroupItems) {
            if (!filtrationGroupList.contains(tkGroupItem)) {
                filtrationGroupList.add(tkGroupItem);
            }
        }
        mView.refreshList(filtrationGroupList);
    }
}
