/*
 * Loads the income screen for one order platform from two user API requests, a summary and a
 * detail, joined with Observable.zip so the view is filled only when both have answered. The zip
 * function turns the pair into one OtherProfitItemDetail. It holds a one-element summary list for
 * the header and four fixed rows: today, yesterday, this month and last month. The subscriber then
 * shows the content and hands both lists to the view, or shows the net error or exception view if
 * a request fails. Load more is disabled at construction and never enabled here.
 */
package com.xk.span.zutuan.module.user.mvp.presenter;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.income.OtherProfitDetail;
import com.xk.span.zutuan.bean.income.OtherProfitItemDetail;
import com.xk.span.zutuan.bean.income.OtherProfitList;
import com.xk.span.zutuan.bean.income.OtherProfitSummary;
import com.xk.span.zutuan.module.user.mvp.view.MyIncomeDetailView;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeDetailPresenter extends BasePresenter<MyIncomeDetailView> {

    public MyIncomeDetailPresenter(MyIncomeDetailView view) {
        super(view);
        view.disableLoadMore();
    }

    /**
     * The same platform number goes to the detail call as an int and to the summary call as
     * decimal text, so platform 3 is sent as 3 and as "3".
     */
    public void getListData(final int orderPlatform) {
        final Observable<OtherProfitDetail> otherIncomeDetail = Api.getUserApi().getOtherIncomeDetail(orderPlatform);
        // zip pairs the first emission of each source. If either request errors, the combined
        // stream errors and no partial data reaches the view.
        Observable.zip(Api.getUserApi().getOtherIncomeInfo(String.valueOf(orderPlatform)), otherIncomeDetail,
                new BiFunction<OtherProfitSummary, OtherProfitDetail, OtherProfitItemDetail>() {
                    @NonNull
                    @Override
                    public OtherProfitItemDetail apply(@NonNull OtherProfitSummary otherProfitSummary, @NonNull OtherProfitDetail otherProfitDetail) throws Exception {
                        OtherProfitItemDetail data = new OtherProfitItemDetail();
                        data.mOtherProfitSummarys = new ArrayList<>();
                        // A null summary is replaced with a new empty OtherProfitSummary, so the
                        // header list always has exactly one entry.
                        OtherProfitSummary summary = otherProfitSummary;
                        if (otherProfitSummary == null) {
                            summary = new OtherProfitSummary();
                            data.mOtherProfitSummarys.add(summary);
                        } else {
                            data.mOtherProfitSummarys.add(summary);
                        }
                        //列表
                        List<OtherProfitList> otherProfitLists = new ArrayList<>();
                        // Each period row is created and titled even when its source block is
                        // missing, so the list always holds four rows in this order. A missing
                        // block leaves that row's counts and commissions at the new object's
                        // defaults.
                        OtherProfitList profitListT = new OtherProfitList();
                        profitListT.title = "今日数据";
                        if (otherProfitDetail != null && otherProfitDetail.todayData != null) {
                            // Counts and YG commissions are copied field by field for the my, team
                            // and total figures.
                            profitListT.myOrderCount = otherProfitDetail.todayData.myOrderCount;
                            profitListT.teamOrderCount = otherProfitDetail.todayData.teamOrderCount;
                            profitListT.totalOrderCount = otherProfitDetail.todayData.totalOrderCount;
                            profitListT.totalYGCommission = otherProfitDetail.todayData.totalYGCommission;
                            profitListT.teamYGCommission = otherProfitDetail.todayData.teamYGCommission;
                            profitListT.myYGCommission = otherProfitDetail.todayData.myYGCommission;
                        }
                        otherProfitLists.add(profitListT);
                        OtherProfitList profitListY = new OtherProfitList();
                        profitListY.title = "昨日数据";
                        // The same copy runs for the yesterday block; a null otherProfitDetail
                        // skips all four copies.
                        if (otherProfitDetail != null && otherProfitDetail.yesterDayData != null) {
                            profitListY.myOrderCount = otherProfitDetail.yesterDayData.myOrderCount;
                            profitListY.teamOrderCount = otherProfitDetail.yesterDayData.teamOrderCount;
                            profitListY.totalOrderCount = otherProfitDetail.yesterDayData.totalOrderCount;
                            profitListY.totalYGCommission = otherProfitDetail.yesterDayData.totalYGCommission;
                            profitListY.teamYGCommission = otherProfitDetail.yesterDayData.teamYGCommission;
                            profitListY.myYGCommission = otherProfitDetail.yesterDayData.myYGCommission;
                        }
                        otherProfitLists.add(profitListY);
                        OtherProfitList profitListM = new OtherProfitList();
                        profitListM.title = "本月数据";
                        if (otherProfitDetail != null && otherProfitDetail.thisMonthData != null) {
                            profitListM.myOrderCount = otherProfitDetail.thisMonthData.myOrderCount;
                            profitListM.teamOrderCount = otherProfitDetail.thisMonthData.teamOrderCount;
                            profitListM.totalOrderCount = otherProfitDetail.thisMonthData.totalOrderCount;
                            profitListM.totalYGCommission = otherProfitDetail.thisMonthData.totalYGCommission;
                            profitListM.teamYGCommission = otherProfitDetail.thisMonthData.teamYGCommission;
                            profitListM.myYGCommission = otherProfitDetail.thisMonthData.myYGCommission;
                        }
                        otherProfitLists.add(profitListM);
                        OtherProfitList profitListL = new OtherProfitList();
                        profitListL.title = "上月数据";
                        if (otherProfitDetail != null && otherProfitDetail.lastMonthData != null) {
                            profitListL.myOrderCount = otherProfitDetail.lastMonthData.myOrderCount;
                            profitListL.teamOrderCount = otherProfitDetail.lastMonthData.teamOrderCount;
                            profitListL.totalOrderCount = otherProfitDetail.lastMonthData.totalOrderCount;
                            profitListL.totalYGCommission = otherProfitDetail.lastMonthData.totalYGCommission;
                            profitListL.teamYGCommission = otherProfitDetail.lastMonthData.teamYGCommission;
                            profitListL.myYGCommission = otherProfitDetail.lastMonthData.myYGCommission;
                        }
                        otherProfitLists.add(profitListL);
                        // The rows are copied into a new list that the result object owns.
                        data.mOtherProfitLists = new ArrayList<>();
                        data.mOtherProfitLists.addAll(otherProfitLists);
                        return data;
                    }
                })
                .compose(RxUtil.<OtherProfitItemDetail>rxScheduler())
                .subscribe(new ProgressSubscriber<OtherProfitItemDetail>() {
                    @Override
                    public void onSuccess(@NonNull OtherProfitItemDetail data) {
                        // In each callback the parent ProgressSubscriber hook runs before the view
                        // is updated.
                        super.onSuccess(data);
                        if (otherIncomeDetail != null) {
                            // The content view and refresh state are switched before the header
                            // and then the four rows are set.
                            mView.showContentView();
                            mView.refreshSuccess();
                            mView.setOtherDetailHead(data.mOtherProfitSummarys);
                            mView.setOtherDetailList(data.mOtherProfitLists);
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        // A missing network shows the net error view; any other failure shows the
                        // exception view.
                        mView.showNetErrorView();
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                        super.onException(e, code);
                        mView.showExceptionView();
                    }
                });
    }
}
