/*
 * Binds a mixed list of cash-record rows: CashRecordDateBean items become date headers, and
 * CashRecordBean items become entries showing day, amount, description, balance and an optional
 * feedback link. The constructor maps each item type to its layout, and convert picks a branch by
 * getItemType and casts the item to the matching bean. currentPlatformType is kept only so it can
 * be handed to CashFeedbackActivity when a feedback link is tapped.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.income.CashRecordBean;
import com.xk.span.zutuan.bean.income.CashRecordDateBean;
import com.xk.span.zutuan.module.user.ui.activity.CashFeedbackActivity;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.List;

public class CashRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private int currentPlatformType;


    public CashRecordAdapter(int currentPlatformType, List<MultiItemEntity> list) {
        super(list);
        this.currentPlatformType = currentPlatformType;
        addItemType(CashRecordDateBean.ITEM_TYPE_DATE, R.layout.cash_record_date_item);
        addItemType(CashRecordBean.ITEM_TYPE_DATA, R.layout.cash_record_data_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {

        if (item.getItemType() == CashRecordDateBean.ITEM_TYPE_DATE) {
            CashRecordDateBean cashRecordDateBean = (CashRecordDateBean) item;
            // The header layout's root view is used directly, so that layout must be a single
            // TextView.
            TextView textView = (TextView) helper.itemView;
            textView.setText(cashRecordDateBean.date);
        } else {
            TextView tv_date = helper.getView(R.id.tv_date);
            TextView tv_money = helper.getView(R.id.tv_money);
            TextView tv_desc = helper.getView(R.id.tv_desc);
            TextView tv_feedback = helper.getView(R.id.tv_feedback);
            TextView tv_balance = helper.getView(R.id.tv_balance);
            CashRecordBean cashRecordBean = (CashRecordBean) item;
            if(StringUtils.isNotNull(cashRecordBean.date)) {
                // Only the part after the last "/" or "-" is kept as the day, so a value ending in
                // "/15" or "-15" shows "15日". A value ending in the separator shows just "日", and
                // a value with neither separator, or no value at all, shows nothing.
                if (cashRecordBean.date.contains("/")) {
                    int lastIndexOf = cashRecordBean.date.lastIndexOf("/");
                    if (lastIndexOf >= 0 && cashRecordBean.date.length() >= lastIndexOf + 1) {
                        tv_date.setText(cashRecordBean.date.substring(lastIndexOf + 1) + "日");
                    } else {
                        tv_date.setText("");
                    }
                } else if (cashRecordBean.date.contains("-")) {
                    int lastIndexOf = cashRecordBean.date.lastIndexOf("-");
                    if (lastIndexOf >= 0 && cashRecordBean.date.length() >= lastIndexOf + 1) {
                        tv_date.setText(cashRecordBean.date.substring(lastIndexOf + 1) + "日");
                    } else {
                        tv_date.setText("");
                    }
                } else {
                    tv_date.setText("");
                }
            }else {
                tv_date.setText("");
            }
            // account_balance is stored in hundredths, so a stored 1234 is passed on as 12.34.
            tv_balance.setText(FormatUtils.formatFloorPrice(cashRecordBean.account_balance / 100.0, false));
            if (cashRecordBean.operation_type == 1) {//提现
                //显示备注
                if(StringUtils.isNotNull(cashRecordBean.withdraw_remark)) {
                    tv_desc.setText(cashRecordBean.withdraw_remark);
                }else {
                    tv_desc.setText(StringUtils.handlerString(cashRecordBean.remark));
                }
                tv_money.setTextColor(Color.parseColor("#5A8A30"));
                tv_money.setText(StringUtils.handlerString(cashRecordBean.amount));
                // Visibility is set in both branches, and in the other operation type too, because
                // recycled views would otherwise keep the link from an earlier row.
                if (cashRecordBean.is_feedback == 1) {                //可反馈
                    tv_feedback.setVisibility(View.VISIBLE);
                    // The listener is replaced on each bind, so a tap opens feedback for the
                    // withdraw_id of the row currently shown.
                    tv_feedback.setOnClickListener(v -> CashFeedbackActivity.goPage(mContext , cashRecordBean.withdraw_id , currentPlatformType, cashRecordBean.withdraw_type,StringUtils.handlerString(cashRecordBean.withdraw_remark)));
                } else {
                    tv_feedback.setVisibility(View.GONE);
                }
            } else {
                tv_desc.setText(StringUtils.handlerString(cashRecordBean.remark));
                //收益用其他颜色
                if(StringUtils.isNotNull(cashRecordBean.amount)&&cashRecordBean.amount.startsWith("+")){
                    tv_money.setTextColor(Color.parseColor("#E8521B"));
                }else{
                    tv_money.setTextColor(Color.parseColor("#5A8A30"));
                }
                tv_money.setText(StringUtils.handlerString(cashRecordBean.amount));
                tv_feedback.setVisibility(View.GONE);
            }
        }

    }
}
