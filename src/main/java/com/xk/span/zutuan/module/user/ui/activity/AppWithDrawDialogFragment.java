/*
 * Shows a dialog with a title, a body text and one button. setTitle and setContent store values
 * that initViewAndData copies into the views, so call them before the view is built. A null or
 * empty value leaves the layout's own text. The button dismisses the dialog first, then calls
 * goToNext if a listener was set.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.utils.StringUtils;

public class AppWithDrawDialogFragment extends BaseFragmentDialog {

    private onClick btnClick;
    private String mTitle;
    private String mContent;
    private TextView mTvTitle;
    private TextView mTvContent;

    public void setBtnClick(onClick btnClick) {
        this.btnClick = btnClick;
    }

    public interface onClick{
        void goToNext(View view);
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    @Override
    protected void initViewAndData(View view) {
        View tvKnow = view.findViewById(R.id.tv_know);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvContent = view.findViewById(R.id.tv_content);
        if (StringUtils.isNotNull(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        if (StringUtils.isNotNull(mContent)) {
            mTvContent.setText(mContent);
        }
        tvKnow.setOnClickListener(v -> {
            dismiss();
            if (btnClick != null) {
                btnClick.goToNext(v);
            }
        });
    }
    @Override
    protected int getLayout() {
        return R.layout.dialog_app_withdraw;
    }
}
