/*
 * Shows the Alipay account that is about to become the withdrawal account, either as a read-only
 * card filled by setData or as the editable form shown by setEdit, and opens
 * BindAliAccountVerifyDialog when the user confirms. The dialog gets the account as JSON in its
 * arguments. It is built by setData, or at tap time while the form is visible. Results come back
 * as EventBus events and are passed to the host's stepResult. The host must be
 * AliAccountChangeActivity, because every callback casts getActivity() to it.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragment;
import com.xk.span.zutuan.bean.AddUserAlipayRequestBean;
import com.xk.span.zutuan.bean.AliAuthRequestInfoBean;
import com.xk.span.zutuan.module.user.ui.activity.AliAccountChangeActivity;
import com.xk.span.zutuan.module.user.ui.dialog.BindAliAccountVerifyDialog;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AliAffirmFragment extends BaseFragment {

    private ImageView mIvNewHead;
    private TextView mTvNewAliAccount;
    private TextView mTvNewRealName;
    private TextView mTvNewState;
    private RadiusTextView mTvAgin;
    private ImageView mIvOldHead;
    private TextView mTvOldAliAccount;
    private TextView mTvOldRealName;
    private TextView mTvOldState;
    private RadiusTextView mTvAffirm;
    private TextView mTvNewAliNick;
    private TextView mTvOldAliNick;
    private LinearLayout ll_edit;
    private EditText mEdAlipay;
    private EditText mEdName;
    private LinearLayout ll_info;
    private LinearLayout ll_old_info;
    /**
     * Null until setData builds it with the key "data" or affirmNewAccount rebuilds it with the
     * key "editData"; while it is null, the confirm button does nothing.
     */
    private BindAliAccountVerifyDialog dialog;

    @Override
    protected int initResId() {
        return R.layout.frgment_affirm_info;
    }

    @Override
    protected void initViewAndData() {
        initView();
    }

    private void initView() {
        // Registered here and unregistered in onDestroyView, so the two affirmChange handlers
        // receive events only while this view exists.
        EventBus.getDefault().register(this);
        ll_info = getView(R.id.ll_info);
        mIvNewHead = getView(R.id.iv_new_head);
        mTvNewAliAccount = getView(R.id.tv_new_account);
        mTvNewRealName = getView(R.id.tv_new_name);
        mTvNewState = getView(R.id.tv_new_state);
        mTvAgin = getView(R.id.tv_agin);
        ll_old_info = getView(R.id.ll_old_info);
        mIvOldHead = getView(R.id.iv_old_head);
        mTvOldAliAccount = getView(R.id.tv_old_account);
        mTvOldRealName = getView(R.id.tv_old_name);
        mTvOldState = getView(R.id.tv_old_state);
        mTvAffirm = getView(R.id.tv_affirm);
        mTvNewAliNick = getView(R.id.tv_new_ali_nick);
        mTvOldAliNick = getView(R.id.tv_old_ali_nick);
        ll_edit = getView(R.id.ll_edit);
        mEdAlipay = getView(R.id.ed_alipay);
        mEdName = getView(R.id.ed_name);
        {
            mTvAgin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            mTvAffirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    affirmNewAccount();
                }
            });
        }
    }

    /**
     * Fills the read-only card and hides the form. The views must already be bound by
     * initViewAndData, and bean.NewAuthInfo must be non-null because it is read without a check;
     * OldAuthInfo may be null.
     */
    public void setData(AliAuthRequestInfoBean bean) {
        ll_info.setVisibility(View.VISIBLE);
        ll_edit.setVisibility(View.GONE);
        AliAuthRequestInfoBean.NewAuthInfo newAuthInfo = bean.NewAuthInfo;
        AliAuthRequestInfoBean.OldAuthInfo oldAuthInfo = bean.OldAuthInfo;
        ImageLoaderUtils.loadCircleImage(MainApplication.getAppContext(), newAuthInfo.Avatar, mIvNewHead);
        mTvNewAliNick.setText(newAuthInfo.Nick);
        mTvNewAliAccount.setText("提现支付宝账号：" + newAuthInfo.Alipay);
        mTvNewRealName.setText("真实姓名：" + newAuthInfo.RealName);
        // Status 1 reads as 已认证 (verified); any other value, including 0, reads as 未认证 (not
        // verified).
        mTvNewState.setText("支付宝认证：" + (newAuthInfo.AliPayAuthStatus == 1 ? "已认证" : "未认证"));

        // The old account card appears only for an old account with status 1. Inside this block
        // the old state line therefore always reads verified, and the button text becomes 提交修改
        // (submit change).
        if (null != oldAuthInfo && oldAuthInfo.AliPayAuthStatus == 1) {
            ll_old_info.setVisibility(View.VISIBLE);
            {
                ImageLoaderUtils.loadCircleImage(MainApplication.getAppContext(), oldAuthInfo.Avatar, mIvOldHead);
                mTvOldAliNick.setText(oldAuthInfo.Nick);
                mTvOldAliAccount.setText("提现支付宝账号：" + oldAuthInfo.Alipay);
                mTvOldRealName.setText("真实姓名：" + oldAuthInfo.RealName);
                mTvOldState.setText("支付宝认证：" + (oldAuthInfo.AliPayAuthStatus == 1 ? "已认证" : "未认证"));
                mTvAffirm.setText("提交修改");
            }
        }
        // The whole bean is serialized to JSON for the dialog, and each call replaces any earlier
        // dialog.
        Bundle data = new Bundle();
        data.putString("data", JsonUtils.toJSONString(bean));

        dialog = new BindAliAccountVerifyDialog();
        dialog.setArguments(data);
    }

    /**
     * Only swaps which panel is visible; affirmNewAccount reads ll_edit's visibility to choose
     * between the form data and the dialog built by setData.
     */
    public void setEdit() {
        ll_info.setVisibility(View.GONE);
        ll_edit.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the host to its first step after blanking its stored code; does nothing once the
     * fragment is detached and getActivity() is null.
     */
    private void close() {
        AliAccountChangeActivity activity = (AliAccountChangeActivity) getActivity();
        if (null != activity) {
            //清除输错的验证码
            activity.mCode = "";
            activity.stepStart();
        }
    }

    private void affirmNewAccount() {
        // With the form showing, the trimmed account and name go into a fresh dialog under
        // "editData", replacing any dialog from setData; blank inputs are not rejected here.
        if (ll_edit.getVisibility() == View.VISIBLE) {
            AddUserAlipayRequestBean bean = new AddUserAlipayRequestBean();
            bean.Alipay = mEdAlipay.getText().toString().trim();
            bean.RealName = mEdName.getText().toString().trim();
            Bundle data = new Bundle();
            data.putString("editData", JsonUtils.toJSONString(bean));
            dialog = new BindAliAccountVerifyDialog();
            dialog.setArguments(data);
        }
        if (null == dialog) {
            return;
        }
        //显示对话框
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * EventBus picks between the two overloads by the type of the posted event. This one carries
     * the auth info used by setData, the other carries the form request. Both are handed to the
     * host's stepResult and dropped if the fragment is detached.
     */
    @Subscribe
    public void affirmChange(AliAuthRequestInfoBean bean) {
        AliAccountChangeActivity activity = (AliAccountChangeActivity) getActivity();
        if (null != activity) {
            activity.stepResult(bean);
        }
    }

    @Subscribe
    public void affirmChange(AddUserAlipayRequestBean bean) {
        AliAccountChangeActivity activity = (AliAccountChangeActivity) getActivity();
        if (null != activity) {
            activity.stepResult(bean);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
