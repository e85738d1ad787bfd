/*
 * Describes one withdrawal record row for a multi-type list, where its item type 1 keeps it apart
 * from CashRecordDateBean headers, which report 0.
 */
package com.xk.span.zutuan.bean.income;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CashRecordBean implements MultiItemEntity {
    public int index;
    public static final int ITEM_TYPE_DATA = 1;
    public int operation_type;

    /**
     * Returns the constant 1 whatever operation_type or withdraw_status hold, so every record uses
     * one row layout.
     */
    @Override
    public int getItemType() {
        return ITEM_TYPE_DATA;
    }

    // 本次提现的可提现余额
    public int account_balance;
    public int withdraw_status;// 提现状态：1：审核中， 2：审核失败， 3：已审核
    public String amount;
    public String date;
    public String remark;// 描述的文案
    public int withdraw_type;// 提现类型：1-支付宝,2-微信提现，3会员提现
    public String withdraw_remark;// 提现的结果说明文案
    /**
     * Only an int here; a value of 0 is not rejected.
     */
    public int withdraw_id;// 提现的记录的ID，当提现失败时通过用ID来请求反馈信息
    public int is_feedback;// 用户是否已对此笔提现填写反馈
}
