/*
 * Result page for a changed Alipay account. It uses the same fragment_ali_result layout as the
 * bind result page but is titled 修改成功 (changed successfully), and its confirm button calls
 * result() on the host AliAccountChangeActivity.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragment;
import com.xk.span.zutuan.module.user.ui.activity.AliAccountChangeActivity;

/**
 * ------------------------------------
 * 类描述：结果页
 * ------------------------------------
 */
public class AliResultFragment extends BaseFragment {

    @Override
    protected int initResId() {
        return R.layout.fragment_ali_result;
    }

    @Override
    protected void initViewAndData() {
        getView(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so a late tap is ignored.
                AliAccountChangeActivity activity = (AliAccountChangeActivity) getActivity();
                if (null != activity) {
                    activity.result();
                }
            }
        });
        TextView textView = getView(R.id.tv_title);
        textView.setText("修改成功");
    }
}
