/*
 * A static help page that only inflates its layout, with nothing to bind or load.
 */
package com.xk.span.zutuan.ui.fragment;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragment;

/**
 * 无法获取验证码的解决办法（说明页）
 */
public class PhoneCodeExplainFragment extends BaseFragment {

    @Override
    protected int initResId() {
        return R.layout.frgment_phone_code_explain;
    }

    @Override
    protected void initViewAndData() {
    }
}
