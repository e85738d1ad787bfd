/*
 * View contract for the other-income detail screen, which receives summary rows for its header and
 * a separate list of profit entries.
 */
package com.xk.span.zutuan.module.user.mvp.view;

import com.xk.span.zutuan.base.mvp.IBaseView;
import com.xk.span.zutuan.base.mvp.IListView;
import com.xk.span.zutuan.bean.income.OtherProfitList;
import com.xk.span.zutuan.bean.income.OtherProfitSummary;

import java.util.List;

/**
 * 其他收益详情
 */
public interface MyIncomeDetailView extends IBaseView, IListView {

    /**
     * Receives the summary entries shown in the header area.
     */
    void setOtherDetailHead(List<OtherProfitSummary> data);

    /**
     * Receives the profit entries for the list below the header.
     */
    void setOtherDetailList(List<OtherProfitList> data);

}
