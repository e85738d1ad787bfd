/*
 * Shows the withdrawable balance and a list of income entries. initView wires the back and cash
 * buttons and attaches a CommonIncomeAdapter with no data; initData then fetches the income info
 * on a new thread. On the main thread, handleIncomeInfo writes the formatted Money and passes
 * Items to the adapter. Item taps return through onIncomeItemClick, which opens the entry's web
 * page or shows its message.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.income.CommonIncomeInfo;
import com.xk.span.zutuan.bean.income.MeifenIncomeInfo;
import com.xk.span.zutuan.module.user.ui.adapter.CommonIncomeAdapter;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.DataUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Desccription:美分交易 view
 */
public class MeifenIncomeActivity extends BaseXswActivity implements View.OnClickListener, CommonIncomeAdapter.OnIncomeItemClickListener {
    private TextView mCanCashAmountTv;
    private CustomBaseRecyclerView mIncomeRv;
    /**
     * Latest successful response; it stays null until the first fetch succeeds.
     */
    private MeifenIncomeInfo mIncomeInfo;
    private CommonIncomeAdapter mAdapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MeifenIncomeActivity.class));
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
    }

    @Override
    protected void initView() {
        mCanCashAmountTv = (TextView) findViewById(R.id.tv_amount);
        mIncomeRv = findViewById(R.id.rv_income);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_btn_cash).setOnClickListener(this);

        mIncomeRv.setVerticalLayoutManager();
        // Starts with null data; rows appear only once handleIncomeInfo calls refreshData.
        mAdapter = new CommonIncomeAdapter(this, null, this);
        mIncomeRv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getIncomeInfo();
    }


    /**
     * A null response is ignored, so the balance and list keep whatever they showed before.
     */
    private void handleIncomeInfo(MeifenIncomeInfo incomeInfo) {
        if (incomeInfo == null) {
            return;
        }
        mIncomeInfo = incomeInfo;
        mCanCashAmountTv.setText(DataUtils.formatMoneyStr(mIncomeInfo.Money));
        mAdapter.refreshData(mIncomeInfo.Items);
    }

    private void getIncomeInfo() {
        Api.getUserApi().getMeifenIncomeInfo().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<MeifenIncomeInfo>() {
            @Override
            public void onSuccess(MeifenIncomeInfo response) {
                handleIncomeInfo(response);
            }

            @Override
            public void onException(Throwable ex, int code) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_btn_cash:
                CanCashActivity.start(this);
                break;
        }
    }

    @Override
    public int initResId() {
        return R.layout.activity_meifen_income;
    }

    @Override
    public void onIncomeItemClick(View view, int index) {
        if (index < 0) {
            return;
        }
        if (view.getTag(R.id.key_info) instanceof CommonIncomeInfo) {
            CommonIncomeInfo incomeInfo = (CommonIncomeInfo) view.getTag(R.id.key_info);
            if (null != incomeInfo) {
                if (incomeInfo.canJump() && !TextUtils.isEmpty(incomeInfo.Url)) {
                    MGWebFSActivity.goToPage(this, incomeInfo.Url);
                } else {
                    ToastUtils.showToast(incomeInfo.Message);
                }
            }
        }
    }
}
