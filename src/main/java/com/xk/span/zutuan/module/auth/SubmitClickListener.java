/*
 * Checks the certification form when the submit view is tapped and forwards it to the presenter.
 * It reads the activity's package-private fields directly: the two uploaded image URLs, the name,
 * ID and mobile inputs, and the agreement checkbox. The first missing item stops the submission
 * with a toast.
 */
package com.xk.span.zutuan.module.auth;

import android.text.TextUtils;
import android.view.View;

import com.xk.span.zutuan.module.aop.annotation.SingleClick;
import com.xk.span.zutuan.utils.AnimationUtils;
import com.xk.span.zutuan.utils.ToastUtils;

class SubmitClickListener implements View.OnClickListener {
    final UserCertifyActivity activity;

    SubmitClickListener(UserCertifyActivity activity) {
        this.activity = activity;
    }

    /**
     * Checks run in a fixed order, so the user sees one toast at a time for the first gap. Text
     * inputs are trimmed, so whitespace-only input counts as empty and trimmed values are what get
     * sent.
     */
    private void submitAuth() {
        if (TextUtils.isEmpty(activity.faceImageUrl)) {
            ToastUtils.showToast("请上传身份证人像面");
            return;
        }

        if (TextUtils.isEmpty(activity.idImageUrl)) {
            ToastUtils.showToast("请上传身份证国徽面");
            return;
        }

        String name = activity.etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("姓名不能为空");
            return;
        }

        String idCard = activity.etId.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showToast("身份证不能为空");
            return;
        }

        String mobile = activity.etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("手机号不能为空");
            return;
        }

        if (!activity.mCbProtocalCheckbox.isChecked()){
            ToastUtils.showToast("请阅读并同意相关协议");
            // A missing agreement tick also shakes the agreement row so the user can find it.
            activity.mLProtocalRoot.startAnimation(AnimationUtils.shakeAnimation());
            return;
        }

        activity.mPresenter.submitRealNameAuthInfo(name, mobile,idCard, activity.faceImageUrl, activity.idImageUrl);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        submitAuth();
    }
}
