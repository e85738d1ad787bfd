/*
 * Shows a result screen whose confirm button hands control back to the hosting
 * AliAccountChangeActivity through its result method, and sets the page title text.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragment;
import com.xk.span.zutuan.module.user.ui.activity.AliAccountChangeActivity;

public class AliUnResultFragment extends BaseFragment {
    @Override
    protected int initResId() {
        return R.layout.fragment_ali_result;
    }

    @Override
    protected void initViewAndData() {
        getView(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The cast assumes this fragment lives in AliAccountChangeActivity; the null check
                // skips the call when a click arrives after the fragment is detached.
                AliAccountChangeActivity activity=(AliAccountChangeActivity) AliUnResultFragment.this.getActivity();
                if (activity!=null)activity.result();
            }
        });
        ((TextView) getView(R.id.tv_title)).setText("解绑成功");
    }
}
