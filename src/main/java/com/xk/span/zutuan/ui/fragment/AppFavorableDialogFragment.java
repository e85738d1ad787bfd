/*
 * A dialog asking the user to rate the app. One button dismisses it and opens this app's page in a
 * market; the other button goes to an optional listener. The width is fixed at 290 dp and the
 * height wraps the content.
 */
package com.xk.span.zutuan.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.utils.AppMarketUtils;
import com.xk.span.zutuan.utils.DensityUtil;

/**
 * 提现成功后邀请用户去应用市场好评。"去好评"打开应用市场，另一个按钮交给 setBtnClick 的回调处理，未设置时关闭弹窗
 */
public class AppFavorableDialogFragment extends BaseFragmentDialog {
    private View.OnClickListener btnClick;

    public void setBtnClick(View.OnClickListener btnClick) {
        this.btnClick = btnClick;
    }

    @Override
    protected void initViewAndData(View view) {
        view.findViewById(R.id.tv_favorable).setOnClickListener(v -> {
            dismiss();
            // With an empty download URL there is no browser fallback, so when no market exists
            // gotoMarket shows a toast instead.
            AppMarketUtils.gotoMarket(v.getContext(), "");
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // When a listener is set, this code does not dismiss the dialog; the listener has to
            // do that.
            if (btnClick != null) {
                btnClick.onClick(v);
            } else {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_app_favorable;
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
