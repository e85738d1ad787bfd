/*
 * Collects a feedback report about one withdrawal record and submits it. goPage packs the record
 * id, platform type, withdraw type and status into extras, and initData reads them back. initData
 * also seeds four default problem types, which a non-empty server list replaces. Tapping the
 * problem-type area reveals an overlay list, and picking an entry writes it into mProblemTypeTv,
 * which commitCashFeedback later reads as the chosen type. mProblemData is shared by the server
 * callback and the lazily built adapter, so both see the same entries.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.CommonResponseInfo;
import com.xk.span.zutuan.bean.income.CashFeedbackParam;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CashFeedbackActivity extends BaseXswActivity implements View.OnClickListener {
    /**
     * goPage writes these four keys and initData reads them back with the same constants, so
     * renaming a key on one side alone would make initData fall back to its defaults.
     */
    private static final String EXTRA_RECORD_ID = "id";
    /**
     * 提现平台类型
     */
    private static final String EXTRA_PLAT_FORM_TYPE = "plat_form_type";
    /**
     * 提现类型
     */
    private static final String EXTRA_WITHDRAW_TYPE = "withdraw_type";
    /**
     * 提现状态
     */
    private static final String EXTRA_WITHDRAW_STATUS = "withdraw_status";
    private TextView mProblemTypeTv;
    private EditText mProblemDescEt;
    private TextView mDescLengthTv;
    private RecyclerView mProblemRv;
    /**
     * Starts with the four built-in entries added in initData; a non-empty server list replaces
     * them in place. Because the adapter wraps this same object, clearing and refilling it is
     * enough for the adapter to show the new entries.
     */
    private List<String> mProblemData = new ArrayList<>();
    private ProblemAdapter mAdapter;
    private View dialogBg;
    private Group mProblemSelectGroup;

    /**
     * 提现记录id
     */
    private int mRecordId;
    /**
     * 提现平台类型
     */
    private int mCashPlatFormType;
    /**
     * 提现类型
     */
    private int mWithdrawType;
    /**
     * 提现状态
     */
    private String mWithdrawStatusStr;

    /**
     * Every argument becomes an extra; withdrawStatus may be null, in which case initData reads
     * back null for mWithdrawStatusStr.
     */
    public static void goPage(Context context, int recordId, int platFormType,
                              int withdrawType, String withdrawStatus) {
        Intent intent = new Intent(context, CashFeedbackActivity.class);
        intent.putExtra(EXTRA_RECORD_ID, recordId);
        intent.putExtra(EXTRA_PLAT_FORM_TYPE, platFormType);
        intent.putExtra(EXTRA_WITHDRAW_TYPE, withdrawType);
        intent.putExtra(EXTRA_WITHDRAW_STATUS, withdrawStatus);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        mProblemTypeTv = (TextView) findViewById(R.id.tv_problem_type);
        mProblemDescEt = (EditText) findViewById(R.id.et_problem_desc);
        mDescLengthTv = (TextView) findViewById(R.id.tv_text_length);
        mProblemRv = (RecyclerView) findViewById(R.id.rv_problem);
        dialogBg = findViewById(R.id.v_bg_problem_list);
        mProblemSelectGroup = (Group) findViewById(R.id.group_select_problem);


        dialogBg.setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.v_bg_problem_type).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // The counter shows the raw character count after each edit, so typing "abc" shows "3"; no
        // maximum length is enforced here.
        mProblemDescEt.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                mDescLengthTv.setText("" + editable.length());
            }
        });

        mProblemRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        mRecordId = intent.getIntExtra(EXTRA_RECORD_ID, 0);
        // When an extra is missing, the platform falls back to CASH_RECORD_LIST_PLATFORM_TB (1),
        // while the record id and withdraw type fall back to 0.
        mCashPlatFormType = intent.getIntExtra(EXTRA_PLAT_FORM_TYPE, CashRecordActivity.CASH_RECORD_LIST_PLATFORM_TB);
        mWithdrawType = intent.getIntExtra(EXTRA_WITHDRAW_TYPE, 0);
        mWithdrawStatusStr = intent.getStringExtra(EXTRA_WITHDRAW_STATUS);

        // These defaults remain what the list shows if the server request fails or returns
        // nothing.
        mProblemData.add("提现超过两天未接受");
        mProblemData.add("被拒绝发送");
        mProblemData.add("发送成功，实际未收到");
        mProblemData.add("其它");

        Api.getUserApi()
                .getCashFeedBackType()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(List<String> stringList) {
                        // Only a non-empty list replaces the defaults; null or empty keeps them.
                        // If the list has not been opened yet, there is no adapter to notify, and
                        // showProblemList will wrap the refreshed list later.
                        if (ListUtils.notEmpty(stringList)) {
                            mProblemData.clear();
                            mProblemData.addAll(stringList);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Network and other errors are ignored, leaving the built-in problem types in
                    // place.
                    @Override
                    protected void onNetWorkException(NoNetworkException e) {

                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {

                    }
                });

    }


    @Override
    public int initResId() {
        return R.layout.activity_cash_feedback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon and a tap on the dimmed background both dismiss the overlay without
            // changing the selection.
            case R.id.iv_close:
            case R.id.v_bg_problem_list:
                hideProblemList();
                break;
            case R.id.v_bg_problem_type:
                showProblemList();
                break;
            case R.id.tv_commit:
                commitCashFeedback();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示问题列表
     */
    private void showProblemList() {
        mProblemSelectGroup.setVisibility(View.VISIBLE);
        // The adapter is created lazily on the first open and reused afterwards. Because it wraps
        // mProblemData, the entries it shows are whatever that list currently holds.
        if (mAdapter == null) {
            // Picking an entry closes the overlay and writes the text into mProblemTypeTv; that
            // text is what commitCashFeedback later submits as the problem type.
            mAdapter = new ProblemAdapter(mProblemData, (view, problem) -> {
                hideProblemList();
                mProblemTypeTv.setText(problem);
            });
            mProblemRv.setAdapter(mAdapter);
        }
    }

    /**
     * 隐藏问题列表
     */
    private void hideProblemList() {
        mProblemSelectGroup.setVisibility(View.GONE);
    }

    private void commitCashFeedback() {
        String problemType = mProblemTypeTv.getText().toString();
        // Rejects both an empty text and the prompt text itself, so a request is only sent after
        // an entry has been picked from the list.
        if (TextUtils.isEmpty(problemType) || TextUtils.equals("请选择反馈问题", problemType)) {
            ToastUtils.showToast("请选择反馈问题");
            return;
        }

        // Sends the four values received through the intent, plus the chosen type and the
        // free-text description, which may be empty.
        Api.getUserApi()
                .commitCashFeedback(new CashFeedbackParam(mRecordId, mCashPlatFormType,
                        mWithdrawType, mWithdrawStatusStr, problemType, mProblemDescEt.getText().toString()))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<CommonResponseInfo>(CashFeedbackActivity.this, "提交中...") {
                    @Override
                    public void onSuccess(CommonResponseInfo response) {
                        // A null body counts as a failure. Otherwise the server's msg is shown for
                        // success and error codes alike, but only code 0 notifies listeners and
                        // closes the screen.
                        if (response == null) {
                            ToastUtils.showToast("反馈失败，请稍后再试");
                            return;
                        }
                        ToastUtils.showToast(response.msg);
                        if (response.code == 0) {
                            // The event carries the record id and platform so listeners elsewhere
                            // can tell which withdrawal record received feedback.
                            EventBus.getDefault().post(new EventBusActions.CashRecordFeedbackUpdate(mRecordId, mCashPlatFormType));
                            finish();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        // Any failure shows a generic message and leaves the screen open, keeping
                        // the selection and text for another attempt.
                        ToastUtils.showToast("反馈失败，请稍后再试");
                    }
                });

    }

    /**
     * Renders each problem string with item_cash_problem and forwards a tap on it, together with
     * the string, to the listener.
     */
    private class ProblemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private OnProblemClickListener mListener;

        public ProblemAdapter(List<String> data, OnProblemClickListener listener) {
            super(R.layout.item_cash_problem, data);
            mListener = listener;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
            TextView problemTv = baseViewHolder.getView(R.id.tv_problem);
            problemTv.setText(s);

            // The click listener is reset on every bind, so a recycled row always reports the
            // string it currently shows.
            problemTv.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onProblemClick(v, s);
                }
            });
        }
    }

    private interface OnProblemClickListener {
        void onProblemClick(View view, String problem);
    }
}
