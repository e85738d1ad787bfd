/*
 * Collects a WeChat id and submits it through the user API. On acceptance it saves the id locally,
 * broadcasts a settings change, closes, and asks the hosting CashActivity to show the service
 * contact. Any id passed to newInstance is prefilled for editing, and isRequesting stops a second
 * tap from sending another request while one is in flight.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.CommonResponseInfo;
import com.xk.span.zutuan.bean.event.SettingChangeEvent;
import com.xk.span.zutuan.bean.user.AddWxCodeParam;
import com.xk.span.zutuan.module.user.ui.activity.CashActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the user's WeChat id after a withdrawal of other-platform income, so customer service
 * can reach them. Once the server accepts it the id is saved and the service contact is shown.
 */
public class CashUserWxDialog extends BaseFragmentDialog {
    /**
     * Set through setCashActivity; when null, a successful submit just closes the dialog.
     */
    private CashActivity cashActivity;
    private EditText etWx;
    /**
     * True from the moment a request is sent until either callback runs; both callbacks clear it.
     */
    private boolean isRequesting;

    /**
     * wxCode may be null; Bundle.getString then falls back to the empty default and the field
     * starts blank.
     */
    public static CashUserWxDialog newInstance(String wxCode) {
        CashUserWxDialog dialog = new CashUserWxDialog();
        Bundle bundle = new Bundle();
        bundle.putString("wxCode", wxCode);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setCashActivity(CashActivity cashActivity) {
        this.cashActivity = cashActivity;
    }

    @Override
    protected void initViewAndData(View view) {
        etWx = view.findViewById(R.id.et_wx);
        if (getArguments() != null) {
            etWx.setText(getArguments().getString("wxCode", ""));
        }
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_commit).setOnClickListener(v -> commitWx());
    }

    private void commitWx() {
        // Trimmed, so input of only spaces counts as empty.
        final String wxCode = etWx.getText().toString().trim();
        if (TextUtils.isEmpty(wxCode)) {
            ToastUtils.showToast("请输入微信号");
            return;
        }
        // Checked after the empty check, so an empty field still gets its toast while a request is
        // pending.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        Api.getUserApi().commitWeixin(new AddWxCodeParam(wxCode))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<CommonResponseInfo>() {
                    @Override
                    public void onSuccess(CommonResponseInfo info) {
                        isRequesting = false;
                        if (info == null) {
                            ToastUtils.showToast("网络繁忙，请稍后再试");
                            return;
                        }
                        // The server message is shown for every reply, accepted or not. On a
                        // non-zero code the dialog stays open so the id can be corrected.
                        ToastUtils.showToast(info.msg);
                        // Only code 0 counts as accepted.
                        if (info.code == 0) {
                            MGUserUtils.saveWXUserInfo(wxCode);
                            // Posted only after MGUserUtils has saved the id.
                            EventBus.getDefault().post(new SettingChangeEvent(3));
                            dismiss();
                            // The follow-up dialog is requested only when isActivityNotFinished
                            // reports true, since the request may outlive the activity.
                            if (cashActivity != null && cashActivity.isActivityNotFinished()) {
                                cashActivity.showServiceInfoDialog();
                            }
                        }
                    }

                    @Override
                    public void onException(Throwable throwable, int i) {
                        isRequesting = false;
                        ToastUtils.showToast("网络繁忙，请稍后再试");
                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_cash_user_wx;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(290f);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Taps outside are ignored; the close icon or an accepted submit dismisses it.
     */
    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }
}
