/*
 * Parses the account to confirm from one of two JSON arguments and shows its formatted account and
 * real name. On affirm it closes, then hands that same parsed bean to the EventBus. At most one
 * bean is set, and the authorised one wins whenever both arguments are present.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.AddUserAlipayRequestBean;
import com.xk.span.zutuan.bean.AliAuthRequestInfoBean;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirms the Alipay account about to be bound. The account comes as JSON in the arguments:
 * "data" holds the authorised AliAuthRequestInfoBean, "editData" the hand-typed
 * AddUserAlipayRequestBean. The affirm button posts that bean on the EventBus, where the confirm
 * page submits it.
 */
public class BindAliAccountVerifyDialog extends BaseFragmentDialog {
    /**
     * Set only when the "data" argument is non-empty, and preferred over editInfo both for display
     * and on affirm.
     */
    private AliAuthRequestInfoBean authInfo;
    private AddUserAlipayRequestBean editInfo;

    @Override
    protected void initViewAndData(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String data = arguments.getString("data");
            String editData = arguments.getString("editData");
            // editData is parsed only when data is empty, so if both are present the typed bean is
            // ignored.
            if (!TextUtils.isEmpty(data)) {
                authInfo = JsonUtils.parseObject(data, AliAuthRequestInfoBean.class);
            } else if (!TextUtils.isEmpty(editData)) {
                editInfo = JsonUtils.parseObject(editData, AddUserAlipayRequestBean.class);
            }
        }
        String account = "";
        String name = "";
        // An authorised bean without NewAuthInfo leaves both texts blank, because editInfo is
        // always null in that case and the fallback branch is not taken.
        if (authInfo != null && authInfo.NewAuthInfo != null) {
            account = authInfo.NewAuthInfo.Alipay;
            name = authInfo.NewAuthInfo.RealName;
        } else if (editInfo != null) {
            account = editInfo.Alipay;
            name = editInfo.RealName;
        }
        TextView tvAccount = view.findViewById(R.id.tv_ali_account);
        TextView tvName = view.findViewById(R.id.tv_ali_name);
        tvAccount.setText("支付宝账号：" + FormatUtils.formatAliAccount(account));
        // A null name shows just the label.
        tvName.setText("真实姓名：" + (name == null ? "" : name));

        RadiusTextView tvClose = view.findViewById(R.id.tv_close);
        RadiusTextView tvAffirm = view.findViewById(R.id.tv_affirm);
        tvClose.setOnClickListener(v -> dismiss());
        tvAffirm.setOnClickListener(v -> {
            // Dismisses before posting, so the subscriber receives the bean while the dialog is
            // already closing; with neither bean set the button only closes.
            dismiss();
            // The confirm fragment is subscribed for both bean types.
            if (authInfo != null) {
                EventBus.getDefault().post(authInfo);
            } else if (editInfo != null) {
                EventBus.getDefault().post(editInfo);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_ali_info_vefity_dialog;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(290f);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
