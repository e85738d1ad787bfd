/*
 * Real-name verification screen that fetches the user's verification record through the presenter
 * and then shows it in one of two modes chosen by presenter callbacks. The read-only mode shows
 * name, ID number and mobile as text, and the input mode swaps in edit fields, the SMS row, the
 * agreement checkbox and the submit button. The title's right-hand action switches from read-only
 * to input mode, reusing the same response object. The presenter also drives the SMS button
 * through startTimer, setTimerText and endTimer, and calls authSuccess to close the screen once
 * submission succeeds.
 */
package com.xk.span.zutuan.module.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterActivity;
import com.xk.span.zutuan.bean.auth.UserCertify;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.auth.mvp.UserRealNameAuthPresenter;
import com.xk.span.zutuan.module.auth.mvp.UserRealNameView;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证页面
 */

public class UserRealNameAuthActivity extends BasePresenterActivity<UserRealNameAuthPresenter> implements UserRealNameView {

    private CommonTitle commonTitle;
    private View mRoot;

    EditText etIdName;
    private TextView tvIdName;
    EditText etIdCode;
    private TextView tvIdCode;
    EditText etMobile;
    private TextView tvMobile;
    EditText etMobileVerifyCode;
    private EditText etAccount;
    private TextView tvAccount;
    private LinearLayout mLSmsRoot;
    private TextView tvIdentifyStatus;//已认证按钮
    private RadiusTextView tvGetSms;     //获取验证码 || 重新发送
    LinearLayout mLProtocalRoot;
    CheckBox mCbProtocalCheckbox;
    private TextView tvProtocal;
    private TextView tvProtocalTips;
    private TextView tvSubmit;

    @Override
    protected UserRealNameAuthPresenter getPresenter() {
        return new UserRealNameAuthPresenter(this);
    }



    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarStyle(this, true, true, R.color.color_white);
        commonTitle = (CommonTitle) findViewById(R.id.common_title);
        mRoot = findViewById(R.id.ll_root);

        etIdName = (EditText) findViewById(R.id.et_id_name);
        tvIdName = (TextView) findViewById(R.id.tv_id_name);
        etIdCode = (EditText) findViewById(R.id.et_id_code);
        tvIdCode = (TextView) findViewById(R.id.tv_id_code);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        etMobileVerifyCode = (EditText) findViewById(R.id.et_mobile_verify_code);
        etAccount = (EditText) findViewById(R.id.et_account);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        mLSmsRoot = (LinearLayout) findViewById(R.id.ll_sms_root);
        tvIdentifyStatus = (TextView) findViewById(R.id.tv_identify_status);
        tvGetSms = (RadiusTextView) findViewById(R.id.rtv_get_sms_code);
        mLProtocalRoot = (LinearLayout) findViewById(R.id.ll_protocal_root);
        mCbProtocalCheckbox = (CheckBox) findViewById(R.id.checkbox);
        tvProtocal = (TextView) findViewById(R.id.tv_protocal);
        tvProtocalTips = (TextView) findViewById(R.id.tv_identify_tips);
        tvSubmit = (TextView) findViewById(R.id.rtv_submit);

        commonTitle.hideRightTitleName();
        // Binds the loading and error overlay to the root layout, so this must run before initData
        // calls showLoadingView.
        initPageStatusView(mRoot);
    }

    /**
     * The loading view stays up until the presenter answers the fetch at the end of this method
     * with one of the two page modes.
     */
    @Override
    protected void initData() {
        showLoadingView();
        tvSubmit.setOnClickListener(new SubmitClickListener(this));
        // A blank or whitespace-only mobile number is rejected here before any SMS request reaches
        // the presenter.
        tvGetSms.setOnClickListener(view -> {
            String mobile = etMobile.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToast("手机号不能为空!");
                return;
            }
            mPresenter.getIdentifySmsCode(mobile);
        });
        mPresenter.getRealNameAuthInfo();
    }

    @Override
    protected void exceptionRefreshData() {
        mPresenter.getRealNameAuthInfo();
    }

    /**
     * Returns without navigating when needMGUserLogin reports true, so the screen is only started
     * for a logged-in user.
     */
    public static void goToPage() {
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, UserRealNameAuthActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startTimer() {
        tvGetSms.setTextColor(Color.parseColor("#555555"));
        tvGetSms.setBackgroundColor(Color.parseColor("#F5F5F5"));
    }

    @Override
    public void setTimerText(String time) {
        tvGetSms.setText(time);
    }

    @Override
    public void endTimer() {
        tvGetSms.setTextColor(ResUtils.getColor(R.color.white));
        tvGetSms.setBackgroundColor(ResUtils.getColor(R.color.color_main));
    }

    @Override
    public int initResId() {
        return R.layout.activity_real_name_auth;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Read-only mode: the right title action becomes visible and, when tapped, reopens the same
     * data in input mode.
     */
    @Override
    public void showRealNameInfoPage(UserCertify.Resonse realNameAuthInfoBean) {
        commonTitle.showRightTitleName();
        commonTitle.setOnTitleItemClickListener(v -> {
            if (v.getId() == R.id.tv_right) {
                showRealNameInputPage(realNameAuthInfoBean);
            }
        });
        tvIdName.setVisibility(View.VISIBLE);
        etIdName.setVisibility(View.GONE);
        tvIdentifyStatus.setVisibility(View.VISIBLE);
        tvIdName.setText(realNameAuthInfoBean.tbMgUserRealName.RealName);
        tvIdCode.setVisibility(View.VISIBLE);
        etIdCode.setVisibility(View.GONE);
        tvIdCode.setText(realNameAuthInfoBean.tbMgUserRealName.IdNo);
        tvMobile.setVisibility(View.VISIBLE);
        etMobile.setVisibility(View.GONE);
        tvMobile.setText(realNameAuthInfoBean.tbMgUserRealName.Mobile);
        mLSmsRoot.setVisibility(View.GONE);

        // The account is always shown as text from MGUserUtils in both modes; etAccount is hidden
        // in both.
        tvAccount.setVisibility(View.VISIBLE);
        etAccount.setVisibility(View.GONE);
        tvAccount.setText(MGUserUtils.getAlipayAccount());

        mLProtocalRoot.setVisibility(View.GONE);
        tvProtocalTips.setVisibility(View.GONE);
        tvSubmit.setVisibility(View.GONE);
    }

    @Override
    public void showRealNameInputPage(UserCertify.Resonse realNameAuthInfoBean) {
        commonTitle.hideRightTitleName();
        tvIdName.setVisibility(View.GONE);
        etIdName.setVisibility(View.VISIBLE);
        tvIdentifyStatus.setVisibility(View.GONE);

        tvIdCode.setVisibility(View.GONE);
        etIdCode.setVisibility(View.VISIBLE);

        tvMobile.setVisibility(View.GONE);
        etMobile.setVisibility(View.VISIBLE);

        mLSmsRoot.setVisibility(View.VISIBLE);

        tvAccount.setVisibility(View.VISIBLE);
        etAccount.setVisibility(View.GONE);
        tvAccount.setText(MGUserUtils.getAlipayAccount());
        mLProtocalRoot.setVisibility(View.VISIBLE);

        tvProtocalTips.setVisibility(View.VISIBLE);

        tvSubmit.setVisibility(View.VISIBLE);
        tvProtocalTips.setText(realNameAuthInfoBean.remark);
        setNoContentPage(realNameAuthInfoBean);
    }

    @Override
    public void authSuccess() {
        finish();
    }

    /**
     * Builds the agreement line from at most the first two entries of listAgreement, hiding the
     * line entirely when the list is empty.
     */
    private void setNoContentPage(UserCertify.Resonse realNameAuthInfoBean) {
        if (ListUtils.isEmpty(realNameAuthInfoBean.listAgreement)) {
            tvProtocal.setVisibility(View.GONE);
            return;
        }
        // Each span records start and end offsets into the finished string, so offsets are read
        // from the builder's length right before and after each name is appended. For example, the
        // six-character prefix gives beginA 6, and a four-character first name gives endA 10. The
        // joining "和" then sits at index 10, so beginB is 11.
        List<StringSpannableUtils.SpannableSizeModule> list = new ArrayList<>(2);
        StringBuilder content = new StringBuilder();
        content.append("已阅读并同意");
        int beginA = content.length();
        content.append(realNameAuthInfoBean.listAgreement.get(0).name);
        int endA = content.length();
        list.add(new StringSpannableUtils.SpannableSizeModule(beginA, endA, 12, ResUtils.getColor(R.color.color_main), false, realNameAuthInfoBean.listAgreement.get(0).jumpUrl, null, false));
        // Any entries after the second are ignored.
        if (realNameAuthInfoBean.listAgreement.size() > 1) {
            content.append("和");
            int beginB = content.length();
            content.append(realNameAuthInfoBean.listAgreement.get(1).name);
            int endB = content.length();
            list.add(new StringSpannableUtils.SpannableSizeModule(beginB, endB, 12, ResUtils.getColor(R.color.color_main), false, realNameAuthInfoBean.listAgreement.get(1).jumpUrl, null, false));
        }
        tvProtocal.setText(StringSpannableUtils.getStringSizeColorSpannable(content.toString(), list));
        // Without LinkMovementMethod, taps on the link spans would not be dispatched, so the
        // agreement links would not open.
        tvProtocal.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Checks the form in order and stops at the first empty field, then submits with the SMS code.
     */
    static class SubmitClickListener implements View.OnClickListener {
        final UserRealNameAuthActivity activity;

        SubmitClickListener(UserRealNameAuthActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String name = activity.etIdName.getText().toString().trim();
            String idNo = activity.etIdCode.getText().toString().trim();
            String mobile = activity.etMobile.getText().toString().trim();
            String code = activity.etMobileVerifyCode.getText().toString().trim();
            // Besides the empty-field checks, submission is also blocked until the agreement
            // checkbox is ticked. That check comes last, so missing fields are reported first.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast("姓名不能为空");
            } else if (TextUtils.isEmpty(idNo)) {
                ToastUtils.showToast("身份证不能为空");
            } else if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToast("手机号不能为空");
            } else if (!activity.mCbProtocalCheckbox.isChecked()) {
                ToastUtils.showToast("请阅读并同意相关协议");
            } else {
                // The presenter's argument order is name, mobile, ID number, code, which differs
                // from the order the fields are read above.
                activity.mPresenter.submitRealNameAuthInfo(name, mobile, idNo, code);
            }
        }
    }
}
